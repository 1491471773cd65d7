/*
 * Shows the detail screen for one product. It reads the product and distributor ids from a
 * deep-link URI or from intent extras, loads the product detail from the server on every resume,
 * and puts the result into two fragments that sit in the first and second containers of a
 * SlideDetailsLayout. The front fragment reports the chosen ids and quantity back through
 * getGoodsInfo and setShoppingNumber. Those fields then feed the add-to-cart, buy-now and follow
 * requests fired from the bottom bar and the title icons. Each request callback switches on the
 * numeric respCode to show a timed center popup, and many failure codes also queue a fresh detail
 * load on mHandler. onCreate must read the intent before binding views, and must bind views before
 * attaching listeners.
 */
package com.garbedor.zgtxmall.module.shoppingcar.goodsdetails;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.view.shoppingdetail.BadgeView;
import com.garbedor.zgtxmall.common.view.shoppingdetail.DragLayout;
import com.garbedor.zgtxmall.common.view.shoppingdetail.SlideDetailsLayout;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.inquiry.CollectGoodAndStoreActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.module.shoppingcar.OrderConfirmActivity;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;
import com.garbedor.zgtxmall.network.javabean.CollectionAndCancelCollection;
import com.garbedor.zgtxmall.network.javabean.ProductDetail;
import com.garbedor.zgtxmall.network.javabean.ProductPurchaseNow;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarAdd;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarGetTypeNum;
import com.garbedor.zgtxmall.network.requestfilter.CollectionAndCancelCollectionRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ProductDetailRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ProductPurchaseNowRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarAddRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarGetTypeNumRequestFilter;

/**
 * Acts as its own click listener for the title icons and the popup's home entry, and as the
 * listener for the drag and slide callbacks and for the front fragment's GoodsFrontInterface
 * calls.
 */
public class GoodsDetailsActivity extends BaseActivity implements DragLayout.ShowNextPageNotifier, GoodsFrontFragment.GoodsFrontInterface, View.OnClickListener, DragLayout.ShowLastPageNotifier, SlideDetailsLayout.OnSlideDetailsListener {
    /**
     * Refreshed from UserUtil in each onResume just before the detail request, which reads it to
     * decide whether that request needs a token.
     */
    private boolean isLogin;
    /**
     * Follow state for this product. It is set from the detail response: an isCollect of "1" gives
     * false, any other non-empty value gives true, and an empty value leaves it as it was. A
     * successful follow request flips it, and showDialog forces it back when a failure code
     * arrives.
     */
    private boolean isCollection = false;// 判断未登入td收藏情况
    protected TextView addShoppingCar, nowBuy;
    protected LinearLayout llbottom;
    private LinearLayout noGoods, no_shopLayout;
    protected RelativeLayout root, rlTitle;
    protected SlideDetailsLayout draglayout;
    protected FragmentTransaction ft;
    protected TextView tvTittle;
    protected FrameLayout first, second;
    protected ImageView goodsMore, ivBack, goodsShoppingCar, goodCollection;
    private ImageView ivGoodToStore;
    protected LinearLayout goodCollectionLayout;
    protected PopupWindow popShoppingCar;
    protected View view;
    private FrameLayout goodsShoppingCarLayout;
    private ProductDetailRequestFilter mProductDetailRequestFilter;
    private ProductDetail mProductDetail;
    private Handler mHandler = new Handler();
    /**
     * Starts empty. getDataFromOtherComponent replaces it with a URI query parameter or an intent
     * extra, either of which is null when absent, and getGoodsInfo later replaces it with the id
     * sent by the front fragment.
     */
    private String goodsSkuId = "";
    public String distributorId, goodsName, storeId, brandid;// 存放id
    /**
     * Quantity sent by both the add-to-cart and buy-now requests. It is reset to 1 on every resume
     * and replaced by whatever the front fragment passes to setShoppingNumber.
     */
    private int shoppingCarNumber = 1;
    /**
     * Last cart count parsed by getShoppingCarCount from a successful response; it stays 0 until
     * then.
     */
    private int goodsTypeNum = 0;
    private BadgeView badgeView;  //购物车数量
    /**
     * Hold the respCode string of the most recent add-to-cart and buy-now responses, or "-1"
     * before any response. Because they are static, every instance shares them, and each new
     * instance resets both to "-1" when it reads its intent.
     */
    public static String goodsNowBuyStates = "-1", goodsAddShoppingCar = "-1";
    private String message, respCode, goodsType;
    private String goodsStatus = "";
    public FragmentManager fm = null;
    /**
     * Created early in getDataFromOtherComponent. addFragment may swap these references for
     * instances already attached to the FragmentManager under the tags "first" and "second".
     */
    private GoodsBehindFragment goodsBehindFragment;
    private GoodsFrontFragment goodsFrontFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_goods_details);
        // Order matters here: the ids must be read before onResume calls processUIByNet, and
        // initView must bind the views before processUI attaches listeners to them.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("goodsdetail", "onResume");
        // Read before processUIByNet below, because that method chooses whether the detail request
        // carries a token from this flag.
        isLogin = UserUtil.isLogin();
        if (isLogin) {
        }
        // Each return to the screen starts again from a quantity of 1, until the front fragment
        // reports a new one.
        shoppingCarNumber = 1;
        // The detail is reloaded on every resume, not only on create, so that coming back from the
        // cart, the collection screen or a login updates the follow icon and the purchase buttons.
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // Clears the shared static result codes so this instance does not show responses left over
        // from an earlier detail screen.
        goodsAddShoppingCar = "-1";
        goodsNowBuyStates = "-1";
        fm = getSupportFragmentManager();
        goodsBehindFragment = new GoodsBehindFragment();
        goodsFrontFragment = new GoodsFrontFragment();
        Log.i("goodsdetail", "getDataFromOtherComponent");
        Intent gIntent = getIntent();
        String action = gIntent.getAction();
        // A VIEW intent carries the ids as query parameters. Setting isInterrupt makes processBack
        // open HomeActivity rather than just finishing with a result. The flag is set only when
        // the URI is non-null.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = gIntent.getData();
            if (uri != null) {
                goodsSkuId = uri.getQueryParameter("goodsSkuId");
                distributorId = uri.getQueryParameter("distributorId");
                isInterrupt = true;
            }
        } else {
            // Note that the extra key here is "goodsId", while the URI parameter is named
            // "goodsSkuId".
            goodsSkuId = getIntent().getStringExtra("goodsId");
            distributorId = getIntent().getStringExtra("distributorId");
        }
    }

    @Override
    public void findViewFromLayout() {
        initView();
    }

    /**
     * Sends a loaded detail to both fragments. When a fragment is already attached under its tag,
     * for example on the reload done in each onResume, it is updated in place. Otherwise it is
     * given the bundle as its arguments and added to its container. This keeps a fragment from
     * being added twice over the same view.
     */
    private void addFragment(ProductDetail productDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsSkuId", goodsSkuId);
        bundle.putString("goodsUrl", productDetail.goodsDetail.goodsDetailDesc);
        bundle.putString("distributorId", distributorId);
        // fragment动态加载，避免重叠
        if (fm.findFragmentByTag("first") != null && fm.findFragmentByTag("first").isAdded()) {
            // Takes the attached instance from the FragmentManager instead of the field, because
            // after recreation the field may point to a fresh fragment that was never added.
            goodsFrontFragment = (GoodsFrontFragment) fm.findFragmentByTag("first");
            goodsFrontFragment.updateDate(productDetail);
        } else {
            // Only the newly added front fragment needs the whole detail. Both fragments are
            // handed this same Bundle object, though, so the behind fragment's arguments also
            // carry productDetail whenever the front fragment is new in this call.
            bundle.putSerializable("productDetail", productDetail);
            goodsFrontFragment.setArguments(bundle);
            // commit() only queues the transaction. The tag lookup above finds this fragment only
            // after the queued transaction has run on the main thread.
            fm.beginTransaction().add(R.id.first, goodsFrontFragment, "first").commit();
        }
        if (fm.findFragmentByTag("second") != null && fm.findFragmentByTag("second").isAdded()) {
            goodsBehindFragment = (GoodsBehindFragment) fm.findFragmentByTag("second");
            // The behind fragment is refreshed with the ids and the goodsDetailDesc value, not
            // with the whole ProductDetail.
            goodsBehindFragment.updateData(goodsSkuId, distributorId, productDetail.goodsDetail.goodsDetailDesc);
        } else {
            goodsBehindFragment.setArguments(bundle);
            fm.beginTransaction().add(R.id.second, goodsBehindFragment, "second").commit();
        }
    }

    @Override
    public void processUI() {
        // Each of these four actions runs, together with its analytics event, only when
        // MyOnClickListener.check(this, true) returns true.
        addShoppingCar.setOnClickListener(new MyOnClickListener() {

            @Override
            public void onClick(View v) {
                if (super.check(GoodsDetailsActivity.this, true)) {
                    MobUtil.MobStatistics(GoodsDetailsActivity.this, 0, "productDetailPage_addToShoppingCar_click", 0);
                    addShoppingCar();
                }
            }
        });

        nowBuy.setOnClickListener(new MyOnClickListener() {

            @Override
            public void onClick(View v) {
                if (super.check(GoodsDetailsActivity.this, true)) {
                    MobUtil.MobStatistics(GoodsDetailsActivity.this, 0, "productDetailPage_settleAccount_click", 0);
                    nowBuyGood();
                }
            }
        });

        goodsShoppingCar.setOnClickListener(new MyOnClickListener() {

            @Override
            public void onClick(View v) {
                if (super.check(GoodsDetailsActivity.this, true)) {
                    MobUtil.MobStatistics(GoodsDetailsActivity.this, 0, "productDetailPage_shoppingCar_click", 0);
                    Intent intentShop = new Intent(GoodsDetailsActivity.this, ShoppingCartActivity.class);
                    startActivity(intentShop);
                }
            }

        });

        // This replaces the listener that initView set on goodCollectionLayout, because processUI
        // runs after findViewFromLayout. setCollectionFilter flips the icon before the request is
        // sent, so the tap shows at once, and the response handlers set the icon back if the
        // request fails.
        goodCollectionLayout.setOnClickListener(new MyOnClickListener() {

            @Override
            public void onClick(View v) {
                if (super.check(GoodsDetailsActivity.this, true)) {
                    MobUtil.MobStatistics(GoodsDetailsActivity.this, 0, "productDetailPage_collect_click", 0);
                    setCollectionFilter();
                    collectionAndCancaleCollection();
                }
            }

        });

        ivGoodToStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads store and shop fields from mProductDetail, which is assigned only when a
                // detail response arrives. Before the first response it is still null.
                StoreActivity.openSearchActivity(GoodsDetailsActivity.this, mProductDetail.goodsDetail.storeId, mProductDetail.goodsDetail.shopName, "2", mProductDetail.goodsDetail.distributorId);
            }
        });

    }

    @Override
    public void onDragNext() {

    }

    @Override
    public void getGoodsInfo(String goodsId, String goodsType, String distributorId, String storeId, String brandid) {
        // Called by the front fragment. goodsType becomes the source field of the cart and buy
        // requests and the goodsType field of the follow request.
        this.goodsSkuId = goodsId;
        this.goodsType = goodsType;
        // An empty distributor id from the fragment does not overwrite the one read from the
        // intent or the URI.
        if (!TextUtils.isEmpty(distributorId)) {
            this.distributorId = distributorId;
        }
        this.storeId = storeId;
        this.brandid = brandid;
    }

    @Override
    public void setShoppingNumber(String number) {
        // Integer.parseInt throws NumberFormatException when the fragment passes null or
        // non-numeric text.
        this.shoppingCarNumber = Integer.parseInt(number);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned) so that processBack decides where to go.
        // Every other key goes to the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 手机返回事件
            processBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goodsMore) {

            MobUtil.MobStatistics(GoodsDetailsActivity.this, 0, "productDetailPage_more_click", 0);
            showMoreWindow();
        } else if (v.getId() == R.id.ivBack) {
            processBack();
        } else if (v.getId() == R.id.goHome) {// 返回首页
            // goHome exists only inside the popup built by showMoreWindow, so shoppingCarWindow
            // has been assigned whenever this branch runs.
            shoppingCarWindow.dismiss();
            Intent intent = new Intent(this, HomeActivity.class);
            // Sets the same three Constants flags as the deep-link branch of processBack before it
            // opens HomeActivity.
            Constants.QuitLoginToHome = true;
            Constants.ForceToHome = true;
            Constants.judgeToHomeFragment = 1;
            startActivity(intent);
        }
    }

    /**
     * True only when the screen was opened from a VIEW intent with a URI; it decides what back
     * does.
     */
    private boolean isInterrupt;

    /**
     * A deep link has no caller waiting for a result, so it sends the user to HomeActivity. A
     * normal launch instead returns RESULT_OK with a "flag" extra of true to the caller. Both
     * paths set searchResultCancelFresh and finish.
     */
    private void processBack() {
        if (isInterrupt) {
            Intent intentHome = new Intent(this, HomeActivity.class);
            Constants.QuitLoginToHome = true;
            Constants.ForceToHome = true;
            Constants.judgeToHomeFragment = 1;
            startActivity(intentHome);
        } else {
            Intent intent = new Intent();
            intent.putExtra("flag", true);
            setResult(RESULT_OK, intent);
        }
        Constants.searchResultCancelFresh = true;
        GoodsDetailsActivity.this.finish();
    }

    /**
     * Changes the icon before the follow request is sent. When not followed it shows the selected
     * image, and when followed the unselected one, which is the state the request is asking for.
     */
    private void setCollectionFilter() {
        if (!isCollection) {

            goodCollection.setImageResource(R.drawable.goods_collect_btn_s);
        } else {
            goodCollection.setImageResource(R.drawable.goods_collect_btn_n);
        }

    }

    @Override
    public void onDragLast() {
        // Makes the title bar background transparent when the layout reports a drag back to the
        // last page.
        rlTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void initView() {
        no_shopLayout = (LinearLayout) findViewById(R.id.no_shopLayout);
        goodsShoppingCarLayout = (FrameLayout) findViewById(R.id.goodsShoppingCarLayout);
        addShoppingCar = (TextView) findViewById(R.id.addShoppingCar);
        nowBuy = (TextView) findViewById(R.id.nowBuy);
        goodsShoppingCar = (ImageView) findViewById(R.id.goodsShoppingCar);
        ivGoodToStore = (ImageView) findViewById(R.id.ivGoodToStore);
        root = (RelativeLayout) findViewById(R.id.root);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        goodsMore = (ImageView) findViewById(R.id.goodsMore);
        goodCollection = (ImageView) findViewById(R.id.goodCollection);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        first = (FrameLayout) findViewById(R.id.first);
        second = (FrameLayout) findViewById(R.id.second);
        draglayout = (SlideDetailsLayout) findViewById(R.id.draglayout);
        //监听图文详情
        draglayout.setOnSlideDetailsListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTittle = (TextView) findViewById(R.id.tvTittle);
        goodsMore.setOnClickListener(this);
        view = (View) findViewById(R.id.view);
        goodCollectionLayout = (LinearLayout) findViewById(R.id.goodCollectionLayout);
        // This registration gets replaced in processUI. onClick has no branch for this view id
        // anyway.
        goodCollectionLayout.setOnClickListener(this);
        llbottom = (LinearLayout) findViewById(R.id.llbottom);
        badgeView = (BadgeView) findViewById(R.id.badgeView);
        // The badge starts hidden; only getShoppingCarCount can change its text.
        badgeView.setVisibility(View.GONE);
        noGoods = (LinearLayout) findViewById(R.id.noGoods);
    }

    /**
     * true swaps the whole product area and bottom bar for the noGoods layout and hides the more
     * and cart icons. false restores them. Both no-data and successful responses use this, while a
     * request failure uses its own layout in onFailed.
     */
    private void showNoDataView(boolean isShow){
        if (isShow){
            llbottom.setVisibility(View.GONE);
            draglayout.setVisibility(View.GONE);
            goodsMore.setVisibility(View.INVISIBLE);
            goodsShoppingCarLayout.setVisibility(View.INVISIBLE);
            noGoods.setVisibility(View.VISIBLE);
        }else {
            llbottom.setVisibility(View.VISIBLE);
            draglayout.setVisibility(View.VISIBLE);
            goodsMore.setVisibility(View.VISIBLE);
            goodsShoppingCarLayout.setVisibility(View.VISIBLE);
            noGoods.setVisibility(View.GONE);
        }
    }

    /**
     * Popup built by showMoreWindow. It is null until the more icon is first tapped, and each tap
     * replaces it with a new window.
     */
    PopupWindow shoppingCarWindow;

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        if (status == SlideDetailsLayout.Status.OPEN) {
        }
    }

    /**
     * 显示弹出菜单
     */
    private void showMoreWindow() {
        // 设置布局
        View view = LayoutInflater.from(this).inflate(R.layout.goods_more_popwindow, null);
        // Both entries come from the inflated popup layout, not the activity layout, so they must
        // be looked up on view.
        LinearLayout goCollection = (LinearLayout) view.findViewById(R.id.goCollection);
        LinearLayout goHome = (LinearLayout) view.findViewById(R.id.goHome);
        // 设置监听
        goCollection.setOnClickListener(new MyOnClickListener() {

            @Override
            public void onClick(View v) {
                if (super.check(GoodsDetailsActivity.this, true)) {

                    // The popup is closed before the collection screen opens. The null check
                    // covers the case where no popup has been built.
                    if (shoppingCarWindow != null) {
                        shoppingCarWindow.dismiss();
                    }
                    Constants.judgeGoodsDetail = true;// 表示从商品详情跳到收藏的闪页
                    Intent intent = new Intent(GoodsDetailsActivity.this, CollectGoodAndStoreActivity.class);
                    intent.putExtra("goodsType","1");  //表示商品
                    intent.putExtra("tabType",0);  //表示跳转到TAB0
                    startActivity(intent);
                }
            }
        });
        // Home is handled by this activity's onClick, through its R.id.goHome branch.
        goHome.setOnClickListener(this);

        // The last argument makes the window focusable, and the width fills the screen while the
        // height wraps the menu.
        shoppingCarWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        if (shoppingCarWindow.isShowing()) {
            shoppingCarWindow.dismiss();
        }
        ColorDrawable colorDrawable = new ColorDrawable(0x55000000);

        // 设置背景
        shoppingCarWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        shoppingCarWindow.setOutsideTouchable(true);// 设置外部点击关闭,"背景不能为空"
        shoppingCarWindow.setTouchable(true);
        // 设置焦点
        shoppingCarWindow.setFocusable(true);
        PopupWindow popupWindow = shoppingCarWindow;
        View parent = goodsMore;
        // Anchors the menu just below the more icon in the title bar.
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Shows a short center message that closes itself. type picks the layout and size: 0 and 2
     * share the simple layout at two heights, and 1 uses the cart layout, whose icon follows
     * isTrue. Only these three values give parentView a value before it is dereferenced.
     */
    private void centerShowPopwindow(String string, int type, boolean isTrue) {
        View parentView = null;
        switch (type) {
            case 0:
                CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
                parentView = CenterAlertViewUtil.getParentView();
                break;
            case 1:
                CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple_shopping_car, true);
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x276), getResources().getDimensionPixelOffset(R.dimen.y192));
                parentView = CenterAlertViewUtil.getParentView();
                ImageView imageview = (ImageView) parentView.findViewById(R.id.goodsAddCar);
                if (isTrue) {
                    imageview.setImageResource(R.drawable.goods_add_shopping_car_true);
                } else {
                    imageview.setImageResource(R.drawable.goods_add_shopping_car_false);
                }
                break;
            case 2:
                CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y200));
                parentView = CenterAlertViewUtil.getParentView();
                break;
        }

        TextView tv = (TextView) parentView.findViewById(R.id.tvPopContent);
        tv.setText(string);
        // This clears every pending runnable on mHandler, including a queued processUIByNet. That
        // is why the add and buy handlers call this method first and post their reload only after
        // it.
        mHandler.removeCallbacksAndMessages(null);
        // The dialog closes after CenterAlertViewUtil.defaultDissmissTime, unless a later popup
        // clears this runnable first.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    @Override
    public void processUIByNet() {
        // A new filter is built for each load, and its request bean is filled from the current
        // goodsSkuId and distributorId fields.
        mProductDetailRequestFilter = new ProductDetailRequestFilter(this);
        if (isLogin) {
            mProductDetailRequestFilter.isNeedTokenId = true;
        } else {
            mProductDetailRequestFilter.isNeedTokenId = false;
        }
        mProductDetailRequestFilter.requestBean.paras.goodsSkuId = goodsSkuId;
        mProductDetailRequestFilter.requestBean.paras.distributorId = distributorId;
        // root is handed to the filter as the error container, and a loading layout is shown
        // during this request.
        mProductDetailRequestFilter.offerErrorParams(root);
        mProductDetailRequestFilter.isNeedLoaddingLayout = true;
        mProductDetailRequestFilter.isTransparence = true;
        mProductDetailRequestFilter.isNeedEncrypt = false;
        mProductDetailRequestFilter.upLoaddingJson(mProductDetailRequestFilter.requestBean);
        mProductDetailRequestFilter.setDebug(false);
        mProductDetailRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProductDetail>() {

            @Override
            public void onSuccess(ProductDetail result) {
                // Stored before any checks, so mProductDetail can hold a response that is then
                // treated as no data.
                GoodsDetailsActivity.this.mProductDetail = result;
                no_shopLayout.setVisibility(View.GONE);
                // A null result makes result.message throw a NullPointerException. The catch turns
                // that case into the no-data view and stops there.
                try {
                    Log.d("TAG", String.valueOf(result.message));
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoDataView(true);
                    return;
                }
                // A response without goodsDetail or goodsId shows the no-data view.
                // Integer.parseInt below throws NumberFormatException if respCode is null or
                // non-numeric.
                if(result!=null && result.goodsDetail!=null && result.goodsDetail.goodsId!=null){
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        if (result.goodsDetail == null) {
                            //没有是数据
                            showNoDataView(true);
                        }else{
                            // The product can be bought only when all three statuses equal "0".
                            // For example, an approvalStatus of "0" and a goodsStatus of "0" with
                            // a stockStatus of "1" still greys out and disables both buttons.
                            if (!"0".equals(result.goodsDetail.approvalStatus) || !"0".equals(result.goodsDetail.stockStatus)|| !"0".equals(result.goodsDetail.goodsStatus)) {
                                //不可购买
                                addShoppingCar.setBackgroundColor(getResources().getColor(R.color.e5e5e5));
                                addShoppingCar.setTextColor(getResources().getColor(R.color.text_ash));
                                addShoppingCar.setEnabled(false);
                                nowBuy.setBackgroundColor(getResources().getColor(R.color.d8d8d8));
                                nowBuy.setTextColor(getResources().getColor(R.color.text_ash));
                                nowBuy.setEnabled(false);
                            }
                            // Maps the server flag onto isCollection as described at its field. An
                            // empty isCollect keeps whatever value the flag already had.
                            if (!TextUtils.isEmpty(result.goodsDetail.isCollect)) {
                                if ("1".equals(result.goodsDetail.isCollect)) {
                                    isCollection = false;
                                } else {
                                    isCollection = true;
                                }
                            }
                            goodsName = result.goodsDetail.goodsNames;
                            // The fragments are filled before the area is shown, and then the
                            // follow icon is drawn from the isCollection value just decided.
                            addFragment(result);
                            showNoDataView(false);
                            collectionFail(isCollection);
                        }
                        break;

                    default:
                        showNoDataView(true);
                }}else {
                    showNoDataView(true);
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A request failure shows no_shopLayout and hides everything else, noGoods
                // included, so it looks different from the empty-data state.
                no_shopLayout.setVisibility(View.VISIBLE);
                llbottom.setVisibility(View.GONE);
                draglayout.setVisibility(View.GONE);
                goodsMore.setVisibility(View.GONE);
                goodsShoppingCarLayout.setVisibility(View.GONE);
                noGoods.setVisibility(View.GONE);
            }
        });
    }

    private CollectionAndCancelCollectionRequestFilter collectionAndCancelCollectionRequestFilter;

    /**
     * Sends a follow or unfollow request for the current product. The outcome updates isCollection
     * and shows a result dialog. setCollectionFilter must run first, because the failure branches
     * of showDialog assume the icon was already flipped.
     */
    private void collectionAndCancaleCollection() {
        collectionAndCancelCollectionRequestFilter = new CollectionAndCancelCollectionRequestFilter(this);
        // actionType "0" is sent while isCollection is false and "1" while it is true. goodsType
        // comes from the front fragment through getGoodsInfo.
        if (!isCollection) {
            collectionAndCancelCollectionRequestFilter.requestBean.paras.goodsType = goodsType;
            collectionAndCancelCollectionRequestFilter.requestBean.paras.actionType = "0";
        } else {
            collectionAndCancelCollectionRequestFilter.requestBean.paras.goodsType = goodsType;
            collectionAndCancelCollectionRequestFilter.requestBean.paras.actionType = "1";
        }
        collectionAndCancelCollectionRequestFilter.requestBean.paras.goodsName = goodsName;
        collectionAndCancelCollectionRequestFilter.requestBean.paras.goodsSkuId = goodsSkuId;
        collectionAndCancelCollectionRequestFilter.offerErrorParams(root);
        collectionAndCancelCollectionRequestFilter.isNeedLoaddingLayout = false;
        collectionAndCancelCollectionRequestFilter.isTransparence = true;
        collectionAndCancelCollectionRequestFilter.isNeedEncrypt = false;
        collectionAndCancelCollectionRequestFilter.upLoaddingJson(collectionAndCancelCollectionRequestFilter.requestBean);
        collectionAndCancelCollectionRequestFilter.setDebug(false);
        collectionAndCancelCollectionRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CollectionAndCancelCollection>() {

            @Override
            public void onSuccess(CollectionAndCancelCollection result) {
                // Code 0 flips isCollection and shows the matching success dialog. Every other
                // code keeps the flag and shows src 0. For example, with isCollection false a code
                // of 101 shows the follow-failed text and resets the icon.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:// 收藏OR取消

                        if (!isCollection) {
                            isCollection = true;
                            showDialog("", 1, isCollection);
                        } else {

                            isCollection = false;
                            showDialog("", 2, isCollection);
                        }
                        break;
                    case 101:
                        showDialog("", 0, isCollection);
                        break;
                    case 1408:
                        showDialog("", 0, isCollection);
                        break;
                    case 1416:
                        centerShowPopwindow("您的账户审核未通过", 2, false);
                        showDialog("", 0, isCollection);
                        break;
                    case 1417:
                        centerShowPopwindow("您的账户正在审核中", 2, false);
                        showDialog("", 0, isCollection);
                        break;
                    case 1418:
                        centerShowPopwindow("您的账户未进行身份验证", 2, false);
                        showDialog("", 0, isCollection);
                        break;
                    case 2002:
                        showDialog("", 0, isCollection);
                        break;
                    case 2003:
                        showDialog("", 0, isCollection);
                        break;
                    default:
                        showDialog("", 0, isCollection);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On a request failure the icon goes to the unselected image, and isCollection
                // keeps its value.
                collectionFail(false);
            }
        });
    }

    /**
     * Draws the follow icon from a flag: true shows goods_collect_btn_s and false shows
     * goods_collect_btn_n. The detail load and the follow failure path both use it.
     */
    private void collectionFail(boolean isFail) {
        if (!isFail) {
            goodCollection.setImageResource(R.drawable.goods_collect_btn_n);
        } else {
            goodCollection.setImageResource(R.drawable.goods_collect_btn_s);

        }
    }

    /**
     * src 1 and 2 are the two success messages. For any other src, isFail receives the current
     * isCollection. If it is false, the follow-failed text shows and the icon and flag are reset
     * to not followed. If it is true, the cancel-failed text shows and both are restored to
     * followed.
     */
    private void showDialog(String text, int src, boolean isFail) {
        String msg = "";
        int iconRes = -1;
        if (src == 1) {
            msg = "关注成功";
            iconRes = R.drawable.collection_true_icon_n;
        } else if (src == 2) {
            msg = "取消成功";
            iconRes = R.drawable.collection_false_icon_n;
        } else if (!isFail) {
            msg = "关注失败";
            iconRes = R.drawable.collection_false_icon_n;
            goodCollection.setImageResource(R.drawable.goods_collect_btn_n);
            isCollection = false;
        } else {
            msg = "取消失败";
            iconRes = R.drawable.collection_true_icon_n;
            goodCollection.setImageResource(R.drawable.goods_collect_btn_s);
            isCollection = true;
        }

        // Closes any center dialog still showing before a new one is created with the collection
        // layout.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_collection, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x200), getResources().getDimensionPixelOffset(R.dimen.y200));
        View parentView = CenterAlertViewUtil.getParentView();
        TextView tv = (TextView) parentView.findViewById(R.id.tvPopContent);
        tv.setText(msg);
        ImageView img = (ImageView) parentView.findViewById(R.id.tvPopImage);
        img.setImageResource(iconRes);
        // As in centerShowPopwindow, this drops every runnable queued on mHandler before it
        // schedules the auto-dismiss.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * Sends the current SKU, store, distributor, quantity and source to the add-to-cart request,
     * with encryption on. Every non-zero code shows a message and then reloads the detail, so
     * button states can follow changes in stock or listing.
     */
    private void addShoppingCar() {
        ShoppingCarAddRequestFilter shoppingCarAddRequestFilter = new ShoppingCarAddRequestFilter(this);
        shoppingCarAddRequestFilter.requestBean.paras.distributorId = distributorId;
        shoppingCarAddRequestFilter.requestBean.paras.storeId = storeId;
        shoppingCarAddRequestFilter.requestBean.paras.goodsSkuId = goodsSkuId;
        shoppingCarAddRequestFilter.requestBean.paras.quantity = String.valueOf(shoppingCarNumber);
        shoppingCarAddRequestFilter.requestBean.paras.source = goodsType;
        shoppingCarAddRequestFilter.offerErrorParams(root);
        shoppingCarAddRequestFilter.isNeedLoaddingLayout = true;
        shoppingCarAddRequestFilter.isTransparence = true;
        shoppingCarAddRequestFilter.isNeedEncrypt = true;
        shoppingCarAddRequestFilter.upLoaddingJson(shoppingCarAddRequestFilter.requestBean);
        shoppingCarAddRequestFilter.setDebug(false);
        shoppingCarAddRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarAdd>() {

            @Override
            public void onSuccess(ShoppingCarAdd result) {
                // The raw code is stored in the shared static before it is parsed, so it is kept
                // even when parsing throws.
                goodsAddShoppingCar = result.respCode;
                switch (Integer.parseInt(result.respCode)) {
                    case 0:// 0表示加入购物车成功
                        // Only success uses popup type 1, with the success cart image.
                        centerShowPopwindow("成功加入购物车", 1, true);
                        break;
                    case 2://库存不足
                        centerShowPopwindow("选的太多了，超过库存啦，减少些数量吧", 2, false);
                        // Posted after centerShowPopwindow, which clears mHandler. Posted before
                        // it, the reload would be removed. It fires after the same delay as the
                        // dismissal, so the detail reloads as the message closes.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 3://商品已经下架
                        centerShowPopwindow("商品已经下架了，去看看别的吧", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 4://商品库存不足
                        centerShowPopwindow("商品库存不足了，去看看别的吧", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 5://商品被删除了
                        centerShowPopwindow("商品被删除了，去看看别的吧", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 7://添加购物车失败
                        centerShowPopwindow("加入购物车失败", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 8:
                        centerShowPopwindow("加入购物车失败", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 9:
                        centerShowPopwindow("加入购物车失败", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 1416:
                        centerShowPopwindow("您的账户审核未通过", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 1417:
                        centerShowPopwindow("您的账户正在审核中", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 1418:
                        centerShowPopwindow("您的账户未进行身份验证", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 1419:// 购物车已满
                        centerShowPopwindow("您的购物车已满，不能添加商品了", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    default:
                        centerShowPopwindow("加入购物车失败", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A transport failure only shows the network message. No detail reload is queued.
                centerShowPopwindow("您当前网络不佳，请稍后重试", 2, false);
            }
        });
    }

    /**
     * Same inputs as addShoppingCar, under different request field names: skuID, storeID, brandID
     * and merchantID. On code 0 it goes straight to order confirmation instead of the cart.
     */
    private void nowBuyGood() {
        ProductPurchaseNowRequestFilter mProductPurchaseNowRequestFilter = new ProductPurchaseNowRequestFilter(this);
        mProductPurchaseNowRequestFilter.requestBean.paras.skuID = goodsSkuId;
        mProductPurchaseNowRequestFilter.requestBean.paras.storeID = storeId;
        mProductPurchaseNowRequestFilter.requestBean.paras.brandID = brandid;
        mProductPurchaseNowRequestFilter.requestBean.paras.merchantID = distributorId;
        mProductPurchaseNowRequestFilter.requestBean.paras.quantity = String.valueOf(shoppingCarNumber);
        mProductPurchaseNowRequestFilter.requestBean.paras.source = goodsType;
        mProductPurchaseNowRequestFilter.offerErrorParams(root);
        mProductPurchaseNowRequestFilter.isNeedLoaddingLayout = true;
        mProductPurchaseNowRequestFilter.isTransparence = true;
        mProductPurchaseNowRequestFilter.isNeedEncrypt = true;
        mProductPurchaseNowRequestFilter.upLoaddingJson(mProductPurchaseNowRequestFilter.requestBean);
        mProductPurchaseNowRequestFilter.setDebug(false);
        mProductPurchaseNowRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProductPurchaseNow>() {

            @Override
            public void onSuccess(ProductPurchaseNow result) {
                goodsNowBuyStates = result.respCode;
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Success sets judgeOrderConfirm to 1 and hands the whole response to
                        // OrderConfirmActivity under the key "ProductPurchaseNow".
                        Intent intent = new Intent(GoodsDetailsActivity.this, OrderConfirmActivity.class);
                        Constants.judgeOrderConfirm = 1;
                        intent.putExtra("ProductPurchaseNow", result);
                        startActivity(intent);
                        break;
                    case 2://库存不足
                        centerShowPopwindow("选的太多了，超过库存啦，减少些数量吧", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 3://商品已经下架
                        centerShowPopwindow("商品已经下架了，去看看别的吧", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 4://商品库存不足
                        centerShowPopwindow("商品库存不足了，去看看别的吧", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 5://商品被删除了
                        centerShowPopwindow("商品被删除了，去看看别的吧", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    // Unlike the add-to-cart handler, codes 7, 8 and 9 and the default branch only
                    // show a message and queue no detail reload.
                    case 7://添加购物车失败
                        centerShowPopwindow("添加购物车失败", 2, false);
                        break;
                    case 8:
                        centerShowPopwindow("添加购物车失败", 2, false);
                        break;
                    case 9:
                        centerShowPopwindow("添加购物车失败", 2, false);
                        break;
                    case 1416:
                        centerShowPopwindow("您的账户审核未通过", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 1417:
                        centerShowPopwindow("您的账户正在审核中", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 1418:
                        centerShowPopwindow("您的账户未进行身份验证", 2, false);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                processUIByNet();
                            }
                        }, CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    default:
                        centerShowPopwindow("购买失败", 2, false);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A transport failure only shows the network message, with no reload.
                centerShowPopwindow("您当前网络不佳，请稍后重试", 2, false);
            }
        });
    }

    /**
     * Asks for the number of item types in the cart; the request bean gets no parameters. No
     * loading layout is shown.
     */
    private void getShoppingCarCount() {
        ShoppingCarGetTypeNumRequestFilter shoppingCarGetTypeNumRequestFilter = new ShoppingCarGetTypeNumRequestFilter(this);
        shoppingCarGetTypeNumRequestFilter.offerErrorParams(root);
        shoppingCarGetTypeNumRequestFilter.isNeedLoaddingLayout = false;
        shoppingCarGetTypeNumRequestFilter.isTransparence = true;
        shoppingCarGetTypeNumRequestFilter.isNeedEncrypt = true;
        shoppingCarGetTypeNumRequestFilter.upLoaddingJson(shoppingCarGetTypeNumRequestFilter.requestBean);
        shoppingCarGetTypeNumRequestFilter.setDebug(false);
        shoppingCarGetTypeNumRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarGetTypeNum>() {

            @Override
            public void onSuccess(ShoppingCarGetTypeNum result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Parses the count text. A non-numeric value throws NumberFormatException,
                        // and a count of 0 or less leaves the badge untouched.
                        goodsTypeNum = Integer.parseInt(result.goodsTypeNum);
                        if (goodsTypeNum > 0) {
                            badgeView.setVisibility(View.GONE);
                            badgeView.setText(goodsTypeNum + "");
                        }
                        break;
                    default:
                        // Any non-zero code hides the badge.
                        badgeView.setVisibility(View.GONE);
                }

            }

            // A transport failure leaves the badge and goodsTypeNum as they were.
            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            }
        });
    }

    /**
     * Callback type for title-scroll changes. An instance is stored through setListener.
     */
    public interface TitleScrollState {
        void onTitleScrollChange();
    }

    /**
     * Plain accessors for the message field; the requests in this class neither read nor write it.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Plain accessors for the respCode field. It is separate from the respCode values inside each
     * response and from the static result codes.
     */
    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * 图文详情监听相关
     */
    public TitleScrollState myTitleListener;

    /**
     * Keeps one listener in myTitleListener; a later call replaces an earlier one, and null clears
     * it.
     */
    public void setListener(TitleScrollState titListener) {

        this.myTitleListener = titListener;
    }
}
