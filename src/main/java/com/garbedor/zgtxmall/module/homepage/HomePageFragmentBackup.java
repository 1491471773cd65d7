/*
 * Home screen fragment for the mall app. onCreate inflates the layout once, wires the entry tiles
 * to their target activities, and requests banner ads. The request uses the login or non-login
 * endpoint, chosen by the login flag stored in SharedPreferences. Ads go to a
 * CycleViewPagerFragment; when there are none, or the request fails, a static image is shown
 * instead. Scrolling fades in the title bar background. The enquiry entry is shown or hidden from
 * a cached preference or a server reply, and this is rechecked on onResume and on HomeActivity
 * callbacks. onPause reports the time elapsed since onCreate.
 */
package com.garbedor.zgtxmall.module.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UpdateVersion;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.view.MyScrollView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.business.FindMainBusinessActivity;
import com.garbedor.zgtxmall.module.inquiry.MakeEnquiryActivity;
import com.garbedor.zgtxmall.module.inquiry.MesInquiryShadeActivity;
import com.garbedor.zgtxmall.module.integralmall.IntegarlMallActivity;
import com.garbedor.zgtxmall.module.searchparts.GoodsClassifyActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchPageActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarActivity;
import com.garbedor.zgtxmall.network.javabean.Banner;
import com.garbedor.zgtxmall.network.javabean.IsShowInquiry;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.requestfilter.BannerLoginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.BannerUnloginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.IsShowInquiryRequestFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that keeps one inflated root view for its whole life and re-serves it from
 * onCreateView. It implements HomeActivity.OnHomeActivityChanged so the host activity can ask it
 * to refresh the enquiry entry.
 */
@Instrumented
public class HomePageFragmentBackup extends Fragment implements HomeActivity.OnHomeActivityChanged {
    private String bannerUrl = "javascript:;";
    /**
     * Banner pages handed to topCycle: the real ads plus one extra page at each end, so it holds
     * ADList.size() + 2 views after banner() runs.
     */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private List<Banner.BannerDetail> ADList = new ArrayList<>();
    private View rootView;
    private CycleViewPagerFragment topCycle;
    private TextView tvEnquiry, tvSearch, tvGoldenEgg, tvPoint, tvExchange, tvSearchPart, tvSearchTitle;
    /**
     * isLogin is read from SharedPreferences in processUIByNet and again on each onResume;
     * processInquiryVisibility depends on its current value.
     */
    private boolean isLogin, isFristClick;
    private ImageView ivBanner, btn_car;
    private MyScrollView svContent;
    private LinearLayout llTitle;
    private Drawable drawable;
    private final static int START_ALPHA = 0;
    private final static int END_ALPHA = 255;
    /**
     * Scroll distance in pixels over which the title background goes from fully transparent to
     * opaque; it is the divisor in the alpha formula, so it must be nonzero.
     */
    private int fadingHeight = 0;
    /**
     * Set by changeCarIcon when a saved car style exists; while true, the scroll listener stops
     * swapping the car button image.
     */
    private boolean isCarExist = false;
    /**
     * Set once in onCreate, so every onPause measures from creation, not from the latest resume.
     */
    private long pageStartTime;

    /**
     * Click handler for banner pages; position is the index in the padded page list, so positions
     * 1 to 3 are the first three real ads.
     */
    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {
        @Override
        public void onImageClick(Banner.BannerDetail info, int position, View imageView) {
            // A link equal to "javascript:;" means the ad has no target, so clicks on it are
            // ignored.
            if (!info.link.equalsIgnoreCase("javascript:;")) {
                Intent toAD = new Intent(getActivity(), ADActivity.class);
                toAD.putExtra(Constants.URL, info.link);
                toAD.putExtra("mobType", 2);
                Log.i("MobStatistics", "position " + position);
                // Positions 1, 2 and 3 report their own event and pass bannerPosition 0, 1 and 2.
                // Any other position still opens ADActivity, but with no statistics event and no
                // bannerPosition extra.
                switch (position) {
                    case 1:
                        MobUtil.MobStatistics(getActivity(), 0, "homePage_banner_I_click", 0);
                        toAD.putExtra("bannerPosition", 0);
                        break;
                    case 2:
                        MobUtil.MobStatistics(getActivity(), 0, "homePage_banner_II_click", 0);
                        toAD.putExtra("bannerPosition", 1);
                        break;
                    case 3:
                        MobUtil.MobStatistics(getActivity(), 0, "homePage_banner_III_click", 0);
                        toAD.putExtra("bannerPosition", 2);
                        break;
                }
                startActivity(toAD);
            }
        }
    };

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment; onResume uses it for a delayed flag reset.
     */
    Handler homeHandler = new Handler();

    /**
     * The order matters: views must be found before processUI wires them, and configImageLoader in
     * processUI must run before processUIByNet can deliver banners that call displayImage.
     * processUI's enquiry check runs before processUIByNet sets isLogin, so on first creation it
     * sees isLogin as false; onResume reads the flag again and rechecks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    private void getDataFromOtherComponent() {
        // Only the UpdateVersion constructor runs here, with the hosting activity, 1 and null; no
        // reference to the object is kept.
        UpdateVersion update = new UpdateVersion(HomePageFragmentBackup.this.getActivity(), 1, null);
    }

    // 找容器
    private void findViewFromLayout() {
        // 主View
        rootView = View.inflate(getActivity(), R.layout.fragment_homepage, null);
        // （寻找店铺、寻找夺金蛋）
        tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
        // The entry tiles, grouped under one row of the layout.
        tvGoldenEgg = (TextView) rootView.findViewById(R.id.tvGoldenEgg);
        tvPoint = (TextView) rootView.findViewById(R.id.tvPoint);
        tvExchange = (TextView) rootView.findViewById(R.id.tvExchange);
        tvEnquiry = (TextView) rootView.findViewById(R.id.tvEnquiry);
        tvSearchPart = (TextView) rootView.findViewById(R.id.tvSearchPart);
        // topCycle is looked up in the activity's fragment manager, not in rootView, so the
        // hosting activity's layout must contain a fragment with id topCycle before this fragment
        // is created.
        topCycle = (CycleViewPagerFragment) this.getActivity().getSupportFragmentManager().findFragmentById(R.id.topCycle);
        ivBanner = (ImageView) rootView.findViewById(R.id.ivBanner);
        btn_car = (ImageView) rootView.findViewById(R.id.btn_car);
        tvSearchTitle = (TextView) rootView.findViewById(R.id.tvSearchTitle);
        svContent = (MyScrollView) rootView.findViewById(R.id.svContent);
        llTitle = (LinearLayout) rootView.findViewById(R.id.llTitle);
    }

    // 找容器后的一些处理
    private void processUI() {
        // Sets up the scroll-driven title fade before the tiles are wired; each helper below
        // attaches one click listener.
        processTitleColor();
        getActivity().getSupportFragmentManager().beginTransaction().hide(topCycle);
        configImageLoader();
        // 搜索店铺
        searchStore();
        // 夺金蛋
        hitGoldenEgg();
        // 积分管理
        pointManger();
        // 询价单
        enquiryOrder();
        // 主动采购
        initiativePurchase();
        // 专属兑换
        exclusiveExchange();
        // 进入搜索配件页面
        enterSearchPage();
        carSelect();
    }

    // 设置标题色
    private void processTitleColor() {
        // The color drawable is kept in a field so the scroll listener can keep changing its
        // alpha; it starts fully transparent.
        drawable = this.getResources().getDrawable(R.color.firstpage_title_bg);
        drawable.setAlpha(START_ALPHA);
        llTitle.setBackground(drawable);
        fadingHeight = getResources().getDimensionPixelOffset(R.dimen.y370);
        svContent.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy) {
                // 如果不存在车，才做变化
                if (!isCarExist) {
                    // Any scroll past 1 pixel shows the alternate car button image; returning to y
                    // of 0 or 1 restores the normal one.
                    if (y > 1)
                        btn_car.setImageResource(R.drawable.select_car_btn_l);
                    else
                        btn_car.setImageResource(R.drawable.select_car_btn_n);
                }

                // Linear fade with integer arithmetic, capped at END_ALPHA. Example with
                // fadingHeight 370: y = 185 gives 185 * 255 / 370 = 127, and y = 500 gives 344,
                // which is capped to 255.
                int mAlpha = START_ALPHA + y * (END_ALPHA - START_ALPHA) / fadingHeight;
                drawable.setAlpha(mAlpha > END_ALPHA ? END_ALPHA : mAlpha);
            }
        });
    }

    // 主动采购
    private void initiativePurchase() {
        tvSearchPart.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tile is disabled and enabled again around startActivity; the category-search
                // event is reported after the activity is launched.
                tvSearchPart.setClickable(false);
                Intent intent = new Intent(getActivity(), GoodsClassifyActivity.class);
                startActivity(intent);
                tvSearchPart.setClickable(true);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_searchByClass_click", 0);
            }
        });
    }

    /**
     * 改变 车icon
     */
    private void changeCarIcon() {

        // Reads the car style saved by CarStyleManager; null means no car has been chosen.
        SearchCarKeywordAssociation.CarStyle carStyle = CarStyleManager.loadCarStyle(getActivity());
        if (carStyle != null) {
            isCarExist = true;
            // When the saved car has no logo URL, isCarExist is still true but the button image is
            // left as it is, so scrolling no longer changes it.
            if (carStyle.carBrandLogo != null && carStyle.carBrandLogo.length() > 0) {
                // Picasso shows the default car button while loading and if the logo fails, so the
                // button never goes blank.
                Picasso.with(getActivity())
                        .load(carStyle.carBrandLogo)
                        .error(R.drawable.select_car_btn_n)
                        .placeholder(R.drawable.select_car_btn_n)
                        .into(btn_car);
                Log.d("BBB", "存在车型logo url" + carStyle.carBrandLogo);
            }
        } else
            isCarExist = false;
    }

    private void carSelect() {
        btn_car.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_selectCarType_click", 0);
                // 重置判断变量
                Constants.judgeSelectCar = 0;

                // These static Constants flags are shared across the process; they are reset to 0
                // before SelectCarActivity opens so that screen starts from a known state.
                Constants.searchCarsTag = 0;
                Constants.selectCarFragment = 0;
                Intent intent = new Intent(getActivity(), SelectCarActivity.class);
                startActivity(intent);
            }
        });
    }

    // 进入搜索配件页面
    private void enterSearchPage() {
        tvSearchTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_searchPart_click", 0);
                Intent intent = new Intent(getActivity(), SearchPageActivity.class);
                startActivity(intent);
            }
        });
    }

    // 询价单
    private void enquiryOrder() {
        // 设置询价单的显示与否
        processInquiryVisibility();
        // Uses MyOnClickListener so the handler can call its specilCheck gate before acting.
        tvEnquiry.setOnClickListener(new MyOnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 完全登陆
                if (!super.specilCheck(getActivity(), true, 10)) {
                    tvEnquiry.setClickable(true);
                    return;
                }
                processEnquiryFirst();
                MobUtil.MobStatistics(getActivity(), 0, "homePage_needInquiry_click", 0);
            }
        });
    }

    // 设置询价单的显示与否
    private void processInquiryVisibility() {
        // Three cases: not logged in hides the entry; logged in with a cached value of null, empty
        // or "N" asks the server; any other cached value shows the entry without a request.
        Log.i("homefragment", "processInquiryVisibility");
        // 从Sharepreference中获取是否显示询价单信息
        String spIsShowInquiry = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName,
                Constants.spIsShowInquiry);
        // 没登陆
        if (!isLogin) {
            tvEnquiry.setVisibility(View.GONE);
        }
        // 登陆后，SharePreference中为N或空就发请求
        else if (spIsShowInquiry == null || spIsShowInquiry.isEmpty() || spIsShowInquiry.equalsIgnoreCase("N")) {
            // Runs asynchronously; the entry keeps its current visibility until onSuccess or
            // onFailed arrives.
            IsShowInquiryRequestFilter isShowInquiryRequestFilter = new IsShowInquiryRequestFilter(
                    (BaseParentActivity) getActivity());
            isShowInquiryRequestFilter.isNeedEncrypt = false;
            isShowInquiryRequestFilter.upLoaddingJson(isShowInquiryRequestFilter.isShowInquiryRequestBean);
            isShowInquiryRequestFilter.setDebug(false);
            isShowInquiryRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<IsShowInquiry>() {

                @Override
                public void onSuccess(IsShowInquiry result) {

                    // respCode must be a numeric string, since it is parsed with Integer.parseInt.
                    // Codes other than 0 and 1 leave the visibility unchanged.
                    switch (Integer.parseInt(result.respCode)) {
                        case 0:
                            // 询价单显示与隐藏
                            if (result.isShowInquiry.equalsIgnoreCase("Y")) {
                                // Only a "Y" answer is written to the cache, so after an "N"
                                // answer the next check sends the request again.
                                tvEnquiry.setVisibility(View.VISIBLE);
                                // 保存到Sharepreference中
                                SharedPreferencesUtil.setStringValue(getActivity(), Constants.spXmlName,
                                        Constants.spIsShowInquiry, result.isShowInquiry);
                            } else {
                                tvEnquiry.setVisibility(View.GONE);
                            }

                            break;
                        case 1:
                            tvEnquiry.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                    // A failed request hides the entry, whatever it showed before.
                    tvEnquiry.setVisibility(View.GONE);
                }
            });
            // 从Sharepreference中获取到信息
        } else {
            tvEnquiry.setVisibility(View.VISIBLE);
        }
    }

    // 处理询价单第一次点击显示
    private void processEnquiryFirst() {
        // 取出第一次点击询价单状态
        isFristClick = SharedPreferencesUtil.getBooleanValue(getActivity(), Constants.spXmlName,
                Constants.spSellerInquiryFirst);
        // 第一次点击询价单
        if (!isFristClick) {
            // addGuideEnquiryImage also saves the flag; writing true a second time has no further
            // effect.
            addGuideEnquiryImage();
            // 取反第一次点击状态
            saveInquirytate();
        }
        // 非第一次点击
        else {
            // The statistics event is reported only on clicks after the first, where the enquiry
            // page itself opens.
            MobUtil.MobStatistics(getActivity(), 0, "needInquiryPage_addInquiry_click", 0);
            Intent intent = new Intent(getActivity(), MakeEnquiryActivity.class);
            startActivity(intent);
        }
    }

    // 增加询价单的引导图
    private void addGuideEnquiryImage() {
        // 存储询价单的第一次状态
        saveInquirytate();
        Intent intent = new Intent(getActivity(), MesInquiryShadeActivity.class);
        startActivity(intent);
    }

    // 存储询价单的第一次状态
    private void saveInquirytate() {
        // 把第一次点击标志改成TRUE
        SharedPreferencesUtil.setBooleanValue(getActivity(), Constants.spXmlName, Constants.spSellerInquiryFirst,
                true);
    }

    private void configImageLoader() {
        // Placeholder settings apply to every displayImage call made without its own options,
        // which includes getImageView.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_placeholder_bg_n)// 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.banner_placeholder_bg_n)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.banner_placeholder_bg_n) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .build();

        // Initialises the global ImageLoader singleton. LIFO processing loads the newest requested
        // image first, MD5 names the disk cache files, and only one size of each image is kept in
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(options).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * banner
     */
    private void banner(List<Banner.BannerDetail> url) {
        // ADList becomes the same list object the caller passed in, and Collections.reverse
        // reorders it in place, so the caller's list is reversed as well.
        ADList = url;
        Collections.reverse(ADList);

        // The list must be non-empty, since get(size - 1) and get(0) are used; both callers only
        // call this when adContentList has entries. Example: ads A, B, C reverse to C, B, A, and
        // the pages become A, C, B, A, C, with the last ad in front and the first ad at the end.
        this.imageViewList.add(getImageView(getActivity(), ADList.get(ADList.size() - 1).imageUrl));
        for (int i = 0; i < ADList.size(); i++) {
            this.imageViewList.add(getImageView(getActivity(), ADList.get(i).imageUrl));
        }

        this.imageViewList.add(getImageView(getActivity(), ADList.get(0).imageUrl));

        // With a single ad, automatic turning and swiping are switched off and setIndicatorIsShow
        // is called; with two or more both are switched on.
        if (ADList.size() == 1) {
            this.topCycle.setIndicatorIsShow();
            this.topCycle.setWheel(false);
            this.topCycle.setScrollable(false);
        } else {
            this.topCycle.setWheel(true);
            this.topCycle.setScrollable(true);
        }

        this.topCycle.setCycle(true);
        this.topCycle.setData(imageViewList, ADList, mAdCycleViewListener);
        // Passes 4000 to topCycle's setTime; the value is given in milliseconds if topCycle treats
        // it as a delay.
        this.topCycle.setTime(4000);
        this.topCycle.setIndicatorCenter();

    }

    private ImageView getImageView(Context context, String url) {
        // Each page is a fresh view inflated from view_banner; the image is loaded into it
        // asynchronously by the singleton ImageLoader set up in configImageLoader.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }

    // ----------------------------------------------------------------
    // 搜索店铺
    private void searchStore() {
        tvSearch.setClickable(false);
        tvSearch.setOnClickListener(new MyOnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 完全登陆
                if (!super.specilCheck(getActivity(), true, 10)) {
                    tvSearch.setClickable(true);
                    return;
                }
                MobUtil.MobStatistics(getActivity(), 0, "homePage_findBusis_click", 0);
                Intent toFind = new Intent(getActivity(), FindMainBusinessActivity.class);
                startActivity(toFind);
                tvSearch.setClickable(true);
            }
        });
    }

    // 夺金蛋
    private void hitGoldenEgg() {
        tvGoldenEgg.setClickable(false);
        tvGoldenEgg.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 完全登陆
                if (!super.check(getActivity(), true)) {
                    tvGoldenEgg.setClickable(true);
                    return;
                }
                MobUtil.MobStatistics(getActivity(), 0, "homePage_breakEggPag_click", 0);
                Intent intent = new Intent(getActivity(), ADActivity.class);
                // The static EntryPageName.debug flag is cleared before getURL(54) builds the base
                // URL, and the H5 page path is appended to that base.
                EntryPageName.debug = false;
                intent.putExtra(Constants.URL,
                        EntryPageName.getURL(54) + "h5/eggindex.html");
                // mobType tells ADActivity which entry opened it: 0 for this tile, 1 for points, 2
                // for banners.
                intent.putExtra("mobType", 0);
                startActivity(intent);
                tvGoldenEgg.setClickable(true);
            }
        });
    }

    // 积分管理
    private void pointManger() {
        tvPoint.setClickable(false);
        tvPoint.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 完全登陆
                if (!super.check(getActivity(), true)) {
                    tvPoint.setClickable(true);
                    return;
                }
                MobUtil.MobStatistics(getActivity(), 0, "homePage_pointDrawPage_click", 0);
                Intent intent = new Intent(getActivity(), ADActivity.class);
                EntryPageName.debug = false;
                intent.putExtra(Constants.URL,
                        EntryPageName.getURL(54) + "h5/index.html");
                // Same flow as the golden egg tile, with a different H5 page path and mobType 1.
                intent.putExtra("mobType", 1);
                startActivity(intent);
                tvPoint.setClickable(true);
            }
        });
    }

    // 专属兑换
    private void exclusiveExchange() {
        tvExchange.setClickable(false);
        tvExchange.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 完全登陆
                if (!super.check(getActivity(), true)) {
                    tvExchange.setClickable(true);
                    return;
                }
                MobUtil.MobStatistics(getActivity(), 0, "homePage_appExchange_click", 0);
                // Unlike the other two gated tiles, this one opens a native activity rather than
                // ADActivity.
                Intent intent = new Intent(getActivity(), IntegarlMallActivity.class);
                startActivity(intent);
                tvExchange.setClickable(true);
            }
        });
    }

    // 网络
    private void processUIByNet() {
        // Stores the login flag in isLogin for later use and picks which banner endpoint to call;
        // both endpoints request the same ad position.
        isLogin = SharedPreferencesUtil.getBooleanValue(getActivity(), Constants.spXmlName, Constants.spLoginStatus);
        if (!isLogin) {
            getBannerUnlogin();
        } else {
            getBannerLogin();
        }
    }

    /**
     * 未登陆：banner
     */

    private void getBannerUnlogin() {
        BannerUnloginRequestFilter bannerUnloginRequestFilter = new BannerUnloginRequestFilter(
                (BaseParentActivity) getActivity());
        // The non-login request is sent with encryption turned off; the login variant below sets
        // isTransparence instead.
        bannerUnloginRequestFilter.isNeedEncrypt = false;
        bannerUnloginRequestFilter.bannerUnloginRequestBean.paras.adPositionId = "APP_INDEX_BANNER";
        bannerUnloginRequestFilter.upLoaddingJson(bannerUnloginRequestFilter.bannerUnloginRequestBean);
        bannerUnloginRequestFilter.setDebug(false);
        bannerUnloginRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Banner>() {
            @Override
            public void onSuccess(Banner result) {
                // Only respCode 0 changes the screen; other codes leave the banner area as it was.
                // A zero-length ad list shows the static ivBanner, and a non-empty one hides it
                // and builds the carousel.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        if (result == null || result.adContentList.size() == 0) {
                            ivBanner.setVisibility(View.VISIBLE);
                            getActivity().getSupportFragmentManager().beginTransaction().hide(topCycle);
                        } else {
                            ivBanner.setVisibility(View.GONE);
                            getActivity().getSupportFragmentManager().beginTransaction().show(topCycle);
                            banner(result.adContentList);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On failure, the static banner image is shown.
                ivBanner.setVisibility(View.VISIBLE);
                getActivity().getSupportFragmentManager().beginTransaction().hide(topCycle);
            }
        });
    }

    /**
     * 登陆：banner
     */

    private void getBannerLogin() {

        BannerLoginRequestFilter bannerRequestFilter = new BannerLoginRequestFilter((BaseParentActivity) getActivity());
        // Sets isTransparence on the login request; this flag is not set on the non-login request.
        bannerRequestFilter.isTransparence = true;
        bannerRequestFilter.bannerRequestBean.paras.adPositionId = "APP_INDEX_BANNER";
        bannerRequestFilter.upLoaddingJson(bannerRequestFilter.bannerRequestBean);
        bannerRequestFilter.setDebug(false);
        bannerRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Banner>() {
            @Override
            public void onSuccess(Banner result) {
                // Handles the reply the same way as the non-login request: respCode 0 with ads
                // builds the carousel, respCode 0 with no ads shows the static image, and other
                // codes do nothing.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:

                        if (result == null || result.adContentList.size() == 0) {
                            ivBanner.setVisibility(View.VISIBLE);
                            getActivity().getSupportFragmentManager().beginTransaction().hide(topCycle);
                        } else {
                            ivBanner.setVisibility(View.GONE);
                            getActivity().getSupportFragmentManager().beginTransaction().show(topCycle);
                            banner(result.adContentList);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                ivBanner.setVisibility(View.VISIBLE);
                getActivity().getSupportFragmentManager().beginTransaction().hide(topCycle);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView was built in onCreate and is reused each time the view is recreated. A View can
        // have only one parent, so it is detached from any previous container before it is
        // returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

        // Three seconds after each resume, the static Constants.ForceToHome flag is cleared if it
        // was set.
        homeHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (Constants.ForceToHome)
                    Constants.ForceToHome = false;
            }
        }, 3000);

        // The car icon, the login flag and the enquiry entry are all refreshed on every resume, so
        // changes made on other screens show up here. isLogin must be read before
        // processInquiryVisibility uses it.
        changeCarIcon();
        isLogin = SharedPreferencesUtil.getBooleanValue(getActivity(), Constants.spXmlName, Constants.spLoginStatus);
        processInquiryVisibility();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        // Elapsed value is end minus start, in whatever unit MyDateUtils.getStringToDate returns.
        // Example: start 1000 and end 61000 report 60000. The cast to int truncates values beyond
        // the int range.
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        long durationTime = pageEndTime - pageStartTime;
        MobUtil.MobStatistics(getActivity(), 1, "duration_Home", (int) durationTime);
    }

    /**
     * 设置首页状态
     */
    private void saveHomeState() {
        // Writes true to the spHomeFirst preference.
        SharedPreferencesUtil.setBooleanValue(getActivity(), Constants.spXmlName, Constants.spHomeFirst, true);
    }

    @Override
    public void fromHomeActivity() {
        // Uses the isLogin value read most recently; it does not read the login flag again.
        processInquiryVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Passes the hidden state to the VdsAgent instrumentation after the base Fragment handles
        // it.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the visibility hint to the VdsAgent instrumentation after the base Fragment
        // stores it.
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
