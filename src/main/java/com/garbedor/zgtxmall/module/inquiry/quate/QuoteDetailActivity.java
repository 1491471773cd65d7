/*
 * Shows one quoted part from an inquiry quote and lets the user choose a quantity and buy it at
 * once. onCreate reads the part, the quote ids and a canDeal flag from the launching Intent.
 * processUI then fills pictures, name, quality, price and voice clips, and wires the quantity
 * controls and the buy button. The quantity field etQuateCount is the central shared state: the
 * plus and minus buttons, a text watcher and a focus listener keep it at one or more and under an
 * upper bound, and each change redraws the total price. Buying posts a single-item order through
 * InquiryOrderConfirmRequestFilter and opens InquiryOrderDetailActivity on success. Back hands the
 * ids and the chosen count to the caller as result data and finishes.
 */
package com.garbedor.zgtxmall.module.inquiry.quate;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.TouchImageView;
import com.garbedor.zgtxmall.common.widget.AudioPlayEnquiryView;
import com.garbedor.zgtxmall.entity.AudioItem;
import com.garbedor.zgtxmall.entity.IInquiryUploadEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.InquiryOrderDetailActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderConfirm;
import com.garbedor.zgtxmall.network.javabean.InquiryQuoteList;
import com.garbedor.zgtxmall.network.requestbean.InquiryOrderConfirmRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.InquiryOrderConfirmRequestFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every step in processUI reads quotePartsInfo, so the activity depends on the Intent extras
 * filled in getDataFromOtherComponent. The quantity bound depends on source: when source is "5" or
 * "6" the cap is the fixed 999999; for any other source the cap is Integer.parseInt(inventory).
 */
public class QuoteDetailActivity extends BaseActivity {

    private LinearLayout llQuotePics;
    private RelativeLayout mRootView;
    private ImageView ivBack;
    private TextView tv_submit;
    private TextView tvProductName;
    private ImageView iv_source;
    private TextView tv_commoditymodel;
    private TextView tvProductQuality;
    private TextView tvProductPrice;
    private TextView tvRadioTitle;
    private LinearLayout llAudio;
    private View vLine;
    private EditText etQuateCount;
    private ImageView ivMinus;
    private ImageView ivPlus;
    private TextView tvOverInventory;
    private RelativeLayout rl_bottom;
    private TextView tv_price;
    private HorizontalScrollView hcQuotePics;
    private String quoteId;
    private String storeId;
    private String inquiryId;
    private String canDeal;
    /**
     * Rebuilt on every buy click and passed whole to buyRequest. It is cleared before each fill,
     * so a request never carries items from an earlier click.
     */
    public List<InquiryOrderConfirmRequestBean.InquiryOrderBuy> buyQuoteList = new ArrayList<>();

    private InquiryQuoteList.QuotePartsInfo quotePartsInfo;
    /**
     * Formats every money value with exactly two decimals, for example 3 becomes "3.00" and 12.5
     * becomes "12.50". The price span code relies on this, because it always resizes the last two
     * characters.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    /**
     * Runs the delayed auto-dismiss of the popups built in centerShowPopwindow and
     * centerShowPopwindow2.
     */
    Handler mHandler = new Handler();
    private ArrayList<AudioItem> mAudioItemList;
    /**
     * The voice button whose label was last switched to "点击停止". Clicks in processAudio, the
     * playback callbacks and onPause all read it to reset that label.
     */
    private AudioPlayEnquiryView mCurPlayBt;

    /**
     * The order matters. Extras must be read before findViewFromLayout and processUI, because the
     * UI steps dereference quotePartsInfo and the view fields straight away.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * When the Intent has no extras, all five fields stay null. quotePartsInfo and canDeal are
     * then dereferenced later without checks, so callers are expected to supply them.
     */
    @Override public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            quoteId = b.getString("quoteId");
            storeId = b.getString("storeId");
            inquiryId = b.getString("inquiryId");
            canDeal = b.getString("canDeal");
            quotePartsInfo = (InquiryQuoteList.QuotePartsInfo) b.getSerializable("quotePartsInfo");
        }
    }

    @Override public void findViewFromLayout() {
        llQuotePics = (LinearLayout) this.findViewById(R.id.llQuotePics);
        mRootView = (RelativeLayout) this.findViewById(R.id.activity_quote_detail);
        ivBack = (ImageView) this.findViewById(R.id.ivBack);
        tv_submit = (TextView) this.findViewById(R.id.tv_submit);
        tvProductName = (TextView) this.findViewById(R.id.tvProductName);
        iv_source = (ImageView) this.findViewById(R.id.iv_source);
        tv_commoditymodel = (TextView) this.findViewById(R.id.tv_commoditymodel);
        tvProductQuality = (TextView) this.findViewById(R.id.tvProductQuality);
        tvProductPrice = (TextView) this.findViewById(R.id.tvProductPrice);
        tvRadioTitle = (TextView) this.findViewById(R.id.tvRadioTitle);
        llAudio = (LinearLayout) this.findViewById(R.id.llAudio);
        vLine = this.findViewById(R.id.vLine);
        etQuateCount = (EditText) this.findViewById(R.id.etQuateCount);
        ivMinus = (ImageView) this.findViewById(R.id.ivMinus);
        ivPlus = (ImageView) this.findViewById(R.id.ivPlus);
        tvOverInventory = (TextView) this.findViewById(R.id.tvOverInventory);
        rl_bottom = (RelativeLayout) this.findViewById(R.id.ll_bottom);
        tv_price = (TextView) this.findViewById(R.id.tv_price);
        hcQuotePics = (HorizontalScrollView) this.findViewById(R.id.hcQuotePics);
    }

    /**
     * The order matters. overInventory and plusAndMinus both write etQuateCount before the text
     * watcher is attached, so their writes raise no toasts. buyNow comes last, so initPrice
     * computes the total from the final count.
     */
    @Override public void processUI() {

        processBack();
        quotePics();
        quoteProductDetail();
        overInventory();
        processAudio(quotePartsInfo);
        plusAndMinus();
        buyNow();
    }

    /**
     * 检测是否超过库存
     */
    private void overInventory() {
        // Nothing is written when source is empty. The count is then set only by plusAndMinus.
        if (StringUtils.isEmpty(quotePartsInfo.source) == false) {
            if ((quotePartsInfo.source.equals("5") || quotePartsInfo.source.equals("6"))) {
                tvOverInventory.setVisibility(View.GONE);
                // Sources "5" and "6" ignore inventory. An old count above 999999 is cut to
                // "999999"; anything else shows goodsNum. Note that the test reads getOldGoodNum()
                // while the fallback shows goodsNum.
                if (!StringUtils.isEmpty(quotePartsInfo.getOldGoodNum()) && (Integer.parseInt(quotePartsInfo.getOldGoodNum()) > 999999)) {
                    etQuateCount.setText("999999");
                } else {
                    etQuateCount.setText(quotePartsInfo.goodsNum);
                }
            } else {
                // Worked example: oldGoodNum "10" and inventory "6" set the field to "6" and show
                // "仅存6件". oldGoodNum "4" shows goodsNum and hides the note.
                if (!StringUtils.isEmpty(quotePartsInfo.getOldGoodNum()) && (Integer.parseInt(quotePartsInfo.getOldGoodNum()) > Integer.parseInt(quotePartsInfo.inventory))) {
                    etQuateCount.setText(quotePartsInfo.inventory);
                    tvOverInventory.setVisibility(View.VISIBLE);
                    Log.i("改价", quotePartsInfo.inventory + "");
                    tvOverInventory.setText("仅存" + quotePartsInfo.inventory + "件");
                } else {
                    etQuateCount.setText(quotePartsInfo.goodsNum);
                    tvOverInventory.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 报价单内配件详情
     */
    private void quoteProductDetail() {
        //商品名称
        if (StringUtils.isEmpty(quotePartsInfo.goodsName)) {
            tvProductName.setText("");
        } else {
            tvProductName.setText(quotePartsInfo.goodsName);
        }

        // The source marker icon is shown only when source is exactly "0".
        if (!(StringUtils.isEmpty(quotePartsInfo.source)) && quotePartsInfo.source.equals("0")) {
            iv_source.setVisibility(View.VISIBLE);
        } else {
            iv_source.setVisibility(View.GONE);
        }
        //商品品质
        if (StringUtils.isEmpty(quotePartsInfo.quality)) {
            tv_commoditymodel.setVisibility(View.GONE);
            tvProductQuality.setVisibility(View.GONE);
        } else {
            tv_commoditymodel.setVisibility(View.VISIBLE);
            tvProductQuality.setVisibility(View.VISIBLE);
            // quality values 1, 2 and 3 get their labels. Any other number leaves tvProductQuality
            // visible with whatever text the layout gave it, and a non-numeric value makes
            // parseInt throw.
            switch (Integer.parseInt(quotePartsInfo.quality)) {
                case 1:
                    tvProductQuality.setText("原厂车件");
                    break;
                case 2:
                    tvProductQuality.setText("品牌车件");
                    break;
                case 3:
                    tvProductQuality.setText("拆车件");
                    break;
            }
        }

        //商品价格
        if (StringUtils.isEmpty(quotePartsInfo.goodsPrice)) {
            tvProductPrice.setText("");
        } else {
            // Example: goodsPrice "12.5" renders as "¥ 12.50".
            tvProductPrice.setText("¥ " + decimal.format(Double.parseDouble(quotePartsInfo.goodsPrice)));
            SpannableString spProductPrice = new SpannableString(tvProductPrice.getText().toString());
            // Shrinks the last two characters, the decimal digits, to 90% size. 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spProductPrice.setSpan(new RelativeSizeSpan(0.9f), tvProductPrice.getText().toString().length() - 2, tvProductPrice.getText().toString().length(), 33);
            tvProductPrice.setText(spProductPrice);
        }
    }

    /**
     * 根据配件的的状态来判断立即购买的可见状态
     */
    private void processBuyNowVisibility() {
        //通过判断询价单的状态来处理立即购买按钮的可用状态
        if (canDeal.equals("N")) {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.text_grey));
            tv_submit.setClickable(false);
            tv_submit.setEnabled(false);
        } else {
            if (!StringUtils.isEmpty(quotePartsInfo.source)) {
                // goodStatus is checked only when source is non-empty and not "5". Either "1" or
                // "2" greys the button out.
                if (!quotePartsInfo.source.equals("5")) {
                    if (quotePartsInfo.goodStatus.equals("1")) {
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.text_grey));
                        tv_submit.setClickable(false);
                        tv_submit.setEnabled(false);
                    }
                    if (quotePartsInfo.goodStatus.equals("2")) {
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.text_grey));
                        tv_submit.setClickable(false);
                        tv_submit.setEnabled(false);
                    }
                }
            }
            // The quoteStatus check runs for every source whenever canDeal is not "N".
            if (quotePartsInfo.quoteStatus.equals("1")) {
                tv_submit.setBackgroundColor(getResources().getColor(R.color.text_grey));
                tv_submit.setClickable(false);
                tv_submit.setEnabled(false);
            }
        }
    }

    //立即购买
    private void buyNow() {
        // initPrice runs here, after plusAndMinus has set the count, so the first total shown
        // matches the field.
        processBuyNowVisibility();
        initPrice();
        tv_submit.requestFocus();
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                MobUtil.MobStatistics(QuoteDetailActivity.this, 0, "quoteDetailPage_buyNow_click", 0);
                // Forces the count to at least 1 before it is read into goodsNum below. An empty
                // field is therefore sent as "1".
                checkEditEmpty();
                if (buyQuoteList != null && buyQuoteList.size() > 0) {
                    buyQuoteList.clear();
                }
                InquiryOrderConfirmRequestBean orderBean = new InquiryOrderConfirmRequestBean();
                // InquiryOrderBuy and InquiryGoodBuy are inner classes, so each needs an enclosing
                // InquiryOrderConfirmRequestBean instance to construct it. The request always
                // holds exactly one store and quote entry with exactly one good.
                InquiryOrderConfirmRequestBean.InquiryOrderBuy orderBuy = orderBean.new InquiryOrderBuy();
                orderBuy.storeId = storeId;
                orderBuy.quoteId = quoteId;
                InquiryOrderConfirmRequestBean.InquiryGoodBuy inquiryGoodBuy = new InquiryOrderConfirmRequestBean().new InquiryGoodBuy();
                inquiryGoodBuy.goodsSkuId = quotePartsInfo.goodsSkuId;
                inquiryGoodBuy.quoteDetailId = quotePartsInfo.quoteDetailId;
                inquiryGoodBuy.goodsNum = etQuateCount.getText().toString().trim();
                orderBuy.goodsList = new ArrayList<>();
                orderBuy.goodsList.add(inquiryGoodBuy);
                buyQuoteList.add(orderBuy);
                buyRequest(buyQuoteList);
            }
        });
    }

    /**
     * 初始化商品总价格
     */
    private void initPrice() {
        // An empty unit price clears the total and skips getTotalPrice, which would otherwise fail
        // parsing it.
        if (StringUtils.isEmpty(quotePartsInfo.goodsPrice)) {
            tv_price.setText("");
            return;
        }
        String totalPrice = getTotalPrice();
        tv_price.setText("¥" + totalPrice);
        SpannableString sp = new SpannableString(tv_price.getText().toString());
        // Like the unit price, the two decimal digits of the total are drawn at 90% size.
        sp.setSpan(new RelativeSizeSpan(0.9f), tv_price.getText().toString().length() - 2, tv_price.getText().toString().length(), 33);
        tv_price.setText(sp);
    }

    /**
     * 计算商品总价格(单价乘以数量)
     */
    private String getTotalPrice() {
        // Computes the unit price times the trimmed count, for example "12.5" × "3" gives 37.5,
        // formatted as "37.50". Callers must make sure the field holds an integer:
        // afterTextChanged checks that it is non-empty first, and buyNow runs after the count is
        // set.
        double price = Double.parseDouble(quotePartsInfo.goodsPrice) * Integer.parseInt(etQuateCount.getText().toString().trim());
        return decimal.format(price);
    }

    /**
     * 报价详情图片展示
     */
    private void quotePics() {
        //如果图片存在进行展示
        if (quotePartsInfo.images != null && quotePartsInfo.images.size() > 0) {
            hcQuotePics.setVisibility(View.VISIBLE);
            // Each thumbnail is a fixed x164 square with an x5 margin and x10 padding. It is
            // inserted at index i, so it keeps the image order, and clicking it opens the gallery
            // on that same index.
            for (int i = 0; i < quotePartsInfo.images.size(); i++) {
                ImageView ivBrand = new ImageView(this);
                // Picasso shows the placeholder drawable while loading and also when loading
                // fails.
                Picasso.with(this).load(quotePartsInfo.images.get(i).nPicUrl).placeholder(R.drawable.placeholder_figure_icon_n).error(R.drawable.placeholder_figure_icon_n).into(ivBrand);
                ivBrand.setBackgroundResource(R.drawable.translucent_bg_gray_line);
                ivBrand.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x164), getResources().getDimensionPixelOffset(R.dimen.x164), 1);
                int m = getResources().getDimensionPixelOffset(R.dimen.x5);
                param.setMargins(m, m, m, m);
                int p = getResources().getDimensionPixelOffset(R.dimen.x10);
                ivBrand.setPadding(p, p, p, p);
                ivBrand.setLayoutParams(param);
                llQuotePics.addView(ivBrand, i);
                checkBigPic(ivBrand, i);
            }
        } else {
            hcQuotePics.setVisibility(View.GONE);
        }
    }

    private void processBack() {
        ivBack.requestFocus();
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                backToFront();
            }
        });
    }

    /**
     * 将关键信息回传给上一页并关闭
     */
    private void backToFront() {
        // Normalises the count first, so the caller never gets an empty or zero goodsNum.
        checkEditEmpty();
        ivBack.requestFocus();
        //对于重要的信息进行提交此时提交的信息有      inquiryId  quoteId  quoteDetailId  goodsNum
        Intent intent = new Intent(this, QuoteOrderActivity.class);
        intent.putExtra("inquiryId", inquiryId);
        intent.putExtra("quoteId", quoteId);
        intent.putExtra("quoteDetailId", quotePartsInfo.quoteDetailId);
        intent.putExtra("goodsNum", etQuateCount.getText().toString().trim());
        setResult(QuoteOrderActivity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 检查ET中的空值, 数量为空或小于1时置为1
     */
    private void checkEditEmpty() {
        // An empty field becomes "1". The check below then parses the text, so "0" or "-3" also
        // become "1". This method is called before every read of the count in backToFront and the
        // buy click.
        if (TextUtils.isEmpty(etQuateCount.getText().toString())) {
            etQuateCount.setText("1");
        }

        if (Integer.parseInt(etQuateCount.getText().toString()) < 1) {
            etQuateCount.setText("1");
        }
    }

    @Override public void processUIByNet() {

    }

    /**
     * Each click rebuilds the gallery from scratch: a new mImageViews list and indicators array,
     * one page and one dot per image. Any gallery already open is dismissed first.
     */
    private void checkBigPic(ImageView tvProductName, final int position) {
        tvProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗展示大图
                CenterAlertViewUtil.dimissDiaglog();
                CenterAlertViewUtil.createView(QuoteDetailActivity.this, R.layout.item_alert_gallery, false);
                // The gallery dialog fills the screen in both directions.
                CenterAlertViewUtil.setDiaglogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                View galleryAlertView = CenterAlertViewUtil.getParentView();
                ViewPager vpBigPic = (ViewPager) galleryAlertView.findViewById(R.id.vpBigPic);
                ImageView iv_back = (ImageView) galleryAlertView.findViewById(R.id.iv_back);
                final LinearLayout indicatorLayout = (LinearLayout) galleryAlertView.findViewById(R.id.layout_viewpager_indicator);
                final TextView tvTitle = (TextView) galleryAlertView.findViewById(R.id.tvTitle);

                mImageViews = new ArrayList<>();
                indicators = new ImageView[quotePartsInfo.images.size()];
                indicatorLayout.removeAllViews();
                for (int i = 0; i < quotePartsInfo.images.size(); i++) {
                    View itenView = View.inflate(QuoteDetailActivity.this, R.layout.item_quote_expend_image, null);
                    // TouchImageView hosts the full-size picture. Tapping it closes the gallery,
                    // as the back icon does.
                    TouchImageView imageView = (TouchImageView) itenView.findViewById(R.id.ivQuoteProductPic);
                    Picasso.with(QuoteDetailActivity.this).load(quotePartsInfo.images.get(i).nPicUrl).placeholder(R.drawable.placeholder_figure_icon_n).error(R.drawable.placeholder_figure_icon_n).into(imageView);
                    mImageViews.add(itenView);
                    View inDicatorView = LayoutInflater.from(QuoteDetailActivity.this).inflate(R.layout.view_cycle_viewpager_indicator, null);
                    indicators[i] = (ImageView) inDicatorView.findViewById(R.id.image_indicator);
                    indicatorLayout.addView(inDicatorView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CenterAlertViewUtil.dimissDiaglog();
                        }
                    });
                }

                vpBigPic.setAdapter(new MyAdapter());
                // The starting page and its highlighted dot match the thumbnail that was clicked.
                // tvTitle is written only in onPageSelected.
                vpBigPic.setCurrentItem(position);
                setIndicator(position);
                vpBigPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Example with four images: selecting position 2 shows "3/4". Because
                        // getCount equals the list size, the modulo leaves the position unchanged.
                        tvTitle.setText("" + (position % mImageViews.size() + 1) + "/" + quotePartsInfo.images.size());
                        setIndicator(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
            }
        });
    }

    /**
     * Filled only when a thumbnail is first clicked, and read by MyAdapter and setIndicator. Both
     * stay null until then.
     */
    ArrayList<View> mImageViews;
    private ImageView[] indicators;

    /**
     * Resets every dot to the normal drawable and then highlights the selected one. The length
     * check skips the highlight when the position is past the last dot.
     */
    private void setIndicator(int selectedPosition) {
        // 设置原点背景
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.banner_pointing_icon_n);
        }

        if (indicators.length > selectedPosition) {
            indicators[selectedPosition].setBackgroundResource(R.drawable.hint_red);
        }

    }


    /**
     * 商品的加减 配件总价的变动
     */
    private void plusAndMinus() {
        // The count starts as goodsNum. The post runs after the view updates, so the cursor lands
        // after the last digit.
        etQuateCount.setText(quotePartsInfo.goodsNum);
        etQuateCount.post(new Runnable() {
            @Override public void run() {
                etQuateCount.setSelection(etQuateCount.getText().toString().length());
            }
        });
        // onNumButtonClick tells the two buttons apart by these tags.
        ivPlus.setTag("+");
        ivMinus.setTag("-");
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onNumButtonClick(v, etQuateCount, tvOverInventory, quotePartsInfo, quoteId);
            }
        });
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onNumButtonClick(v, etQuateCount, tvOverInventory, quotePartsInfo, quoteId);
            }
        });

        // When getIsSelected() is not 2, the same bound as overInventory is applied again, based
        // on oldGoodNum and inventory. This overwrites the plain goodsNum set above.
        if (quotePartsInfo.getIsSelected() != 2) {
            if (StringUtils.isEmpty(quotePartsInfo.source) == false) {
                if (quotePartsInfo.source.equals("5") || quotePartsInfo.source.equals("6")) {
                    tvOverInventory.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(quotePartsInfo.getOldGoodNum()) && (Integer.parseInt(quotePartsInfo.getOldGoodNum()) > 999999)) {
                        etQuateCount.setText("999999");
                    } else {
                        etQuateCount.setText(quotePartsInfo.goodsNum);
                    }
                } else {
                    if (!StringUtils.isEmpty(quotePartsInfo.getOldGoodNum()) && (Integer.parseInt(quotePartsInfo.getOldGoodNum()) > Integer.parseInt(quotePartsInfo.inventory))) {
                        etQuateCount.setText(quotePartsInfo.inventory);
                        tvOverInventory.setVisibility(View.VISIBLE);
                        Log.i("改价", quotePartsInfo.inventory + "");
                        tvOverInventory.setText("仅存" + quotePartsInfo.inventory + "件");
                    } else {
                        etQuateCount.setText(quotePartsInfo.goodsNum);
                        tvOverInventory.setVisibility(View.GONE);
                    }
                }
            }
        }

        // setText inside this watcher fires it again. Example with inventory "5" and the user
        // typing "8": the outer pass shows a toast and sets "5", and the inner pass sees 5 ≤ 5 and
        // hides the note. The outer pass then resumes, shows "仅存5件" and redraws the total, so the
        // note stays visible.
        etQuateCount.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                // A null source, like any source other than "5" or "6", is limited by inventory.
                if ("5".equals(quotePartsInfo.source) || "6".equals(quotePartsInfo.source)) {
                    tvOverInventory.setVisibility(View.GONE);
                    // For sources "5" and "6", any value above 999999 is replaced by "999999" and
                    // the note stays hidden.
                    if (!StringUtils.isEmpty(etQuateCount.getText().toString()) && (Integer.parseInt(etQuateCount.getText().toString()) > 999999)) {
                        CustomAlarmView.showToast(QuoteDetailActivity.this, "不要太贪心哦，已经超过配件库存啦!");
                        etQuateCount.setText("999999");
                    }
                } else {
                    if (!StringUtils.isEmpty(etQuateCount.getText().toString()) && (Integer.parseInt(etQuateCount.getText().toString()) > Integer.parseInt(quotePartsInfo.inventory))) {
                        CustomAlarmView.showToast(QuoteDetailActivity.this, "不要太贪心哦，已经超过配件库存啦!");
                        etQuateCount.setText(quotePartsInfo.inventory);
                        tvOverInventory.setVisibility(View.VISIBLE);
                        tvOverInventory.setText("仅存" + quotePartsInfo.inventory + "件");
                    } else {
                        tvOverInventory.setVisibility(View.GONE);
                    }
                }
                // Replacing the text moves the cursor, so it is put back at the end after the
                // change settles.
                etQuateCount.post(new Runnable() {
                    @Override public void run() {
                        etQuateCount.setSelection(etQuateCount.getText().toString().length());
                    }
                });
                // An emptied field leaves the old total in place, because there is nothing to
                // multiply.
                if (!StringUtils.isEmpty(etQuateCount.getText().toString().trim())) {
                    initPrice();
                }
            }
        });
        etQuateCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when the field loses focus. Empty text or a value below 1 both become
                // "1", each with the same toast. Example: "0" becomes "1".
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etQuateCount.getText().toString())) {
                        CustomAlarmView.showToast2(QuoteDetailActivity.this, "不能再少啦!", "您要修改的商品至少为1件哦");
                        etQuateCount.setText("1");
                    }

                    if (Integer.parseInt(etQuateCount.getText().toString()) < 1) {
                        CustomAlarmView.showToast2(QuoteDetailActivity.this, "不能再少啦!", "您要修改的商品至少为1件哦");
                        etQuateCount.setText("1");
                    }
                }
            }
        });
    }

    /**
     * Reads the field, steps it by one and writes it back. An empty field is simply reset to "1".
     */
    private void onNumButtonClick(View v, EditText etQuateCount, TextView tvOverInventory, InquiryQuoteList.QuotePartsInfo quoteProduct, String quoteId) {
        String numString = etQuateCount.getText().toString();
        if (null != numString && !numString.equals("")) {
            int num = Integer.parseInt(numString);
            if (v.getTag().equals("+")) {
                ++num;
                // Only reached if the field held a negative number before the increment.
                if (num < 1) {
                    CustomAlarmView.showToast2(QuoteDetailActivity.this, "不能再少啦!", "您要修改的商品至少为1件哦");
                    etQuateCount.setText("1");
                } else {
                    if ("5".equals(quoteProduct.source) || "6".equals(quoteProduct.source)) {
                        tvOverInventory.setVisibility(View.GONE);
                        if (num > 999999) {
                            CustomAlarmView.showToast(QuoteDetailActivity.this, "不要太贪心哦，已经超过配件库存啦!");
                            etQuateCount.setText("999999");
                        } else {
                            etQuateCount.setText(num + "");
                        }
                    } else {
                        // Past inventory, the field is left unchanged and only the note and toast
                        // appear. Example with inventory "3": the field shows "3", plus gives 4,
                        // and the text stays "3".
                        if (num > Integer.parseInt(quoteProduct.inventory)) {
                            CustomAlarmView.showToast(QuoteDetailActivity.this, "不要太贪心哦，已经超过配件库存啦!");
                            tvOverInventory.setVisibility(View.VISIBLE);
                            tvOverInventory.setText("仅存" + quoteProduct.inventory + "件");
                        } else {
                            etQuateCount.setText(num + "");
                            tvOverInventory.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (v.getTag().equals("-")) {
                --num;
                // Decrementing from "1" gives 0, so the toast shows and the field stays at "1".
                if (num < 1) {
                    CustomAlarmView.showToast2(QuoteDetailActivity.this, "不能再少啦!", "您要修改的商品至少为1件哦");
                    etQuateCount.setText("1");
                } else {
                    // The note is hidden only for inventory-bound sources and only once the new
                    // count is strictly below inventory. Example with inventory "5": stepping from
                    // 5 to 4 hides it.
                    if (!("5".equals(quoteProduct.source) || "6".equals(quoteProduct.source)) && num < Integer.parseInt(quoteProduct.inventory)) {
                        tvOverInventory.setVisibility(View.GONE);
                    }
                    // This write passes through the text watcher, which recomputes the total.
                    etQuateCount.setText(num + "");
                }
            }
        } else {
            etQuateCount.setText("1");
        }
    }

    private void buyRequest(List<InquiryOrderConfirmRequestBean.InquiryOrderBuy> quoteList) {
        // Sends the inquiry id and the one-entry quote list as unencrypted JSON. Errors are
        // reported against mRootView, and no loading layout is shown.
        InquiryOrderConfirmRequestFilter inquiryConfirmRequestFilter = new InquiryOrderConfirmRequestFilter(this);
        inquiryConfirmRequestFilter.inquiryOrderConfirmRequestBean.paras.inquiryId = inquiryId;
        inquiryConfirmRequestFilter.inquiryOrderConfirmRequestBean.paras.quoteList = quoteList;
        inquiryConfirmRequestFilter.offerErrorParams(mRootView);
        inquiryConfirmRequestFilter.isNeedLoaddingLayout = false;
        inquiryConfirmRequestFilter.isTransparence = true;
        inquiryConfirmRequestFilter.isNeedNoNetLayout = true;
        inquiryConfirmRequestFilter.isNeedEncrypt = false;
        inquiryConfirmRequestFilter.setDebug(false);
        inquiryConfirmRequestFilter.upLoaddingJson(inquiryConfirmRequestFilter.inquiryOrderConfirmRequestBean);
        inquiryConfirmRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryOrderConfirm>() {
            @Override public void onSuccess(InquiryOrderConfirm result) {
                // respCode must be numeric. 0 opens the order detail with the result, and
                // REORDER_TO_FRONT reuses an existing instance of that activity. 1, 2 and any
                // other code show the same two-line notice. 101 shows a single line.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        Intent intent = new Intent(QuoteDetailActivity.this, InquiryOrderDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("InquiryOrderConfirm", result);
                        startActivity(intent);
                        break;
                    case 1:
                        centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
                        processUIByNet();
                        break;
                    case 2:
                        centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
                        processUIByNet();
                        break;
                    case 101: //后台服务器数据异常
                        centerShowPopwindow("后台程序异常");
                        break;
                    default:
                        centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
                        processUIByNet();
                        break;
                }
            }

            @Override public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Any transport or server failure gets a single-line notice. The failure details
                // are not shown.
                centerShowPopwindow("购买失败");
            }
        });
    }

    private void centerShowPopwindow(String string) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(QuoteDetailActivity.this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        View parentView = CenterAlertViewUtil.getParentView();
        TextView tvPopContent = (TextView) parentView.findViewById(R.id.tvPopContent);
        tvPopContent.setText(string);
        // Cancels any pending auto-dismiss left by an earlier popup, so an old timer cannot close
        // this one early. It then schedules a close after defaultDissmissTime.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    public void centerShowPopwindow2(String string, String string2) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_dialog_expansioninquiry, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x575), getResources().getDimensionPixelOffset(R.dimen.y226));
        View parentView = CenterAlertViewUtil.getParentView();
        TextView tvPopContent = (TextView) parentView.findViewById(R.id.tvPopContent);
        tvPopContent.setText(string);
        TextView tvBottomContent = (TextView) parentView.findViewById(R.id.tvBottomContent);
        tvBottomContent.setText(string2);
        // Clears pending dismiss runnables on mHandler, for the same reason as in
        // centerShowPopwindow.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * 语音展示
     */
    private void processAudio(InquiryQuoteList.QuotePartsInfo quoteProduct) {
        if (quoteProduct.voices != null && quoteProduct.voices.size() > 0) {
            tvRadioTitle.setVisibility(View.VISIBLE);
            llAudio.setVisibility(View.VISIBLE);
            // The title shows the number of voice entries received, for example three entries give
            // "语音(3)".
            tvRadioTitle.setText("语音(" + quoteProduct.voices.size() + ")");
            IInquiryUploadEntity mInquiryUploadEntity = new IInquiryUploadEntity();
            mAudioItemList = new ArrayList<>();
            for (int ii = 0; ii < quoteProduct.voices.size(); ii++) {
                AudioItem item = new AudioItem();
                // An entry with both path and time empty ends the whole method. No rows are drawn,
                // even for entries before it, and the title and llAudio stay visible.
                if (StringUtils.isEmpty(quoteProduct.voices.get(ii).voicePath) && StringUtils.isEmpty(quoteProduct.voices.get(ii).voiceTime)) {
                    return;
                }
                item.serverSourcePath = quoteProduct.voices.get(ii).voicePath;
                try {
                    // A non-numeric voiceTime is logged and the clip is shown as 0 seconds.
                    item.seconds = Integer.parseInt(quoteProduct.voices.get(ii).voiceTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    item.seconds = 0;
                }
                mAudioItemList.add(item);
            }
            mInquiryUploadEntity.setAudioItemList(mAudioItemList);

            llAudio.removeAllViews();
            for (int ii = 0, size = mAudioItemList.size(); ii < size; ii++) {
                final AudioItem item = mAudioItemList.get(ii);
                View addView = LayoutInflater.from(this).inflate(R.layout.view_voice_item_quote, null);
                AudioPlayEnquiryView chat_play_btn = (AudioPlayEnquiryView) addView.findViewById(R.id.chat_play_btn);
                // The tag holds the row index, which the click handler uses to look up the same
                // AudioItem in mAudioItemList.
                chat_play_btn.setTag(ii); // 指定tag
                chat_play_btn.setPositionTv(ii + 1);
                chat_play_btn.setSecondTv(item.seconds);
                chat_play_btn.setOnClickListener(new View.OnClickListener() {

                    @Override public void onClick(View v) {
                        AudioPlayEnquiryView bufferAudioPlayEnquiryView;
                        bufferAudioPlayEnquiryView = (AudioPlayEnquiryView) v;
                        int tag = (Integer) v.getTag();
                        final AudioItem item = mAudioItemList.get(tag);
                        if (item == null) {
                            return;
                        }
                        // The button's own label decides the action. "点击播放" starts playback and
                        // "点击停止" stops it, so the label must always match the player's state.
                        if (TextUtils.equals(((AudioPlayEnquiryView) v).getTv().getText().toString(), "点击播放")) {
                            // Only one clip plays at a time. The previous button's label is reset,
                            // and the player is stopped before the new clip starts.
                            if (mCurPlayBt != null && mCurPlayBt != bufferAudioPlayEnquiryView) {
                                mCurPlayBt.setTv("点击播放");
                            }
                            mCurPlayBt = bufferAudioPlayEnquiryView;
                            bufferAudioPlayEnquiryView.setTv("点击停止");
                            MediaPlayerUtil.stop();
                            // A non-empty local source path is preferred. Otherwise the server
                            // path is played.
                            MediaPlayerUtil.start(!TextUtils.isEmpty(item.getSourcePath())?item.getSourcePath():item.getServerSourcePath(), new MediaPlayer.OnCompletionListener() {

                                        @Override public void onCompletion(MediaPlayer arg0) {
                                            // On completion, mCurPlayBt is reset rather than the
                                            // clicked button. The last button started is the one
                                            // still labelled "点击停止".
                                            if (mCurPlayBt != null) {
                                                mCurPlayBt.setTv("点击播放");
                                            }
                                            MediaPlayerUtil.stop();
                                        }
                                    }, new MediaPlayerUtil.OnPlayerStopListener() {

                                        @Override public void onPlayerStop() {
                                        }

                                        @Override public void onPlayerStopError() {
                                            if (mCurPlayBt != null) {
                                                mCurPlayBt.setTv("点击播放");
                                            }
                                            MediaPlayerUtil.stop();
                                        }
                                    }

                            );
                        } else if (item != null && TextUtils.equals(bufferAudioPlayEnquiryView.getTv().getText().toString(), "点击停止")) {
                            //设置停止
                            bufferAudioPlayEnquiryView.setTv("点击播放");
                            MediaPlayerUtil.stop();
                        }
                    }
                });
                llAudio.addView(addView);
            }
        } else {
            // vLine is hidden only when there are no voices. The early return above leaves it
            // alone.
            tvRadioTitle.setVisibility(View.GONE);
            llAudio.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the gallery pages from mImageViews. Each page object is the View itself, which is why
     * isViewFromObject compares by identity.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position % mImageViews.size() <= mImageViews.size()) {
                container.removeView(mImageViews.get(position % mImageViews.size()));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts the page at index 0 of the container and returns the same View as the page
            // key.
            container.addView(mImageViews.get(position % mImageViews.size()), 0);
            return mImageViews.get(position % mImageViews.size());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue = false;
        // A first back press, with repeat count 0, goes through backToFront so the result data is
        // set, and the event is consumed. Auto-repeated back events and other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToFront();
            isTrue = true;
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }

    @Override public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        // Stops any clip when the activity leaves the foreground, and resets the button that was
        // playing so its state matches the stopped player.
        MediaPlayerUtil.stop();
        if (mCurPlayBt != null) {
            mCurPlayBt.setAudioPlayingState(AudioPlayEnquiryView.AudioPlayingState.AudioPlaying_Stop);
        }
        super.onPause();
    }

}
