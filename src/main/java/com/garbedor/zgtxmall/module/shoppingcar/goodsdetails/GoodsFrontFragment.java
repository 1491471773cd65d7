/*
 * Shows the summary half of a product detail screen: it takes a ProductDetail from the fragment
 * arguments, binds its fields to text views and badges, and builds the picture carousel in a
 * CycleViewPagerFragment owned by the host activity. onViewCreated must run its four steps in
 * order, because the views and poProductDetail that later steps read are set by earlier ones.
 * Quantity is chosen in a bottom popup that edits a draft (goodsNumbersWindow); only the confirm
 * button copies it into the shown quantity (goodsNumbers) and reports it to the host through
 * GoodsFrontInterface. Sharing asks the server for share content, downloads a thumbnail on a
 * worker thread into mBitmap, then posts to a Handler that opens the share sheet and sends a
 * webpage message through IWXAPI. Scroll events fade the host's title bar and swap its icon sets.
 */
package com.garbedor.zgtxmall.module.shoppingcar.goodsdetails;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.httputil.EntryPageName;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustScrollView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.homepage.CycleViewPagerFragment;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.network.javabean.Banner;
import com.garbedor.zgtxmall.network.javabean.ProductDetail;
import com.garbedor.zgtxmall.network.javabean.ShareProductToWeiXin;
import com.garbedor.zgtxmall.network.requestfilter.ShareProductToWeiXinRequestFilter;
import com.garbedor.zgtxmall.wxapi.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement GoodsFrontInterface, or onAttach throws. onScrollChanged casts
 * it to GoodsDetailsActivity, so scrolling also requires that host type. The fragment is the click
 * listener for its own rows and for buttons inside the popups it builds, and onClick tells them
 * apart by view id.
 */
@Instrumented
public class GoodsFrontFragment extends Fragment
        implements android.view.View.OnClickListener, CustScrollView.ScrollViewListener {
    protected LinearLayout goodsInfoLayout;
    private LinearLayout noGoodsLayout;
    /**
     * Bound in initView and filled by setProductDetail; goodsNumber shows the confirmed quantity,
     * not the popup draft.
     */
    protected TextView goodsModle, goodsName, goodsPrice, goodsSales, goodsNumber, goodsAlias, goodsQuality,
            goodsStandard, goodsOriginalCode, goodsUnit, vendorName, goodsDeliver, goodsStock;
    private Button goodsConfirm;
    protected View rootView;
    /**
     * Copied from goodsDetail on each bind; the code treats stockStatus "0" as in stock, both when
     * binding and when the quantity row is tapped.
     */
    public String distributorId, stockStatus;
    protected ImageView goodsNameLogo;
    private byte[] bytes;
    protected ImageView goodsShare;
    private ImageView ivGoldProvider, ivHonesty, ivGoldMedal;
    private TextView goodsBrand, goodsShopName, shopGoodsTotalNum, goodsToalSales, tv_redBase;
    private LinearLayout llRedPocket;
    /**
     * goodPrice holds the price already formatted to two decimals, reused by the quantity popup
     * and the extras sent to GoodsBusinessActivity.
     */
    private String goodsDealersNum, mainPicUrl, goodPrice;
    /**
     * The quantity editor inside the cart popup; it stays null until showShoppingCar first runs,
     * which is why the add and reduce branches of onClick check it.
     */
    private EditText addnumber;
    private PopupWindow popShoppingCar;
    protected LinearLayout goodsNameLayout, llNumber;
    /**
     * Copies of goodsDetail fields made in setProductDetail; goodsTotalNumber is the stock string
     * that is parsed as an int to cap the quantity, so it must hold an integer whenever the popup
     * is used.
     */
    private String factoryId, goodsStatus, approvalStatus, goodsType, isShowPrice,
            goodsId, storeId, goodsSkuId, goodsTotalNumber;
    private PopupWindow popShare;
    /**
     * Created in registerWeixin during processUI, before any share button can be tapped.
     */
    private IWXAPI api;
    private ImageView ivBanner;
    private PopupWindow shareWindow;
    protected RelativeLayout rlGoodsImage;
    protected CustScrollView productScrollview;
    private WXWebpageObject webpage;
    private boolean isWXAppInstalledAndSupported;
    private Bitmap bitmap;
    private ShareProductToWeiXinRequestFilter shareProductToWeiXinRequestFilter;
    /**
     * The product read from the arguments; updateDate rebinds the views but does not replace this
     * field, so the store link and the dealer screen keep using the argument's values.
     */
    private ProductDetail poProductDetail;
    /**
     * First entry of a successful share response, read by handler once the thumbnail is ready.
     */
    private ShareProductToWeiXin.ADContentUnLogin adContentUnLogin;
    /**
     * Carousel pages handed to topCycle; banner appends to it, so onResume clears it to avoid
     * stacking a second set of pages.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<ProductDetail.ProductUrl> ADList = new ArrayList<>();

    /**
     * The host activity, cast in onAttach; receives product ids on each bind and the confirmed
     * quantity.
     */
    private GoodsFrontInterface gooodsInterface;

    private CycleViewPagerFragment topCycle;
    /**
     * goodsNumbers is the confirmed quantity; goodsNumbersWindow is the draft changed by typing
     * and the plus and minus buttons while the popup is open. Both return to 1 in onResume.
     */
    private int goodsNumbers = 1, goodsNumbersWindow = 1;
    private Context mContext = getActivity();
    /**
     * Page key handed to requestShareContent when the share button is tapped.
     */
    private String page = "APP_OWNBUY_GOODS_DETAIL_SHARE";
    /**
     * Always two decimals, for example 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    /**
     * Schedules the auto-dismiss of centered messages; centerShowPopwindow clears its queue before
     * each new message.
     */
    Handler mHandler = new Handler();
    /**
     * Thumbnail bytes for the share message, written by the download thread or by useDefaultImage
     * and read by shareToWeiXinFriend as thumbData.
     */
    private byte[] mBitmap;
    /**
     * Bound to the looper of the thread that constructs the fragment. Any message, whatever its
     * what value, opens the share sheet with adContentUnLogin, so the download thread never
     * touches views itself.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            callBottomShare(adContentUnLogin.adContentTitle, adContentUnLogin.imageUrl, adContentUnLogin.content, adContentUnLogin.link);
        }

        ;
    };

    /**
     * Casting here fails fast: a host without the interface is rejected with a ClassCastException
     * whose message names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            gooodsInterface = (GoodsFrontInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + "没有实现GoodsFrontInterface接口 ");
        }
    }

    /**
     * The inflated view is kept in rootView and reused when the view is recreated. It is removed
     * from any old parent first, because a View that still has a parent cannot be added to a new
     * one and the framework would throw IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goods_front, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    /**
     * Each resume starts from quantity 1 and empty carousel lists, so a later banner call builds a
     * fresh page list instead of appending to the old one.
     */
    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        ADList.clear();
        imageViewList.clear();
        goodsNumbersWindow = 1;
        goodsNumbers = 1;
    }

    /**
     * Order matters: arguments and image loader first, then views, then binding and listeners,
     * then the carousel, since each step reads what the earlier ones set.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * getArguments() must be present and hold a serializable ProductDetail under "productDetail".
     * The global ImageLoader is configured here so it is ready before banner requests images.
     */
    private void getDataFromOtherComponent() {
        poProductDetail = (ProductDetail) getArguments().getSerializable(
                "productDetail");
        configImageLoader();
    }

    /**
     * topCycle is looked up in the activity's fragment manager, so the carousel fragment lives in
     * the host layout rather than in rootView; initView then binds everything else from rootView.
     */
    private void findViewFromLayout() {
        topCycle = (CycleViewPagerFragment) getActivity()
                .getSupportFragmentManager().findFragmentById(R.id.topCycle);
        initView(rootView);
    }

    /**
     * Besides binding views, this registers the fragment as click listener for the dealer row and
     * the quantity row and as scroll listener for productScrollview.
     */
    private void initView(View rootView) {
        goodsName = (TextView) rootView.findViewById(R.id.goodsName);
        goodsShare = (ImageView) rootView.findViewById(R.id.goodsShare);
        goodsAlias = (TextView) rootView.findViewById(R.id.goodsAlias);
        goodsPrice = (TextView) rootView.findViewById(R.id.goodsPrice);
        goodsSales = (TextView) rootView.findViewById(R.id.goodsSales);
        goodsStock = (TextView) rootView.findViewById(R.id.goodsStock);
        goodsDeliver = (TextView) rootView.findViewById(R.id.goodsDeliver);
        goodsQuality = (TextView) rootView.findViewById(R.id.goodsQuality);
        goodsQuality.setOnClickListener(this);
        goodsNumber = (TextView) rootView.findViewById(R.id.goodsNumber);
        llNumber = (LinearLayout) rootView.findViewById(R.id.llNumber);
        llNumber.setOnClickListener(this);
        goodsInfoLayout = (LinearLayout) rootView.findViewById(R.id.goodsInfoLayout);
        goodsModle = (TextView) rootView.findViewById(R.id.goodsModle);
        goodsNameLogo = (ImageView) rootView.findViewById(R.id.goodsNameLogo);
        goodsShopName = (TextView) rootView.findViewById(R.id.goodsShopName);
        goodsNameLayout = (LinearLayout) rootView.findViewById(R.id.goodsNameLayout);
        goodsToalSales = (TextView) rootView.findViewById(R.id.goodsToalSales);
        shopGoodsTotalNum = (TextView) rootView.findViewById(R.id.goodsShopnumber);
        rlGoodsImage = (RelativeLayout) rootView.findViewById(R.id.rl_goodsImage);
        productScrollview = (CustScrollView) rootView.findViewById(R.id.product_scrollview);
        noGoodsLayout = (LinearLayout) rootView.findViewById(R.id.noGoodsLayout);
        productScrollview.setScrollViewListener(this);
        ivBanner = (ImageView) rootView.findViewById(R.id.ivBanner);
        goodsBrand = (TextView) rootView.findViewById(R.id.goodsBrand);
        goodsStandard = (TextView) rootView.findViewById(R.id.goodsStandard);
        goodsOriginalCode = (TextView) rootView.findViewById(R.id.goodsOriginalCode);
        goodsUnit = (TextView) rootView.findViewById(R.id.goodsUnit);
        vendorName = (TextView) rootView.findViewById(R.id.vendorName);
        ivHonesty = (ImageView) rootView.findViewById(R.id.ivHonesty);
        ivGoldProvider = (ImageView) rootView.findViewById(R.id.ivGoldProvider);
        ivGoldMedal = (ImageView) rootView.findViewById(R.id.ivGoldMedal);
        llRedPocket = (LinearLayout) rootView.findViewById(R.id.llRedPocket);
        tv_redBase = (TextView) rootView.findViewById(R.id.tvRedPocketWarn);
    }

    /**
     * The third argument false turns off signature checking; registerApp then registers the app id
     * from Constants with the client before any share request is sent.
     */
    private void registerWeixin() {
        api = WXAPIFactory.createWXAPI(getActivity(),
                Constants.Weixin_APP_ID, false);
        api.registerApp(Constants.Weixin_APP_ID);
    }

    /**
     * Public entry the host calls with a new product. It rebinds every view through
     * setProductDetail and rebuilds the carousel; with no pictures the static ivBanner placeholder
     * is shown instead.
     */
    public void updateDate(
            ProductDetail productDetail) {
        setProductDetail(productDetail);
        if (productDetail.goodsDetail.goodsImgUrl.size() == 0) {
            ivBanner.setVisibility(View.VISIBLE);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(topCycle);
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .show(topCycle);
            banner(productDetail.goodsDetail.goodsImgUrl);
        }
    }

    /**
     * Copies the ids and flags later used by the popup, the share request and the dealer screen,
     * fills every text view, reports the ids to the host and sets badge visibility. Called from
     * processUI and from updateDate, so each branch sets visibility both ways.
     */
    private void setProductDetail(ProductDetail productDetail) {
        goodsId = productDetail.goodsDetail.goodsId;//商品Id
        storeId = productDetail.goodsDetail.storeId;//商家id-------------
        goodsSkuId = productDetail.goodsDetail.goodsSkuId;
        factoryId = productDetail.goodsDetail.factoryId;
        goodsStatus = productDetail.goodsDetail.goodsStatus;
        stockStatus = productDetail.goodsDetail.stockStatus;
        approvalStatus = productDetail.goodsDetail.approvalStatus;
        goodsType = productDetail.goodsDetail.goodsType;
        isShowPrice = productDetail.goodsDetail.isShowPrice;//标价的0不标价的1
        distributorId = productDetail.goodsDetail.distributorId;//经销商id
        goodsDealersNum = productDetail.goodsDetail.goodsDealersNum;//在售商家的数量
        mainPicUrl = productDetail.goodsDetail.mainPicUrl;

        goodsName.setText(productDetail.goodsDetail.goodsNames);
        goodsModle.setText(productDetail.goodsDetail.goodsModel);
        goodsStandard.setText(productDetail.goodsDetail.goodsStandard);
        // The red-pocket row shows only when isGoldDealer and isShowRedbag are both "Y", compared
        // after upper-casing; null or empty values hide it. The message embeds redBase from the
        // product.
        if (!TextUtils.isEmpty(productDetail.goodsDetail.isGoldDealer) && TextUtils.equals(productDetail.goodsDetail.isGoldDealer.toUpperCase(), "Y") && !TextUtils.isEmpty(productDetail.goodsDetail.isShowRedbag) && TextUtils.equals(productDetail.goodsDetail.isShowRedbag.toUpperCase(), "Y")) {
            llRedPocket.setVisibility(View.VISIBLE);
            tv_redBase.setText("每满" + productDetail.goodsDetail.redBase + "元可抽现金红包，100%中奖");
        } else {
            llRedPocket.setVisibility(View.GONE);
        }
        // Attached on every bind whether or not the row is visible. It opens RedPacketActivity
        // with the URL that EntryPageName returns for 138 and a cityId query taken from shared
        // preferences.
        llRedPocket.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           @Instrumented
                                           public void onClick(View v) {
                                               VdsAgent.onClick(this, v);
                                               MobUtil.MobStatistics(getActivity(), 0, "CommoDitydetails_Recommend_click", 0);
                                               Intent toRedPocket = new Intent(getActivity(), RedPacketActivity.class);
                                               toRedPocket.putExtra(Constants.URL, EntryPageName.getURL(138));
                                               toRedPocket.putExtra(Constants.URL_PURPOSE, "cityId=" + SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT));
                                               startActivity(toRedPocket);
                                           }
                                       }
        );
        // Aliases are joined with commas, and a null first alias becomes the placeholder text; for
        // example "A", null, "C" gives "A,C" and null, "B", null gives the placeholder followed by
        // ",B".
        StringBuffer str = new StringBuffer();
        if (productDetail.goodsDetail.goodsAlias1 == null) {
            str.append("无");
        } else {
            str.append(productDetail.goodsDetail.goodsAlias1);
        }
        if (productDetail.goodsDetail.goodsAlias2 != null) {
            str.append("," + productDetail.goodsDetail.goodsAlias2);
        }
        if (productDetail.goodsDetail.goodsAlias3 != null) {
            str.append("," + productDetail.goodsDetail.goodsAlias3);
        }
        goodsAlias.setText(str.toString());
        // A null sales count is shown as "0".
        if (productDetail.goodsDetail.salesNum != null) {
            goodsSales.setText(productDetail.goodsDetail.salesNum);
        } else {
            goodsSales.setText("0");
        }
        // The vendor part of the shipping line is added only when vendorName is non-null;
        // registerAddr is always included.
        if (productDetail.goodsDetail.vendorName == null) {
            goodsDeliver.setText("从:" + productDetail.goodsDetail.registerAddr
                    + "为您发货");
        } else {
            goodsDeliver.setText("由:" + productDetail.goodsDetail.vendorName
                    + "  从:" + productDetail.goodsDetail.registerAddr
                    + "为您发货");
        }
        goodsStock.setText(productDetail.goodsDetail.goodsStock);
        goodsOriginalCode.setText(productDetail.goodsDetail.goodsOriginalCode);
        goodsUnit.setText(productDetail.goodsDetail.goodsUnit);
        vendorName.setText(productDetail.goodsDetail.factoryName);
        // Every bind passes the SKU, type, distributor, store and brand ids to the host.
        gooodsInterface.getGoodsInfo(goodsSkuId, goodsType, distributorId, storeId,productDetail.goodsDetail.goodsBrandId);
        // Null and "0" both end up as "0", so only a missing value is actually replaced.
        if (productDetail.goodsDetail.shopTotalSales != null
                && !"0".equals(productDetail.goodsDetail.shopTotalSales)) {
            goodsToalSales.setText(productDetail.goodsDetail.shopTotalSales);
        } else {
            goodsToalSales.setText("0");
        }
        if (productDetail.goodsDetail.shopGoodsTotalNum != null
                && !"0".equals(productDetail.goodsDetail.shopGoodsTotalNum)) {
            shopGoodsTotalNum
                    .setText(productDetail.goodsDetail.shopGoodsTotalNum);
        } else {
            shopGoodsTotalNum.setText("0");
        }
        // The stock string becomes the upper bound for the quantity popup and the plus button.
        goodsTotalNumber = productDetail.goodsDetail.goodsStock;
        // Only goodsType "0" shows the clickable row that leads to other dealers. Integer.parseInt
        // makes a non-numeric dealer count throw NumberFormatException, and turns "03" into 3 in
        // the text.
        if ("0".equals(goodsType)) {
            if (productDetail.goodsDetail.goodsDealersNum != null
                    && !"0".equals(productDetail.goodsDetail.goodsDealersNum)) {
                goodsQuality.setText("此商品有"
                        + Integer.parseInt(productDetail.goodsDetail.goodsDealersNum)
                        + "家商家在售，点击选择其他商家");
            } else {
                goodsQuality.setText("此商品有0家商家在售，点击选择其他商家");
            }
            goodsBrand.setText(productDetail.goodsDetail.goodsBrandName);
            goodsShopName.setText(productDetail.goodsDetail.shopName);
            goodsQuality.setVisibility(View.VISIBLE);
        } else {
            goodsBrand.setText(productDetail.goodsDetail.goodsBrandName);
            goodsShopName.setText(productDetail.goodsDetail.shopName);
            goodsQuality.setVisibility(View.GONE);
        }
        // Formatted even when the price is hidden, since the popup and the dealer screen read
        // goodPrice; a null price throws NullPointerException and a non-numeric one
        // NumberFormatException.
        goodPrice = "" + decimal.format(Double.parseDouble(productDetail.goodsDetail.goodsPrice));
        // isShowPrice "0" shows the styled price; any other value shows the members-only text.
        if ("0".equals(isShowPrice)) {
            goodsPrice.setVisibility(View.VISIBLE);
            initPrice(productDetail);
        } else {
            goodsPrice.setText("¥会员可见");
        }
        // The purchase area appears only when goodsStatus is "0" and neither static state on
        // GoodsDetailsActivity is "3"; otherwise the empty-goods layout replaces it.
        if ("0".equals(goodsStatus)
                && !"3".equals(GoodsDetailsActivity.goodsNowBuyStates)
                && !"3".equals(GoodsDetailsActivity.goodsAddShoppingCar)) {
            goodsInfoLayout.setVisibility(View.VISIBLE);
            noGoodsLayout.setVisibility(View.GONE);
            // In stock (stockStatus "0" and neither static state "4") the quantity starts at 1 in
            // red. Otherwise the stock text is replaced by a shortage notice and the quantity is
            // set to 0 in grey.
            if ("0".equals(stockStatus)
                    && !"4".equals(GoodsDetailsActivity.goodsNowBuyStates)
                    && !"4".equals(GoodsDetailsActivity.goodsAddShoppingCar)) {
                goodsStock.setText(productDetail.goodsDetail.goodsStock);
                goodsStock.setTextColor(getResources().getColor(R.color.text_grey_s));
                if ("2".equals(GoodsDetailsActivity.goodsNowBuyStates)
                        || "2".equals(GoodsDetailsActivity.goodsAddShoppingCar)) {
                    goodsNumbers = 1;
                    goodsNumber.setText("" + goodsNumbers);
                } else {
                    goodsNumbers = 1;
                    goodsNumber.setText("" + goodsNumbers);
                }
                goodsNumber.setTextColor(getResources().getColor(R.color.red));
            } else {
                goodsStock.setText("商品库存不足");
                goodsStock.setTextColor(getResources().getColor(R.color.red));
                goodsNumbers = 0;
                goodsNumber.setText("" + goodsNumbers);
                goodsNumber.setTextColor(getResources().getColor(R.color.text_ash));

            }
        } else {
            goodsInfoLayout.setVisibility(View.GONE);
            noGoodsLayout.setVisibility(View.VISIBLE);
        }
        // The honesty badge shows only for the exact string "true"; "True" or null hide it.
        if (!StringUtils.isEmpty(productDetail.goodsDetail.honesty)&&productDetail.goodsDetail.honesty
                        .equals("true")) {
                ivHonesty.setVisibility(View.VISIBLE);
        }else{
            ivHonesty.setVisibility(View.GONE);
        }
        // Level 0 and 1 pick different badge images and 2 hides it. Any other number leaves the
        // badge visible with its current image, and a non-numeric level throws
        // NumberFormatException.
        if (productDetail.goodsDetail.storeServiceLevel != null) {
                ivGoldMedal.setVisibility(View.VISIBLE);
            switch (Integer
                    .parseInt(productDetail.goodsDetail.storeServiceLevel)) {
                case 0:
                    ivGoldMedal
                            .setImageResource(R.drawable.standard_store);
                    break;
                case 1:
                    ivGoldMedal.setImageResource(R.drawable.senior_store);
                    break;
                case 2:
                    ivGoldMedal.setVisibility(View.GONE);
            }
        }else{
            ivGoldMedal.setVisibility(View.GONE);
        }

        // This comparison is case-sensitive, unlike the red-pocket check above, so "y" shows the
        // red-pocket row but not this badge.
        if (!StringUtils.isEmpty(productDetail.goodsDetail.isGoldDealer)
                && productDetail.goodsDetail.isGoldDealer.equals("Y")) {
            ivGoldProvider.setVisibility(View.VISIBLE);
        } else {
            ivGoldProvider.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first character, the currency sign, gets the x36 dimension size; for a price of "8"
     * the text is "¥8.00" with just "¥" resized.
     */
    private void initPrice(ProductDetail productDetail) {
        SpannableString amountspanText = new SpannableString("¥"
                + decimal.format(Double.parseDouble(productDetail.goodsDetail.goodsPrice)));
        amountspanText.setSpan(new AbsoluteSizeSpan(getResources()
                .getDimensionPixelOffset(R.dimen.x36)), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        goodsPrice.setText(amountspanText);
    }

    /**
     * WX registration comes first so api exists before the share listener can use it. The argument
     * product is bound when present, then the share, long-press copy and store listeners are
     * attached.
     */
    private void processUI() {
        registerWeixin();
        if (poProductDetail != null) {
            setProductDetail(poProductDetail);
        }

        share();
        goodsNameLongClickCopy();
        GotoStore();
    }

    /**
     * Tapping the goods image area opens StoreActivity with store id, shop name, "2" and
     * distributor id, all read from the argument product.
     */
    private void GotoStore() {
        rlGoodsImage.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                StoreActivity.openSearchActivity(getActivity(),
                        poProductDetail.goodsDetail.storeId,
                        poProductDetail.goodsDetail.shopName, "2",
                        poProductDetail.goodsDetail.distributorId);
            }
        });

    }

    /**
     * Returning false leaves the long click unconsumed, so other long-click handling on goodsName
     * can still run after the popup opens.
     */
    private void goodsNameLongClickCopy() {
        goodsName.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                alertCopy();
                return false;
            }

            // The popup is placed at half the name's width and at the name's top on screen minus
            // the y80 dimension, which puts it above the product name. Each long press builds a
            // new PopupWindow and stores it in shareWindow.
            private void alertCopy() {
                LinearLayout shareView = (LinearLayout) ((LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.good_detail_copy, null);
                shareWindow = new PopupWindow(getActivity());
                shareWindow.setContentView(shareView);
                shareWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                shareWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                shareWindow.setOutsideTouchable(false);
                shareWindow.setFocusable(true);
                shareWindow.setBackgroundDrawable(new BitmapDrawable());
                int[] location = new int[2];
                goodsName.getLocationOnScreen(location);
                VdsAgent.showAtLocation(shareWindow, goodsName, Gravity.NO_GRAVITY, goodsName.getWidth() / 2, location[1] - getResources().getDimensionPixelOffset(R.dimen.y80));
                shareView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        // The trimmed product name goes to the clipboard as plain text with a null
                        // label, and the popup closes.
                        ClipboardManager cmb = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(null,
                                goodsName.getText().toString().trim()));
                        shareWindow.dismiss();
                    }
                });
                // Dismissing restores full window opacity in case a popup dimmed it.
                shareWindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                android.view.WindowManager.LayoutParams params = getActivity()
                                        .getWindow().getAttributes();
                                params.alpha = 1f;
                                getActivity().getWindow().setAttributes(
                                        params);
                            }
                        });
            }
        });
    }

    /**
     * MyOnClickListener.check gates the action on login; only a logged-in tap records the
     * statistics event and starts the share request.
     */
    private void share() {
        goodsShare.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                boolean isLogin = super.check(getActivity(), true);
                if (isLogin) {
                    MobUtil.MobStatistics(getActivity(), 0, "productDetailPage_share_click", 0);
                    requestShareContent(page);
                }
            }
        });
    }

    /**
     * Uses the argument product without the null check that processUI makes, so the
     * "productDetail" argument must be present. Shares the empty-picture branch with updateDate.
     */
    private void processUIByNet() {
        if (poProductDetail.goodsDetail.goodsImgUrl.size() == 0) {
            ivBanner.setVisibility(View.VISIBLE);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(topCycle);
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .show(topCycle);
            banner(poProductDetail.goodsDetail.goodsImgUrl);
        }
    }

    /**
     * Contract the host activity must meet: getGoodsInfo runs on every bind, setShoppingNumber
     * after each confirmed quantity, with the number as a decimal string.
     */
    public interface GoodsFrontInterface {
        public void getGoodsInfo(String goodsSkuId, String type, String distributorId, String storeId,String brandId);

        public void setShoppingNumber(String number);
    }

    /**
     * Builds a bottom share popup whose cancel button and two share rows route to this fragment's
     * onClick; it is focusable, so it takes key events while shown, and its dismiss resets the
     * window dimming.
     */
    private void showAddressWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_goods_detail_share_wx, null);
        TextView tvSure = (TextView) contentView.findViewById(R.id.goodsHome);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.goodsName);
        Button cancle = (Button) contentView.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        LinearLayout shareToWeiXinFriend = (LinearLayout) contentView.findViewById(R.id.shareToWeiXinFriend);
        shareToWeiXinFriend.setOnClickListener(this);
        LinearLayout shareToWeiXin = (LinearLayout) contentView.findViewById(R.id.shareToWeiXin);
        shareToWeiXin.setOnClickListener(this);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.goodsInfo);
        popShare = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        if (popShare.isShowing()) {
            popShare.dismiss();
        }
        ColorDrawable cd = new ColorDrawable(0x55000000);
        popShare.setBackgroundDrawable(null);
        popShare.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popShare.setOutsideTouchable(true);
        popShare.setTouchable(true);
        popShare.setFocusable(true);
        popShare.setAnimationStyle(R.style.mypopwindow_anim_style);
        VdsAgent.showAtLocation(popShare, rootView, Gravity.BOTTOM, 0, 0);
        popShare.setOnDismissListener(new poponDismissListener());
    }

    /**
     * setShoppingCarListener must run before addnumber is used, because it assigns addnumber. The
     * popup covers the screen, and the window is dimmed to 0.3 with alpha 0.7 until
     * poponDismissListener restores it.
     */
    private void showShoppingCar() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_front_add_goods_shopping, null);
        setShoppingCarListener(contentView);
        popShoppingCar = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        if (popShoppingCar.isShowing()) {
            popShoppingCar.dismiss();
        }
        ColorDrawable cd = new ColorDrawable(0x55000000);
        popShoppingCar.setBackgroundDrawable(null);
        popShoppingCar.setOutsideTouchable(true);
        popShoppingCar.setFocusable(true);
        popShoppingCar.setTouchable(true);
        popShoppingCar.setAnimationStyle(R.style.mypopwindow_anim_style);
        VdsAgent.showAtLocation(popShoppingCar, rootView, Gravity.BOTTOM, 0, 0);
        // Setting the text runs the TextWatcher, which copies the value into goodsNumbersWindow,
        // so the draft starts equal to the confirmed quantity.
        addnumber.setText(goodsNumbers + "");
        popShoppingCar.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.3f, 0.7f);
    }

    /**
     * Binds the popup's views: stock text, main picture through Picasso with the same placeholder
     * for loading and error, and the price with the same currency-sign sizing as initPrice but
     * from the cached goodPrice.
     */
    private void setShoppingCarListener(View contentView) {
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.framlayout);
        TextView goodsPrice = (TextView) contentView.findViewById(R.id.goodsPrice);
        ImageView add = (ImageView) contentView.findViewById(R.id.add);
        add.setOnClickListener(this);
        addnumber = (EditText) contentView.findViewById(R.id.add_number);
        goodsConfirm = (Button) contentView.findViewById(R.id.goodsConfirm);
        ImageView reduce = (ImageView) contentView.findViewById(R.id.reduce);
        reduce.setOnClickListener(this);
        TextView stock = (TextView) contentView.findViewById(R.id.stock);
        stock.setText(goodsTotalNumber);
        ImageView goodsMainPic = (ImageView) contentView.findViewById(R.id.goodsMainPic);
        Picasso.with(getActivity()).load(mainPicUrl).placeholder(R.drawable.placeholder_figure_icon_n).error(R.drawable.placeholder_figure_icon_n).into(goodsMainPic);
        if ("0".equals(isShowPrice)) {
            SpannableString popPrice = new SpannableString("¥" + goodPrice);
            popPrice.setSpan(new AbsoluteSizeSpan(getResources()
                            .getDimensionPixelOffset(R.dimen.x36)), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsPrice.setText(popPrice);
        } else {
            goodsPrice.setText("¥会员可见");
        }
        ImageView goodsClose = (ImageView) contentView.findViewById(R.id.goodsClose);
        goodsClose.setOnClickListener(this);
        // The watcher keeps the typed quantity between 1 and the stock.
        addnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String str = s.toString();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows a hint of 1 and sets the draft to 1. Below 1 shows a message
                // and writes "1". Above stock writes the stock value; that setText calls this
                // method again, which then stores it, so with stock "5" typing 9 ends with text
                // "5" and draft 5.
                String numString = s.toString();
                if (TextUtils.isEmpty(numString)) {
                    addnumber.setHint("1");
                    addnumber.setSelection(addnumber.getText().toString().length());
                    goodsNumbersWindow = 1;
                } else {
                    int number = Integer.parseInt(numString);
                    if (number < 1) {
                        centerShowPopwindow("不能再少了，请至少选择1件哦");
                        addnumber.setText("1");
                        goodsNumbersWindow = 1;

                    } else if (number > Integer.parseInt(goodsTotalNumber)) {
                        centerShowPopwindow("不能太贪心哦，已经超过配件库存啦");
                        addnumber
                                .setText(Integer.parseInt(goodsTotalNumber) + "");
                    } else {
                        addnumber.setSelection(addnumber.getText().toString()
                                .length());
                        goodsNumbersWindow = Integer.parseInt(addnumber
                                .getText().toString());
                    }
                }

            }
        });
        // The popup is dismissed first, so poponDismissListener still sees the old goodsNumbers;
        // the lines after it then store the draft (empty text counts as 1), update goodsNumber and
        // notify the host.
        goodsConfirm.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                popShoppingCar.dismiss();
                if (TextUtils.isEmpty(addnumber.getText().toString())) {
                    goodsNumbersWindow = 1;
                } else {
                    goodsNumbersWindow = Integer.parseInt(addnumber.getText()
                            .toString());
                }
                goodsNumbers = goodsNumbersWindow;
                goodsNumber.setText("" + goodsNumbers);
                gooodsInterface.setShoppingNumber("" + goodsNumbers);
            }
        });

    }

    /**
     * One handler for the dealer row, the quantity row and the buttons inside both popups, told
     * apart by view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Opens GoodsBusinessActivity with the product data; a null model or standard is sent as a
        // single space.
        if (v.getId() == R.id.goodsQuality) {
            MobUtil.MobStatistics(getActivity(), 0, "productDetailPage_othersDealer_click", 0);
            Intent intent = new Intent(getActivity(), GoodsBusinessActivity.class);
            intent.putExtra("goodsDealersNum", goodsDealersNum);
            intent.putExtra("mainPicUrl", mainPicUrl);
            intent.putExtra("goodsName", poProductDetail.goodsDetail.goodsNames);
            if (poProductDetail.goodsDetail.goodsModel == null) {
                intent.putExtra("goodsModle", " ");
            } else {
                intent.putExtra("goodsModle", poProductDetail.goodsDetail.goodsModel);
            }
            if (poProductDetail.goodsDetail.goodsStandard == null) {
                intent.putExtra("goodsStandard", " ");
            } else {
                intent.putExtra("goodsStandard", poProductDetail.goodsDetail.goodsStandard);
            }
            intent.putExtra("goodPrice", goodPrice);
            intent.putExtra("goodsSkuId", goodsSkuId);
            intent.putExtra("distributorId", poProductDetail.goodsDetail.distributorId);
            intent.putExtra("goodsType", goodsType);
            intent.putExtra("goodsAlias", goodsAlias.getText().toString());
            intent.putExtra("isShowPrice", isShowPrice);
            startActivity(intent);
        } else if (v.getId() == R.id.llNumber) {
            // Any stockStatus other than "0" shows the sold-out message instead of the quantity
            // popup.
            if (!"0".equals(stockStatus)) {
                centerShowPopwindow("商品卖完啦，过会儿再来吧");
            } else {
                showShoppingCar();
            }
        } else if (v.getId() == R.id.shareToWeiXinFriend
                || v.getId() == R.id.shareToWeiXin) {
        } else if (v.getId() == R.id.cancle) {
            if (popShare != null) {
                popShare.dismiss();
            }
        } else if (v.getId() == R.id.add) {
            if (addnumber != null) {
                // The draft goes up first; the text is updated only while it stays within stock,
                // and that setText makes the watcher store the same value.
                goodsNumbersWindow++;
                if (goodsNumbersWindow <= Integer.parseInt(goodsTotalNumber)) {
                    addnumber.setText("" + goodsNumbersWindow);
                } else {
                    centerShowPopwindow("不能太贪心哦，已经超过配件库存啦");
                }
            }
        } else if (v.getId() == R.id.reduce) {
            if (addnumber != null) {
                // At 0 the text is forced to "1" and the watcher resets the draft to 1; for
                // example draft 1, tap minus, draft 0, text "1", draft 1.
                goodsNumbersWindow--;
                if (goodsNumbersWindow >= 1) {
                    addnumber.setText(goodsNumbersWindow + "");
                } else {
                    addnumber.setText("1");
                    centerShowPopwindow("不能再少了，请至少选择1件哦");
                }
            }
        } else if (v.getId() == R.id.goodsClose) {
            popShoppingCar.dismiss();
        }
    }

    /**
     * Changes the whole activity window: dimAmount sets how dark the area behind is, alpha the
     * window's own opacity. Popups call it with 0.3 and 0.7; dismissal resets it with 0.0 and 1.0.
     */
    public void backgroundAlpha(float bgAlpha, float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.dimAmount = bgAlpha; //0.0-1.0
        lp.alpha = alpha;   //0.0全透明，1.0不透明
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shared by both popups. Both branches end with goodsNumber showing goodsNumbers, so an
     * unconfirmed draft is never displayed after the popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(0.0f, 1.0f);
            if (goodsNumbersWindow != goodsNumbers) {
                goodsNumber.setText(goodsNumbers + "");
            } else {
                goodsNumbers = goodsNumbersWindow;
                goodsNumber.setText(goodsNumbers + "");
            }

        }
    }

    @Override
    public void onScrollChanged(CustScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // Only scroll offsets from 0 up to the y600 dimension change anything; past it the title
        // bar keeps the last values set.
        if (y >= 0 && y <= getResources().getDimensionPixelSize(R.dimen.y600)) {
            // The offset becomes a 0 to 1 fraction; with a limit of 600 and y 150, scale is 0.25
            // and alpha 63.75, so the title background becomes white with alpha 63.
            float scale = (float) y / getResources().getDimensionPixelSize(
                    R.dimen.y600);
            float alpha = (255 * scale);
            ((GoodsDetailsActivity) getActivity()).rlTitle
                    .setBackgroundColor(Color.argb(
                            (int) alpha, 255, 255, 255));
            // Below half opacity the first icon set fades out, otherwise the second set fades in;
            // the cast happens before doubling, so alpha 63.75 gives (int)63.75 * 2 = 126 and
            // alpha 191.25 also gives 126. mutate() keeps the alpha change from reaching other
            // drawables loaded from the same resource.
            if (alpha < 127.5) {
                ((GoodsDetailsActivity) getActivity()).ivBack
                        .setBackgroundResource(R.drawable.goods_btn_back_n);
                ((GoodsDetailsActivity) getActivity()).goodsShoppingCar
                        .setBackgroundResource(R.drawable.goods_shopping_car_s);
                ((GoodsDetailsActivity) getActivity()).goodsMore
                        .setBackgroundResource(R.drawable.goods_more_btn_s);
                ((GoodsDetailsActivity) getActivity()).ivBack
                        .getBackground()
                        .mutate()
                        .setAlpha(
                                (int) (255 - alpha - 127.5) * 2);
                ((GoodsDetailsActivity) getActivity()).goodsShoppingCar
                        .getBackground()
                        .mutate()
                        .setAlpha(
                                (int) (255 - alpha - 127.5) * 2);
                ((GoodsDetailsActivity) getActivity()).goodsMore
                        .getBackground()
                        .mutate()
                        .setAlpha(
                                (int) (255 - alpha - 127.5) * 2);
            } else {
                ((GoodsDetailsActivity) getActivity()).ivBack
                        .setBackgroundResource(R.drawable.goods_back_btn_s);
                ((GoodsDetailsActivity) getActivity()).goodsShoppingCar
                        .setBackgroundResource(R.drawable.goods_shopping_car_n);
                ((GoodsDetailsActivity) getActivity()).goodsMore
                        .setBackgroundResource(R.drawable.goods_more_btn_n);
                ((GoodsDetailsActivity) getActivity()).ivBack
                        .getBackground()
                        .mutate()
                        .setAlpha(
                                (int) (alpha - 127.5) * 2);
                ((GoodsDetailsActivity) getActivity()).goodsShoppingCar
                        .getBackground()
                        .mutate()
                        .setAlpha(
                                (int) (alpha - 127.5) * 2);
                ((GoodsDetailsActivity) getActivity()).goodsMore
                        .getBackground()
                        .mutate()
                        .setAlpha(
                                (int) (alpha - 127.5) * 2);
            }
        }
    }

    /**
     * Sets up the process-wide ImageLoader: one placeholder for loading, empty and failed URLs,
     * memory and disc caching, MD5 file names, newest-first task order, lowered thread priority
     * and one cached size per image in memory.
     */
    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_placeholder_bg_n).showImageForEmptyUri(R.drawable.banner_placeholder_bg_n).showImageOnFail(R.drawable.banner_placeholder_bg_n)
                .cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Keeps only pictures with resolution code "002", copying each into a new ProductUrl; the
     * inner class needs an outer ProductDetail instance, hence new ProductDetail().new
     * ProductUrl().
     */
    private void banner(List<ProductDetail.ProductUrl> adContentList) {
        List<ProductDetail.ProductUrl> urlList = new ArrayList<>();
        for (int i = 0; i < adContentList.size(); i++) {
            if ("002".equals(adContentList.get(i).resolutionCode)) {
                ProductDetail.ProductUrl url = new ProductDetail().new ProductUrl();
                url.skuPicId = adContentList.get(i).skuPicId;
                url.mainPicId = adContentList.get(i).mainPicId;
                url.isMainPic = adContentList.get(i).isMainPic;
                url.picType = adContentList.get(i).picType;
                url.picDescription = adContentList.get(i).picDescription;
                url.picFile = adContentList.get(i).picFile;
                url.resolutionCode = adContentList.get(i).resolutionCode;
                urlList.add(url);
            }
        }
        ADList = urlList;
        // Pages are padded with the last picture in front and the first at the end, for
        // wrap-around: pictures A, B, C give pages C, A, B, C, A. At least one "002" picture must
        // exist, or get(size - 1) throws IndexOutOfBoundsException.
        imageViewList.add(getImageView(getActivity(), ADList.get(ADList.size() - 1).picFile));
        for (int i = 0; i < ADList.size(); i++) {
            imageViewList.add(getImageView(getActivity(), ADList.get(i).picFile));
        }

        imageViewList.add(getImageView(getActivity(), ADList.get(0).picFile));
        // A single picture gets the indicator setting and scrolling off; several pictures turn
        // scrolling on.
        if (ADList.size() == 1) {
            topCycle.setIndicatorIsShow();
            topCycle.setWheel(false);
            topCycle.setScrollable(false);
        } else {
            topCycle.setWheel(true);
            topCycle.setScrollable(true);
        }
        topCycle.setWheel(false);

        topCycle.setCycle(true);

        topCycle.setDataGoods(imageViewList, ADList,
                new CycleViewPagerFragment.ImageCycleViewListener() {

                    @Override
                    public void onImageClick(
                            Banner.BannerDetail info,
                            int postion, View imageView) {

                    }

                });
        topCycle.setTime(2000);
        topCycle.setIndicatorCenter();

    }

    /**
     * The view_banner layout's root must be an ImageView for the cast; the image loads
     * asynchronously into it.
     */
    private ImageView getImageView(Context context, String url) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
                R.layout.view_banner, null);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }

    /**
     * Shows a centered x500 by y120 message. Pending dismissals are cleared first, so each new
     * message stays for the full defaultDissmissTime instead of closing on an earlier message's
     * timer.
     */
    private void centerShowPopwindow(String string) {
        CenterAlertViewUtil.createView(getActivity(),
                R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(
                getActivity().getResources().getDimensionPixelOffset(
                        R.dimen.x500),
                getActivity().getResources().getDimensionPixelOffset(
                        R.dimen.y120));
        View addressView = CenterAlertViewUtil.getParentView();
        TextView tvContent = (TextView) addressView
                .findViewById(R.id.tvPopContent);
        tvContent.setText(string);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);

    }

    /**
     * Sends the SKU and distributor ids unencrypted, with a loading layout and rootView as error
     * container. respCode 0 takes the first ad content and starts the thumbnail download; 3 and
     * 101 show the same parameter-error message; other codes and failures show nothing.
     */
    private void requestShareContent(final String page) {
        shareProductToWeiXinRequestFilter = new ShareProductToWeiXinRequestFilter(
                (BaseParentActivity) getActivity());
        shareProductToWeiXinRequestFilter.shareProductToWeiXintBean.paras.goodsSkuId = goodsSkuId;
        shareProductToWeiXinRequestFilter.shareProductToWeiXintBean.paras.distributorId = distributorId;
        shareProductToWeiXinRequestFilter.setDebug(false);
        shareProductToWeiXinRequestFilter.isNeedEncrypt = false;
        shareProductToWeiXinRequestFilter.offerErrorParams((ViewGroup) rootView);
        shareProductToWeiXinRequestFilter.isNeedLoaddingLayout = true;
        shareProductToWeiXinRequestFilter.upLoaddingJson(shareProductToWeiXinRequestFilter.shareProductToWeiXintBean);
        shareProductToWeiXinRequestFilter
                .sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShareProductToWeiXin>() {
                    @Override
                    public void onSuccess(ShareProductToWeiXin result) {
                        switch (Integer.parseInt(result.respCode)) {
                            case 0:
                                adContentUnLogin = result.adContentList.get(0);
                                // 在后台线程下载分享缩略图
                                new Thread(new Runnable() {
                                    // Runs off the main thread, where Android forbids network
                                    // access with NetworkOnMainThreadException.
                                    public void run() {
                                        try {
                                            URL url = new URL(adContentUnLogin.imageUrl);
                                            HttpURLConnection conn = (HttpURLConnection) url
                                                    .openConnection();
                                            conn.setDoInput(true);
                                            //连接
                                            conn.connect();
                                            //取得返回码
                                            int rc = conn.getResponseCode();

                                            // Cleared before each download; every path below
                                            // either fills it with downloaded bytes or lets
                                            // useDefaultImage replace it.
                                            mBitmap = null;
                                            //取得返回的internet字节流的引用
                                            InputStream in = conn.getInputStream();
                                            //创建一个byte数组的输出流
                                            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
                                            byte[] buff = new byte[1024];
                                            int len = 0;
                                            //将流里的东西拿到swap中。。。直到流的内容没了
                                            while ((-1) < (len = in.read(buff, 0, 1024))) {
                                                swapStream.write(buff, 0, len);
                                            }
                                            mBitmap = swapStream.toByteArray();
                                            // Thumbnails of 32000 bytes or more, or responses
                                            // other than 200, fall back to the bundled image.
                                            // HttpURLConnection throws IOException from
                                            // getInputStream for error statuses, and that lands in
                                            // the catch blocks, which also use the default.
                                            if (swapStream.size() >= 32000 || rc != HttpURLConnection.HTTP_OK) {
                                                useDefaultImage();
                                            } else {
                                                // Hands off to handler so the share sheet is built
                                                // on its looper rather than on this worker thread.
                                                handler.sendEmptyMessage(0);
                                            }
                                        } catch (MalformedURLException e) {
                                            useDefaultImage();

                                            e.printStackTrace();
                                        } catch (IOException ex) {
                                            useDefaultImage();

                                            ex.printStackTrace();
                                        }
                                    }
                                }).start();
                                break;
                            case 3:
                                centerShowPopwindow("请求参数异常");
                                break;
                            case 101:
                                centerShowPopwindow("请求参数异常");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailed(View errorLayout,
                                         RequestError serverError, int failedType) {

                    }
                });
    }

    /**
     * Called from the download thread; Util.bmpToByteArray with true recycles the decoded bitmap,
     * and sendEmptyMessage can be called from any thread.
     */
    private void useDefaultImage() {
        mBitmap = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.good_detail_share_default), true);
        handler.sendEmptyMessage(0);
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the output. With needRecycle true
     * the bitmap cannot be drawn afterwards. Closing a ByteArrayOutputStream has no effect, so the
     * bytes stay usable.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Encodes the bitmap to JPEG, reads only its bounds, then decodes again with a sample size
     * chosen from the longer side against Width or Height.
     */
    public static Bitmap compressBySize(Bitmap image, int Width, int Height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division in KB: 1,100,000 bytes gives 1074, which is over 1024 and triggers the
        // quality-50 pass.
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
            Log.i("ImageCompressUtil after", baos.toByteArray().length + "");
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds true the decoder only fills outWidth and outHeight and returns
        // null, which is why the stream is rebuilt below for the real decode.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int hh = Height;
        int ww = Width;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Integer ratio of the longer side to its target; 4000x3000 with Width 1000 gives be 4. A
        // square image matches neither branch and keeps be 1, and a ratio below 1 is lifted to 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = newOpts.outWidth / ww;
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = newOpts.outHeight / hh;
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Opens the share sheet through ShareSdkUtil. The two rows send to chat (id 0) or timeline (id
     * 1). The installed-and-supported check runs on each tap, and a toast asks the user to install
     * the client when it fails.
     */
    private void callBottomShare(final String tittle, final String imageUrl,
                                 final String content, final String link) {
        ShareSdkUtil.createView(getActivity(), rootView,
                R.layout.item_alert_share);
        View parent = ShareSdkUtil.getRootView();
        RelativeLayout rlWeixinFriend = (RelativeLayout) parent
                .findViewById(R.id.rlWeixinFriend);
        RelativeLayout rlWeixinPublic = (RelativeLayout) parent
                .findViewById(R.id.rlWeixinPublic);
        TextView tvCancel = (TextView) parent.findViewById(R.id.tvCancel);
        rlWeixinFriend.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                isWXAppInstalledAndSupported = api.isWXAppInstalled()
                        && api.isWXAppSupportAPI();

                if (!isWXAppInstalledAndSupported) {
                    Toast toast = Toast.makeText(getActivity(),
                            "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                } else {
                    ShareSdkUtil.dimiss();
                    shareToWeiXinFriend(0, tittle, imageUrl, content, link);
                }
            }
        });
        rlWeixinPublic.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                isWXAppInstalledAndSupported = api.isWXAppInstalled()
                        && api.isWXAppSupportAPI();

                if (!isWXAppInstalledAndSupported) {
                    Toast toast = Toast.makeText(getActivity(),
                            "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                } else {
                    ShareSdkUtil.dimiss();
                    shareToWeiXinFriend(1, tittle, imageUrl, content, link);
                }
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                ShareSdkUtil.dimiss();
            }
        });
    }

    /**
     * The message uses mBitmap as thumbData, not the passed imageUrl. The transaction string is
     * the current time in milliseconds. Ids 0 and 1 pick chat or timeline; any other id leaves
     * scene unset.
     */
    private void shareToWeiXinFriend(int id, final String tittle,
                                     final String imageUrl, final String content, final String link) {
        webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = tittle;
        msg.description = content;
        msg.thumbData = mBitmap;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System
                .currentTimeMillis());
        req.message = msg;
        switch (id) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        api.sendReq(req);
    }

    /**
     * This and the two lifecycle overrides below call super, then report the fragment's hidden,
     * paused or user-visible state to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
