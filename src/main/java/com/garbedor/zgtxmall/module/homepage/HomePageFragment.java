/*
 * Builds and drives the mall's home screen: a pull-to-refresh list whose header holds a banner
 * carousel, quick-entry tiles, up to seven recommendation pages, promotion images, up to four
 * featured-dealer cards and a rotating winners ticker. onCreate inflates rootView and headView
 * once and wires every listener, and onCreateView only hands that cached view back. Network loads
 * start in onResume (the full set on the first resume, inquiry and banner only afterwards), on
 * pull-to-refresh, and after a city or login change; each request filter's callback passes its
 * response to a process method that rebuilds one header section. The chosen city lives both in the
 * spCity/spProvince/spDistinct fields and in shared preferences, and the request builders read the
 * preferences, not the fields. A background Timer and delayed Runnables post their UI work to
 * homeHandler, and a sticky EventBus CityChangeEvent can lead to a dialog offering to switch
 * cities.
 */
package com.garbedor.zgtxmall.module.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.httputil.EntryPageName;
import com.example.responsejavabean.RequestError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.CommonFragmentAdapter;
import com.garbedor.zgtxmall.common.adapter.HomeListViewAdapter;
import com.garbedor.zgtxmall.common.util.CallServiceUtil;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.LocationUtil;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.SPCityUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UpdateVersion;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.EnquiryProcessUtil;
import com.garbedor.zgtxmall.common.util.enquiry.NetworkUtils;
import com.garbedor.zgtxmall.common.view.HomeRefreshListView;
import com.garbedor.zgtxmall.common.view.MyViewPager;
import com.garbedor.zgtxmall.common.view.OnRefreshListener;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.controller.MyRedPackageController;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.event.CityEvent;
import com.garbedor.zgtxmall.module.business.FindMainBusinessActivity;
import com.garbedor.zgtxmall.module.city.CityPickerActivity;
import com.garbedor.zgtxmall.module.mine.AlreadyBindBankCardInfoActivity;
import com.garbedor.zgtxmall.module.mine.NoBindBankCardActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketActivity;
import com.garbedor.zgtxmall.module.searchparts.GoodsClassifyActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchPageActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarActivity;
import com.garbedor.zgtxmall.module.waybill.WaybillSearchActivity;
import com.garbedor.zgtxmall.network.javabean.Banner;
import com.garbedor.zgtxmall.network.javabean.GoldProvider;
import com.garbedor.zgtxmall.network.javabean.GoldProvider.Provider;
import com.garbedor.zgtxmall.network.javabean.HomePromotion;
import com.garbedor.zgtxmall.network.javabean.HomePromotion.PromotionDetail;
import com.garbedor.zgtxmall.network.javabean.HomeRecommendProduct;
import com.garbedor.zgtxmall.network.javabean.HomeRecommendProduct.HomeRecommend;
import com.garbedor.zgtxmall.network.javabean.HomeWiningList;
import com.garbedor.zgtxmall.network.javabean.HomeWiningList.HomeWining;
import com.garbedor.zgtxmall.network.javabean.IsShowInquiry;
import com.garbedor.zgtxmall.network.javabean.RedPackageTakeOutResponse;
import com.garbedor.zgtxmall.network.requestfilter.BannerLoginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.BannerUnloginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.GoldProviderRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.HomePromotionRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.HomeRecommendProductRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.HomeWiningListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.IsShowInquiryRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Instrumented
public class HomePageFragment extends Fragment implements HomeActivity.OnHomeActivityChanged {
    private static final int END_ALPHA = 255;
    private static final int START_ALPHA = 0;
    private RelativeLayout rlSearchPart, rlSearchBussiness, rlWaybill, rlSearchCarStyle, rlInquiry, rlViewPagerParent;
    private LinearLayout llTitle, llLineOne, llLineTwo, llPromotion, llScroll,llGoldProvider,llLocation;
    private View rootView;
    private View headView;
    private TextView tvSearchTitle, tvRedPocket;
    private FrameLayout fmBanner;
    private RelativeLayout rlBanner;
    private RadioGroup rgResultTitle;
    private RadioButton rbTire;
    private HomeRefreshListView lvBody;
    private MyViewPager vpRecommend;
    private HorizontalScrollView hzTitle;
    private ImageView ivBanner, ivPromotion, ivRecommendRight;
    private CommonFragmentAdapter localFragAdapter;
    FragmentTransaction fragmentTransaction;
    private String bannerUrl = "javascript:;";
    private TextView tvCallService, tvBackTop;
    /**
     * Image views handed to the carousel, rebuilt by initBanner with one extra copy at each end of
     * the banner list; for banners [C,B,A] after reversal it holds views for A, C, B, A, C.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Banner entities that match imageViewList; initBanner points it at the response's own list
     * and reverses that list in place.
     */
    private List<Banner.BannerDetail> ADList = new ArrayList<>();
    private int fadingHeight = 0;
    private boolean isCarExist = false;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Carousel child fragment added once in processIvBanner and then only reconfigured by
     * initBanner on each banner response.
     */
    private CycleViewPagerFragment topCycleFragment;
    /**
     * Set once in onCreate; onPause subtracts it from the current time to report the time spent on
     * the home page.
     */
    private long pageStartTime;
    /**
     * True while the static ivBanner image is shown instead of the carousel; mAdCycleViewListener
     * ignores carousel clicks while it is set.
     */
    private boolean bannerFragmentHide = false;
    /**
     * Used on follower counts of 10000 or more, which are first reduced by integer division, so
     * the output always ends in ".00" (23456 gives "2.00").
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    /**
     * Winners shown by the ticker; filled from the cached preference JSON in processUIByNet and
     * replaced by each successful getWinningList response.
     */
    ArrayList<HomeWining> redWinningList = new ArrayList<>();
    /**
     * Single shared timer for the ticker; processWinningList schedules a new repeating task on it
     * each time it runs, and onDestroy cancels it.
     */
    Timer mTimer = new Timer();
    /**
     * Counts successful winner responses that had entries, so redRunning is posted to homeHandler
     * only on the first one.
     */
    int getWinningCount = 0;
    /**
     * True until the first onResume, which then runs the full processUIByNet load and clears it;
     * later resumes do the lighter refresh.
     */
    public boolean isOnCreate = true;
    private TextView tvLocationCityName;
    /**
     * City selection currently shown; setCity fills these from preferences, the last location or
     * the default, and spCityId is also compared against picked cities and city-change events.
     */
    private String spCityName;
    private String spCityId;
    private String spDistinctId;
    private String spProvinceId;
    /**
     * Cached login state, refreshed in getDataFromOtherComponent, processUIByNet and onResume;
     * processInquiryVisibility and the banner choice read this copy instead of asking UserUtil
     * again.
     */
    private boolean isLogin;
    private View freshHeadView;
    /**
     * Static flag set when the city picker returns a result with request code 2333; it stays true
     * for the process lifetime once set.
     */
    public static boolean mIsCityUserChoosed;
    private RelativeLayout rlRedPocket;
    private TextSwitcher tsWinName;
    private TextView tvRedMore;
    /**
     * Index of the next winner the timer task shows; reset to 0 when the list is replaced or wraps
     * around.
     */
    private int curStr;
    /**
     * Copy of the latest recommendation categories; processRecommend clears and refills it, and
     * the pages read their entries from it by index.
     */
    List<HomeRecommend> list = new ArrayList<>();
    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {//轮播图监听函数

        @Override
        public void onImageClick(Banner.BannerDetail info, int position, View imageView) {
            if (!info.link.equalsIgnoreCase("javascript:;")&&!bannerFragmentHide) {//普通banner
                Intent toAD = new Intent(getActivity(), HomePageBannerPromotionActivity.class);
                toAD.putExtra("mobType",2);
                toAD.putExtra("isFrom", "banner");
                toAD.putExtra("bannerEntity", info);
                // Carousel positions 1 to 3 map to bannerPosition 0 to 2 with one statistics event
                // each; any other position starts the page without a bannerPosition extra and
                // records no event.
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
     * Set in onResume only when the user went from logged out to logged in; onResume or
     * onHiddenChanged then reloads the city-dependent sections and clears it.
     */
    private boolean mLoginStatusChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers sticky so a CityChangeEvent posted before this fragment existed is still
        // delivered to onEvent right after registration; the isRegistered check avoids a second
        // registration when the activity is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * Constructs UpdateVersion with the activity and mode 1, then caches the login state that
     * processUI and processInquiryVisibility read.
     */
    private void getDataFromOtherComponent() {
        new UpdateVersion(getActivity(), 1, null);
        isLogin = UserUtil.isLogin();
    }

    /**
     * Top-bar views, the list and the floating buttons come from rootView, while the quick-entry
     * tiles, banner, tabs, pager, promotion, dealer and winners views come from headView, which
     * initListView later adds as the list header.
     */
    private void findViewFromLayout() {
        rootView = View.inflate(getActivity(), R.layout.fragment_homepage_list, null);
        headView = View.inflate(getActivity(), R.layout.fragment_homepage_list_header, null);
        llTitle = (LinearLayout) rootView.findViewById(R.id.llTitle);
        tvSearchTitle = (TextView) rootView.findViewById(R.id.tvSearchTitle);
        llLocation = (LinearLayout) rootView.findViewById(R.id.llLocation);
        tvLocationCityName = (TextView) rootView.findViewById(R.id.tvLocationCityName);
        lvBody = (HomeRefreshListView) rootView.findViewById(R.id.lvBody);
        tvCallService = (TextView) rootView.findViewById(R.id.tvCallService);
        tvBackTop = (TextView) rootView.findViewById(R.id.tvBackTop);
        tvRedPocket=(TextView) rootView.findViewById(R.id.tvRedPocket);
        /**
         * Top
         */
        freshHeadView = headView.findViewById(R.id.head_view);
        rlInquiry = (RelativeLayout) headView.findViewById(R.id.rlInquiry);
        rlSearchBussiness = (RelativeLayout) headView.findViewById(R.id.rlSearchBussiness);
        rlSearchPart = (RelativeLayout) headView.findViewById(R.id.rlSearchPart);
        rlSearchCarStyle = (RelativeLayout) headView.findViewById(R.id.rlSearchCarStyle);
        rlWaybill = (RelativeLayout) headView.findViewById(R.id.rlWaybill);
        fmBanner = (FrameLayout) headView.findViewById(R.id.fmBanner);
        ivBanner = (ImageView) headView.findViewById(R.id.ivBanner);
        rlBanner = (RelativeLayout) rootView.findViewById(R.id.rlBanner);
        rgResultTitle = (RadioGroup) headView.findViewById(R.id.rgResultTitle);
        rbTire = (RadioButton) headView.findViewById(R.id.rbTire);
        hzTitle = (HorizontalScrollView) headView.findViewById(R.id.hzTitle);
        rlViewPagerParent = (RelativeLayout) headView.findViewById(R.id.rlViewPagerParent);
        vpRecommend = (MyViewPager) headView.findViewById(R.id.vpRecommend);
        ivPromotion = (ImageView) headView.findViewById(R.id.ivPromotion);
        llPromotion = (LinearLayout) headView.findViewById(R.id.llPromotion);
        llScroll = (LinearLayout) headView.findViewById(R.id.llScroll);
        llLineOne = (LinearLayout) headView.findViewById(R.id.llLineOne);
        llLineTwo = (LinearLayout) headView.findViewById(R.id.llLineTwo);

        llGoldProvider=(LinearLayout) headView.findViewById(R.id.llGoldProvider);
        rlRedPocket=(RelativeLayout)headView.findViewById(R.id.rlRedPocket);
        tsWinName=(TextSwitcher) headView.findViewById(R.id.tsWinName);
        tvRedMore=(TextView)headView.findViewById(R.id.tvRedMore);
    }

    /**
     * Order matters: the list and its header are attached first, setCityListener checks the saved
     * city before setCity(true) may write the default one, and processIvBanner configures the
     * ImageLoader before any banner image is requested.
     */
    private void processUI() {
        initListView();
        setCityListener();
        enterSearchPage();
        processIvBanner();
        enquiryOrder();
        searchStore();
        initiativePurchase();
        carSelect();
        waybill();
        processCallService();
        processBackTop();
        initViewPager();
        setCity(true);
        redPocket();
    }

    /**
     * Opens the red-packet page for entry 138 and passes the current city as "cityId=<id>";
     * spCityId is read at click time, so a later city change is reflected.
     */
    private void redPocket() {
        tvRedPocket.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_Red_click", 0);
                Intent toRedPocket=new Intent(getActivity(),RedPacketActivity.class);
                toRedPocket.putExtra(Constants.URL,EntryPageName.getURL(138));
                toRedPocket.putExtra(Constants.URL_PURPOSE, "cityId="+spCityId);
                startActivity(toRedPocket);
            }
        });
    }

    /**
     * After the first layout the header is given a negative top padding equal to the refresh
     * head's measured height, hiding it until the user pulls; the list gets the same height to
     * track the pull. The listener removes itself so this runs only once.
     */
    private void initHeadView() {
        freshHeadView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                headView.setPadding(0, -freshHeadView.getMeasuredHeight(), 0, 0);
                lvBody.setHeadView(headView, freshHeadView.getMeasuredHeight());
                freshHeadView.removeOnLayoutChangeListener(this);
            }
        });
    }

    private void initListView() {
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView after an adapter is set; the adapter is HomeListViewAdapter, and all
        // visible content lives in the header.
        lvBody.addHeaderView(headView);
        HomeListViewAdapter homeEmptyAdapter = new HomeListViewAdapter(getActivity());
        lvBody.setAdapter(homeEmptyAdapter);
        initHeadView();
        lvBody.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                processInquiryVisibility();
                processUIByNet();
                // Message 0 makes homeHandler hide the refresh header after 3000 ms, whether or
                // not the requests started above have finished.
                homeHandler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadingMore() {
            }
        });
    }

    /**
     * Estimates the list's scroll offset as the first visible child's height times its position
     * minus its top, assuming every row is that tall; with 200 px rows, position 4 and top -50 it
     * returns 50 + 800 = 850. An empty list returns 0.
     */
    public int getMyScrollY(ListView lv) {
        int i = 0;
        View c = lv.getChildAt(0); //this is the first visible row
        if (c != null) {
            int firstVisiblePosition = lv.getFirstVisiblePosition();
            int top = c.getTop();
            i = -top + c.getHeight() * firstVisiblePosition;
        }
        return i;
    }

    /**
     * Renders up to four dealers in two rows: a null list hides the section, and sizes 1 to 4 each
     * pick a layout in the switch below. The list passed in is trimmed in place, and the case 1
     * and case 3 click listeners read goldDealers.get(0) when clicked.
     */
    private void goldProvider(List<Provider> goldDealers){
        if(goldDealers==null){
            llGoldProvider.setVisibility(View.GONE);
        }else{
            // Drops everything past the fourth entry by removing index 4 repeatedly; with 6
            // dealers extra is 2 and the two trailing entries go, leaving indexes 0 to 3.
            if(goldDealers.size()>4){
                int extra=goldDealers.size()-4;
                for(int i=0;i<extra;i++){
                    goldDealers.remove(4);
                }
            }
            // Both rows are emptied before rebuilding so a repeated response does not append cards
            // beside the old ones.
            if(llLineOne.getChildCount()>0){
                llLineOne.removeAllViews();
            }
            if(llLineTwo.getChildCount()>0){
                llLineTwo.removeAllViews();
            }
            // Size 1 is one large card in row one; 2 is two small cards in row one; 3 is one large
            // card in row one and two small cards in row two; 4 is two small cards per row. Row
            // two is hidden for sizes 1 and 2.
            switch(goldDealers.size()){
                case 0:
                    llGoldProvider.setVisibility(View.GONE);
                    break;
                case 1:
                    llGoldProvider.setVisibility(View.VISIBLE);
                    llLineTwo.setVisibility(View.GONE);
                    View itenView=View.inflate(getActivity(), R.layout.item_home_gold_provider, null);
                    TextView tvClass=(TextView)itenView.findViewById(R.id.tvClass);
                    TextView tvDealerName=(TextView)itenView.findViewById(R.id.tvDealerName);
                    TextView tvFollow=(TextView)itenView.findViewById(R.id.tvFollow);
                    RelativeLayout rlItemDealer=(RelativeLayout)itenView.findViewById(R.id.rlItemDealer);
                    // Car names are appended to the label's current text, each followed by a
                    // space; with no names the label is set to empty.
                    if (goldDealers.get(0).carNames!=null&& goldDealers.get(0).carNames.size()>0) {
                        for (int i = 0; i < goldDealers.get(0).carNames.size(); i++) {
                            tvClass.setText(tvClass.getText().toString() + goldDealers.get(0).carNames.get(i) + " ");
                        }
                    }else{
                        tvClass.setText("");
                    }
                    tvDealerName.setText(goldDealers.get(0).dealerName);
                    if (!StringUtils.isEmpty(goldDealers.get(0).collectedNum)) {
                        // Counts above 9999 are shown in units of ten thousand after integer
                        // division, so "23456" becomes 2, formatted "2.00", giving "2.00万人关注";
                        // smaller counts keep the raw string, and an empty value shows 0.
                        int num = Integer.parseInt(goldDealers.get(0).collectedNum);
                        if (num > 9999) {
                            num = num / 10000;
                            String d = decimal.format(Double.parseDouble(num + ""));
                            tvFollow.setText(d + "万人关注");
                        }else{
                            tvFollow.setText(goldDealers.get(0).collectedNum + "人关注");
                        }
                    }else{
                        tvFollow.setText("0人关注");
                    }
                    rlItemDealer.setBackgroundResource(R.drawable.home_gold_provider_bg_i);
                    tvFollow.setBackgroundResource(R.drawable.home_gold_provider_follow_bg_i);
                    // Weight 1.0 with MATCH_PARENT makes cards in the same row share its width
                    // equally, with x5 margins on both sides.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
                    param.setMargins(getActivity().getResources().getDimensionPixelOffset(R.dimen.x5), 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.x5), 0);
                    itenView.setLayoutParams(param);
                    rlItemDealer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MobUtil.MobStatistics(getActivity(), 0,  "homePage_goldProvider_I_click", 0);
                            goIntoProviderStore(goldDealers.get(0).storeId, goldDealers.get(0).storeName, "2", goldDealers.get(0).dealerId);
                        }
                    });
                    llLineOne.addView(itenView);
                    break;
                case 2:
                    llGoldProvider.setVisibility(View.VISIBLE);
                    llLineTwo.setVisibility(View.GONE);
                    //加入item
                    putItemIntoLinearLayout(1, goldDealers);
                    break;
                case 3:
                    llGoldProvider.setVisibility(View.VISIBLE);
                    llLineTwo.setVisibility(View.VISIBLE);
                    View itenViewThree=View.inflate(getActivity(), R.layout.item_home_gold_provider, null);
                    TextView tvClassThree=(TextView)itenViewThree.findViewById(R.id.tvClass);
                    TextView tvDealerNameThree=(TextView)itenViewThree.findViewById(R.id.tvDealerName);
                    TextView tvFollowThree=(TextView)itenViewThree.findViewById(R.id.tvFollow);
                    RelativeLayout rlItemDealerThree=(RelativeLayout)itenViewThree.findViewById(R.id.rlItemDealer);
                    if (goldDealers.get(0).carNames!=null&& goldDealers.get(0).carNames.size()>0) {
                        for (int i = 0; i < goldDealers.get(0).carNames.size(); i++) {
                            tvClassThree.setText(tvClassThree.getText().toString() + goldDealers.get(0).carNames.get(i) + " ");
                        }
                    }else {
                        tvClassThree.setText("");
                    }
                    tvDealerNameThree.setText(goldDealers.get(0).dealerName);
                    if (!StringUtils.isEmpty(goldDealers.get(0).collectedNum)) {
                        int num = Integer.parseInt(goldDealers.get(0).collectedNum);
                        if (num > 9999) {
                            num = num / 10000;
                            String d = decimal.format(Double.parseDouble(num + ""));
                            tvFollowThree.setText(d + "万人关注");
                        }else{
                            tvFollowThree.setText(goldDealers.get(0).collectedNum + "人关注");
                        }
                    }else{
                        tvFollowThree.setText("0人关注");
                    }
                    rlItemDealerThree.setBackgroundResource(R.drawable.home_gold_provider_bg_i);
                    tvFollowThree.setBackgroundResource(R.drawable.home_gold_provider_follow_bg_i);
                    LinearLayout.LayoutParams paramThree = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
                    paramThree.setMargins(getActivity().getResources().getDimensionPixelOffset(R.dimen.x5), 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.x5), 0);
                    itenViewThree.setLayoutParams(paramThree);
                    rlItemDealerThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MobUtil.MobStatistics(getActivity(), 0,  "homePage_goldProvider_I_click", 0);
                            goIntoProviderStore(goldDealers.get(0).storeId, goldDealers.get(0).storeName, "2", goldDealers.get(0).dealerId);
                        }
                    });
                    llLineOne.addView(itenViewThree);
                    // Dealers 2 and 3 go to row two as a sublist view of the trimmed list, so
                    // putItemIntoLinearLayout sees them at positions 0 and 1.
                    putItemIntoLinearLayout(2, goldDealers.subList(1,3));
                    break;
                case 4:
                    llGoldProvider.setVisibility(View.VISIBLE);
                    llLineTwo.setVisibility(View.VISIBLE);
                    //加入item
                    putItemIntoLinearLayout(1, goldDealers);
                    // Row one took entries 0 and 1; the sublist passes entries 2 and 3 as
                    // positions 0 and 1 of row two.
                    putItemIntoLinearLayout(2, goldDealers.subList(2,4));
                    break;
            }
        }
    }

    /**
     * Inflates small dealer cards for the first two entries of goldDealers into row lineNum (1 is
     * llLineOne, anything else llLineTwo), filling text and follower count like the large card and
     * choosing background and statistics event by row and position.
     */
    private void putItemIntoLinearLayout(final int lineNum,List<Provider> goldDealers){
        // The i <= 1 bound caps each row at two cards even if the list is longer.
        for(int i=0;i<goldDealers.size()&&i<=1;i++){
            View itenView=View.inflate(getActivity(), R.layout.item_home_gold_provider_small, null);
            TextView tvClass=(TextView)itenView.findViewById(R.id.tvClass);
            TextView tvDealerName=(TextView)itenView.findViewById(R.id.tvDealerName);
            TextView tvFollow=(TextView)itenView.findViewById(R.id.tvFollow);
            RelativeLayout rlItemDealer=(RelativeLayout)itenView.findViewById(R.id.rlItemDealer);
            if(goldDealers.get(i).carNames!=null&& goldDealers.get(i).carNames.size()>0){
                for(int j=0;j< goldDealers.get(i).carNames.size();j++){
                    tvClass.setText(tvClass.getText().toString()+goldDealers.get(i).carNames.get(j)+" ");
                }
            }else{
                tvClass.setText("");
            }
            tvDealerName.setText(goldDealers.get(i).dealerName);
            if (!StringUtils.isEmpty(goldDealers.get(i).collectedNum)) {
                int num = Integer.parseInt(goldDealers.get(i).collectedNum);
                if (num > 9999) {
                    num = num / 10000;
                    String d = decimal.format(Double.parseDouble(num + ""));
                    tvFollow.setText(d + "万人关注");
                }else{
                    tvFollow.setText(goldDealers.get(i).collectedNum + "人关注");
                }
            }else{
                tvFollow.setText("0人关注");
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
            param.setMargins(getActivity().getResources().getDimensionPixelOffset(R.dimen.x5), 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.x5), 0);
            itenView.setLayoutParams(param);

            // Values are copied into finals so each card's listener keeps its own dealer, since
            // the loop variable changes on the next pass.
            final String storeId=goldDealers.get(i).storeId;
            final String storeName=goldDealers.get(i).storeName;
            final String dealerId=goldDealers.get(i).dealerId;
            final int positon=i;
            rlItemDealer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    goIntoProviderStore(storeId, storeName, "2", dealerId);
                    //按行和位置分别统计点击
                    if(lineNum==1){
                        if(positon==0){
                            MobUtil.MobStatistics(getActivity(), 0, "homePage_goldProvider_I_click", 0);
                        }else{
                            MobUtil.MobStatistics(getActivity(), 0, "homePage_goldProvider_II_click", 0);
                        }
                    }else{
                        if(positon==0){
                            MobUtil.MobStatistics(getActivity(), 0, "homePage_goldProvider_III_click", 0);
                        }else if(positon==1){
                            MobUtil.MobStatistics(getActivity(), 0, "homePage_goldProvider_IIII_click", 0);
                        }
                    }
                }
            });
            // Row one uses the _i and _ii backgrounds and row two the _iii and _iiii ones, so the
            // four card positions each get their own drawable pair.
            if(lineNum==1){
                if(i==0){
                    rlItemDealer.setBackgroundResource(R.drawable.home_gold_provider_bg_i);
                    tvFollow.setBackgroundResource(R.drawable.home_gold_provider_follow_bg_i);
                }else{
                    rlItemDealer.setBackgroundResource(R.drawable.home_gold_provider_bg_ii);
                    tvFollow.setBackgroundResource(R.drawable.home_gold_provider_follow_bg_ii);
                }
                llLineOne.addView(itenView);
            }else{
                if(i==0){
                    rlItemDealer.setBackgroundResource(R.drawable.home_gold_provider_bg_iii);
                    tvFollow.setBackgroundResource(R.drawable.home_gold_provider_follow_bg_iii);
                }else if(i==1){
                    rlItemDealer.setBackgroundResource(R.drawable.home_gold_provider_bg_iiii);
                    tvFollow.setBackgroundResource(R.drawable.home_gold_provider_follow_bg_iiii);
                }
                llLineTwo.addView(itenView);
            }
        }
    }

    private void waybill() {
        rlWaybill.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_waybill_click", 0);
                Intent intent = new Intent(getActivity(), WaybillSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Hands the pager its parent view group through setNestedpParent.
     */
    private void initViewPager() {
        vpRecommend.setNestedpParent((ViewGroup) vpRecommend.getParent());
    }

    private void processCallService() {
        tvCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CallServiceUtil.callService(getActivity(), rootView);
            }
        });
    }

    /**
     * Rebuilds the promotion strip from scratch: old images are removed, then each subject gets a
     * fixed-height image that opens HomePageBannerPromotionActivity with that subject. A null or
     * empty list hides both the strip and its ivPromotion image.
     */
    private void processPromotion(ArrayList<PromotionDetail> subjects) {
        if(llPromotion.getChildCount()>0){
            llPromotion.removeAllViews();
        }
        if (subjects != null&&subjects.size()>0) {
            llPromotion.setVisibility(View.VISIBLE);
            ivPromotion.setVisibility(View.VISIBLE);
            List<PromotionDetail> list = new ArrayList<>();
            list = subjects;
            for (int i = 0; i < list.size(); i++) {
                final PromotionDetail data = subjects.get(i);
                ImageView ivBrand = new ImageView(getActivity());
                // Subjects without an image URL still get a blank ImageView, so clicks and spacing
                // stay in line with the subject list.
                if (data.image != null && !data.image.equals("")) {
                    Picasso.with(getActivity()).load(data.image).placeholder(R.drawable.placeholder_figure_icon_n)
                            .error(R.drawable.placeholder_figure_icon_n)
                            .into(ivBrand);
                }
                ivBrand.setScaleType(ScaleType.FIT_XY);
                // Each image is y312 tall with a y22 bottom gap; it is added at index i so order
                // follows the subject list.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.y312), 1);
                param.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.y22));
                ivBrand.setLayoutParams(param);
                llPromotion.addView(ivBrand, i);
                ivBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent toAD = new Intent(getActivity(), HomePageBannerPromotionActivity.class);
                        toAD.putExtra("isFrom", "promotion");
                        toAD.putExtra("promotionEntity", data);
                        startActivity(toAD);
                    }
                });
            }
            // After the images are added, the strip's own layout params are replaced with full
            // width and wrapped height.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llPromotion.setLayoutParams(param);
            llPromotion.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            promotionViewGone();
        }
    }

    private void promotionViewGone(){
        llPromotion.setVisibility(View.GONE);
        ivPromotion.setVisibility(View.GONE);
    }

    private void processBackTop() {
        tvBackTop.setVisibility(View.GONE);
        lvBody.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the estimated scroll offset from
                // getMyScrollY reaches 800 px and hides again below that, rechecked on every
                // scroll callback.
                if (getMyScrollY(lvBody) >= 800) {
                    tvBackTop.setVisibility(View.VISIBLE);
                } else {
                    tvBackTop.setVisibility(View.GONE);
                }
            }
        });
        tvBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                lvBody.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Fills the seven recommendation pages from result and ties the tab RadioGroup to the pager in
     * both directions. A null or empty result leaves the pages as they are, yet the two listeners
     * are still attached. Any exception while filling pages is printed and swallowed.
     */
    private void processRecommend(List<HomeRecommend> result) {
        if (result != null && result.size() > 0) {
            try {
                // The first tab is checked before pages are refilled, which through the tab
                // listener moves the pager back to page 0.
                if (rgResultTitle.getChildAt(0) != null && rgResultTitle.getChildAt(0) instanceof RadioButton) {
                    ((RadioButton) rgResultTitle.getChildAt(0)).setChecked(true);
                }
                list.clear();
                list.addAll(result);
                // Exactly seven recommendation pages always exist. Later loads refill them in
                // place (pages not created yet through their arguments), and pages beyond the
                // result count get an empty HomeRecommend. This means
                // at least seven fragments and tabs must be present.
                if (!CollectionsWrapper.isEmpty(fragments)) {
                    if (list.size() >= 7) {
                        for (int i = 0; i < 7; i++) {
                            ((HomeRecommendFragment) fragments.get(i)).setDataAndRefresh(list.get(i));
                        }
                    } else {
                        for (int i = 0; i < 7; i++) {
                            if (i + 1 <= list.size()) {
                                ((HomeRecommendFragment) fragments.get(i)).setDataAndRefresh(list.get(i));
                            } else {
                                ((HomeRecommendFragment) fragments.get(i)).setDataAndRefresh(new HomeRecommend());
                            }
                        }
                    }
                } else {
                    HomeRecommendFragment homeRecommendFragment;
                    for (int i = 0; i < 7; i++) {
                        homeRecommendFragment = new HomeRecommendFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recommendList", i < list.size() ? list.get(i) : new HomeRecommend());
                        homeRecommendFragment.setArguments(bundle);
                        fragments.add(homeRecommendFragment);
                    }
                }
                // The adapter is created on the first load only; later loads notify it of changed
                // fragments and reset the pager to the first page.
                if (localFragAdapter != null) {
                    localFragAdapter.notifyDataSetChanged();
                    vpRecommend.setCurrentItem(0);
                } else {
                    localFragAdapter = new CommonFragmentAdapter(getChildFragmentManager(), fragments);
                    vpRecommend.setAdapter(localFragAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A checked tab moves the pager to the tab's child index, and the focus request on the
        // pager's parent moves focus there when the tab changes.
        rgResultTitle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                rlViewPagerParent.setFocusable(true);
                rlViewPagerParent.setFocusableInTouchMode(true);
                rlViewPagerParent.requestFocus();
                int RadiobuttonId = group.getCheckedRadioButtonId();
                RadioButton chekedBt = (RadioButton) group.findViewById(RadiobuttonId);
                int index = group.indexOfChild(chekedBt);
                vpRecommend.setCurrentItem(index);
                int offset;
                if (checkedId > 0) {
                    offset = chekedBt.getLeft() - rbTire.getLeft();
                } else {
                    offset = 0 - rbTire.getLeft();
                }
            }
        });
        // Swiping to a page checks the tab with the same index; RadioGroup fires its change
        // listener only when the checked id changes, so the tab and page listeners do not loop.
        vpRecommend.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgResultTitle.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Resolves the current city into the spCity fields and the location label. With isFirst the
     * saved home city wins, then the last location result, then the default; without it
     * preferences are always read. A missing id or name ends in the default city being shown and
     * written back.
     */
    private void setCity(boolean isFirst) {
        if (isFirst) {
            if (SPCityUtil.isSetHomeCity()) {
                spProvinceId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT);
                spCityName = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityName_APP_CITY_SELECT);
                spCityId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT);
                spDistinctId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT);
            } else {
                if (LocationUtil.mLocation != null && !TextUtils.isEmpty(LocationUtil.mLocation.cityId)) {
                    spProvinceId = LocationUtil.mLocation.provinceId;
                    spCityName = LocationUtil.mLocation.cityName;
                    spCityId = LocationUtil.mLocation.cityId;
                    spDistinctId = LocationUtil.mLocation.districtId;
                } else {
                    // Only preferences are written here; the fields stay empty, so the check below
                    // then applies the same default to the fields and the label.
                    SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT,"110000");
                    SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceName_APP_CITY_SELECT,"北京市");
                    SPCityUtil.setCurrentCityValue("北京");
                    SPCityUtil.setCurrentCityIdValue("110300");
                    SharedPreferencesUtil.removeStringValue(ZgMallApplicationContext.application,Constants.spXmlName,Constants.spDistinctId_APP_CITY_SELECT);
                    SharedPreferencesUtil.removeStringValue(ZgMallApplicationContext.application,Constants.spXmlName,Constants.spDistinctName_APP_CITY_SELECT);
                }
            }
        } else {
            spProvinceId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT);
            spCityName = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityName_APP_CITY_SELECT);
            spCityId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT);
            spDistinctId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT);
        }
        // A name ending in "市" loses that last character for display, so "北京市" shows as "北京"; the
        // shortened name is kept in spCityName.
        if (!TextUtils.isEmpty(spCityId)&&!TextUtils.isEmpty(spCityName)) {
            if(spCityName.endsWith("市")){
                spCityName=spCityName.substring(0,spCityName.length()-1);
            }
            tvLocationCityName.setText(spCityName);
        }else{
            tvLocationCityName.setText("北京");
            spCityName="北京";
            spCityId="110300";
            SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT,"110000");
            SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceName_APP_CITY_SELECT,"北京市");
            SPCityUtil.setCurrentCityValue(spCityName);
            SPCityUtil.setCurrentCityIdValue(spCityId);
            SharedPreferencesUtil.removeStringValue(ZgMallApplicationContext.application,Constants.spXmlName,Constants.spDistinctId_APP_CITY_SELECT);
            SharedPreferencesUtil.removeStringValue(ZgMallApplicationContext.application,Constants.spXmlName,Constants.spDistinctName_APP_CITY_SELECT);
        }
    }

    /**
     * Adds the carousel fragment into fmBanner through the child manager and hides the container
     * until a banner response has entries. configImageLoader runs here because the carousel images
     * are loaded through ImageLoader.
     */
    private void processIvBanner() {
        topCycleFragment = new CycleViewPagerFragment();
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even if the host's state has already
        // been saved, at the cost of the transaction being lost if the state is restored.
        fragmentTransaction.add(R.id.fmBanner, topCycleFragment, "topCycleFragment").commitAllowingStateLoss();
        fmBanner.setVisibility(View.GONE);
        configImageLoader();
        ivBanner.setClickable(false);
    }

    private void initiativePurchase() {
        rlSearchPart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Clickability is turned off and back on around startActivity within the same
                // click.
                rlSearchPart.setClickable(false);
                Intent intent = new Intent(getActivity(), GoodsClassifyActivity.class);
                startActivity(intent);
                rlSearchPart.setClickable(true);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_searchByClass_click", 0);
            }
        });
    }

    /**
     * With no home city saved, the city picker opens at once with request code 2333 and mode 1;
     * otherwise a missing network brings up a dialog whose positive button opens system settings.
     * The location bar click opens the picker in mode 2 with the current city.
     */
    private void setCityListener() {
        if (!SPCityUtil.isSetHomeCity()) {
            CityPickerActivity.openActivityForResult(getActivity(), HomePageFragment.this, "", "", 2333,1);
        } else {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity()).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        getActivity().startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
                VdsAgent.showAlertDialogBuilder(builder1);
            }

        }
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CityPickerActivity.openActivityForResult(getActivity(), HomePageFragment.this, spCityName, spCityId, 2333,2);
            }
        });
    }

    private void carSelect() {
        rlSearchCarStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_selectCarType_click", 0);
                // These static Constants fields are set before SelectCarActivity is started, so
                // they already hold these values when it starts.
                Constants.searchCarsTag = 1;
                Constants.judgeSelectCar = 2;
                Constants.selectCarFragment = 0;
                Intent intent = new Intent(getActivity(), SelectCarActivity.class);
                startActivity(intent);
            }
        });
    }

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

    //判断首页紧急询价/补货可见性
    private void enquiryOrder() {
        // Visibility is checked once at setup; pull-to-refresh, onResume, fromHomeActivity and a
        // confirmed city change check it again.
        processInquiryVisibility();
        rlInquiry.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // The click continues only when specilCheck passes with these arguments; otherwise
                // the tile is made clickable again and the click ends.
                if (!super.specilCheck(getActivity(), true, 10)) {
                    rlInquiry.setClickable(true);
                    return;
                }
                processEnquiryFirst();
                MobUtil.MobStatistics(getActivity(), 0, "homePage_needInquiry_click", 0);
            }
        });
    }

    //检查紧急询价
    private void processInquiryVisibility() {
        SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spIsShowInquiry);
        // Logged-out users never see the inquiry tile; logged-in users see it only after the
        // server answers with respCode 0 and "Y".
        if(!isLogin){
            rlInquiry.setVisibility(View.GONE);
        }else{
            IsShowInquiryRequestFilter isShowInquiryRequestFilter = new IsShowInquiryRequestFilter((BaseParentActivity)getActivity());
            isShowInquiryRequestFilter.isNeedEncrypt = false;
            isShowInquiryRequestFilter.upLoaddingJson(isShowInquiryRequestFilter.isShowInquiryRequestBean);
            isShowInquiryRequestFilter.setDebug(false);
            isShowInquiryRequestFilter.sendRequest(new AccessResultFromFilter<IsShowInquiry>() {
                @Override
                public void onSuccess(IsShowInquiry result) {
                    // Code 0 sets visibility from isShowInquiry, compared case-insensitively, and
                    // stores the value in preferences; code 1 hides the tile; other codes leave it
                    // as it was. A non-numeric respCode throws NumberFormatException.
                    switch (Integer.parseInt(result.respCode)) {
                        case 0:
                            if (result.isShowInquiry.equalsIgnoreCase("Y")) {
                                rlInquiry.setVisibility(View.VISIBLE);
                            } else {
                                rlInquiry.setVisibility(View.GONE);
                            }
                            SharedPreferencesUtil.setStringValue(getActivity(), Constants.spXmlName, Constants.spIsShowInquiry, result.isShowInquiry);
                            break;
                        case 1:
                            rlInquiry.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                    rlInquiry.setVisibility(View.GONE);
                }
            });
        }
    }

    //是否是第一次进入紧急询价
    private void processEnquiryFirst() {
        EnquiryProcessUtil.processEnquiryFirst(getActivity());
    }

    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_placeholder_bg_n) // resource or drawable
                .showImageForEmptyUri(R.drawable.banner_placeholder_bg_n) // resource or drawable
                .showImageOnFail(R.drawable.banner_placeholder_bg_n) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Initialises the process-wide ImageLoader singleton with banner placeholders for loading,
        // empty and failed images, memory and disc caching, MD5-hashed disc file names and LIFO
        // ordering so the newest requests load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Called only with a non-empty list, since it reads the first and last entries. The Log lines
     * print ADList's size before and after clearing the old list.
     */
    private void initBanner(List<Banner.BannerDetail> adContentList) {
        Log.i("initBanner", "" + ADList.size());
        ADList.clear();
        imageViewList.clear();
        Log.i("initBanner", "" + ADList.size());
        // ADList now aliases the response list, so the reversal below also reorders
        // result.adContentList.
        ADList = adContentList;
        Collections.reverse(ADList);
        // The last banner is added before the real pages and the first after them, giving the
        // cycle pager a copy on each side for wrap-around; three banners yield five views.
        imageViewList.add(getImageView(getActivity(), ADList.get(ADList.size() - 1).imageUrl));
        for (int i = 0; i < ADList.size(); i++) {
            imageViewList.add(getImageView(getActivity(), ADList.get(i).imageUrl));
        }
        imageViewList.add(getImageView(getActivity(), ADList.get(0).imageUrl));
        // A single banner hides the indicator and turns off auto-advance and swiping; with more
        // banners both are on. Cycling is enabled either way and auto-advance runs every 4000 ms.
        if (ADList.size() == 1) {
            topCycleFragment.setIndicatorIsShow();
            topCycleFragment.setWheel(false);
            topCycleFragment.setScrollable(false);
        } else {
            topCycleFragment.setWheel(true);
            topCycleFragment.setScrollable(true);
        }
        topCycleFragment.setCycle(true);
        topCycleFragment.setData(imageViewList, ADList, mAdCycleViewListener);
        topCycleFragment.setTime(4000);
        topCycleFragment.setIndicatorCenter();
    }

    /**
     * Inflates one banner view and starts an asynchronous load of url into it with the options set
     * in configImageLoader.
     */
    private ImageView getImageView(Context context, String url) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }

    //进入附近门店
    private void searchStore() {
        rlSearchBussiness.setClickable(false);
        rlSearchBussiness.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Same gate as the inquiry tile: a failed specilCheck re-enables the tile and
                // stops; otherwise FindMainBusinessActivity starts.
                if (!super.specilCheck(getActivity(), true, 10)) {
                    rlSearchBussiness.setClickable(true);
                    return;
                }
                MobUtil.MobStatistics(getActivity(), 0, "homePage_findBusis_click", 0);
                Intent toFind = new Intent(getActivity(), FindMainBusinessActivity.class);
                startActivity(toFind);
                rlSearchBussiness.setClickable(true);
            }
        });
    }

    /**
     * Runs the bank-card check only while the first-notify preference is false; the response
     * handler sets it to true on respCode 0.
     */
    private void getRedPackageBindInfo() {
        if(!SharedPreferencesUtil.getBooleanValue(getActivity(),Constants.spXmlName,Constants.spIsBindBankCardFirstNotify)) {
            MyRedPackageController.getMyPackageTakeOutInfo(getActivity(), (ViewGroup) rootView, getMyPackageBindInfoRequest,false);
        }
    }

    private AccessResultFromFilter<RedPackageTakeOutResponse> getMyPackageBindInfoRequest = new AccessResultFromFilter<RedPackageTakeOutResponse>() {

        @Override
        public void onSuccess(RedPackageTakeOutResponse result) {
            // Only code 0 does anything. It first sets the first-notify flag so the prompt is
            // offered at most once, then shows the bind dialog when isBindBank is "N", or the
            // already-bound dialog when both isBindBank and isOldBindBank are "Y".
            switch (Integer.valueOf(result.respCode)) {
                case 0:
                    SharedPreferencesUtil.setBooleanValue(getActivity(), Constants.spXmlName, Constants.spIsBindBankCardFirstNotify, true);
                    // "N" sends the user to NoBindBankCardActivity from the positive button; the
                    // "Y" branch below shows the same message but opens
                    // AlreadyBindBankCardInfoActivity instead.
                    if(result!=null&&!TextUtils.isEmpty(result.isBindBank)&&TextUtils.equals(result.isBindBank,"N")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！").setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                NoBindBankCardActivity.openActivity(getActivity());
                            }
                        }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
                        VdsAgent.showAlertDialogBuilder(builder);
                    }else if(result!=null&&!TextUtils.isEmpty(result.isBindBank)&&TextUtils.equals(result.isBindBank,"Y")){
                        String isOldBindBank=result.isOldBindBank;
                        if(!TextUtils.isEmpty(isOldBindBank)&&TextUtils.equals(isOldBindBank,"Y")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！").setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                    AlreadyBindBankCardInfoActivity.openActivity(getActivity());
                                }
                            }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                }
                            });
                            VdsAgent.showAlertDialogBuilder(builder);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(View errorLayout, RequestError serverError, int failedType) {

        }
    };

    Runnable redRunning=new Runnable() {
        @Override
        public void run() {
            if(SharedPreferencesUtil.getStringValue(getActivity(),Constants.spXmlName, Constants.spWinningList).length()<0){
                Gson g = new Gson();
                String json = g.toJson(redWinningList.subList(0, 10));
                SharedPreferencesUtil.setStringValue(getActivity(),Constants.spXmlName,Constants.spWinningList,json);
            }
        }
    };

    /**
     * Fetches the winners list; a non-empty reply shows the section and either swaps the list
     * under the running ticker or starts the ticker, while an empty reply or a failure hides the
     * section only when no winners are already held.
     */
    private void  getWinningList(){
        HomeWiningListRequestFilter homeWinningRequestFilter = new HomeWiningListRequestFilter((BaseParentActivity)getActivity());
        homeWinningRequestFilter.isNeedEncrypt = false;
        homeWinningRequestFilter.upLoaddingJson(homeWinningRequestFilter.homeWiningListRequestBean);
        homeWinningRequestFilter.isNeedNoNetLayout = true;
        homeWinningRequestFilter.setDebug(false);
        homeWinningRequestFilter.sendRequest(new AccessResultFromFilter<HomeWiningList>() {
            @Override
            public void onSuccess(HomeWiningList result) {
                if(result.redbags!=null&&result.redbags.size()>0){
                    rlRedPocket.setVisibility(View.VISIBLE);
                    // With a ticker already running, the list is swapped and curStr reset so the
                    // next timer tick starts from the first new entry without scheduling another
                    // task.
                    if(redWinningList.size()>0){
                        redWinningList.clear();
                        redWinningList=null;
                        redWinningList= (ArrayList<HomeWining>) result.redbags;
                        curStr=0;
                    }else{
                        redWinningList= (ArrayList<HomeWining>) result.redbags;
                        // First non-empty list: processWinningList installs the view factory,
                        // click handler and timer task.
                        processWinningList();
                    }
                    // getWinningCount makes redRunning run on the main thread after the first
                    // successful non-empty response only.
                    if(getWinningCount==0){
                        homeHandler.post(redRunning);
                        getWinningCount+=1;
                    }
                }else{
                    // Winners already held keep the section visible, so an empty reply does not
                    // hide a running ticker.
                    if(redWinningList.size()>0){
                    }else{
                        rlRedPocket.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                if(redWinningList.size()>0){
                }else{
                    rlRedPocket.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Prepares the winners ticker: the TextSwitcher factory is set only when the switcher has no
     * children yet, since a factory can be installed once. It then replaces the click handler and
     * starts a timer task.
     */
    private void processWinningList() {
        curStr = 0;
        if (tsWinName.getChildCount() > 0) {
        } else {
            tsWinName.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = new TextView(getActivity());
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.y20), 0, 0);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x26));
                    return tv;
                }
            });
        }
        // The click opens the red-packet page for entry 138 with the current city id, the same
        // target as tvRedPocket.
        rlRedPocket.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                MobUtil.MobStatistics(getActivity(), 0, "homePage_Winning_click", 0);
                rlRedPocket.setEnabled(false);
                Intent toRedPocket=new Intent(getActivity(),RedPacketActivity.class);
                toRedPocket.putExtra(Constants.URL,EntryPageName.getURL(138));
                toRedPocket.putExtra(Constants.URL_PURPOSE, "cityId="+spCityId);
                startActivity(toRedPocket);
                rlRedPocket.setEnabled(true);
            }
        });
        // Each call schedules another repeating task on mTimer; cancelling the timer in onDestroy
        // stops them all.
        setWinningListTimer();
    }

    /**
     * Every 2500 ms, starting after 1 ms, the timer thread picks the entry at curStr and sends it
     * to homeHandler as message 111 so the text changes on the main thread. Past the last entry
     * curStr wraps to 0 and message 112 triggers a fresh getWinningList.
     */
    private void setWinningListTimer(){
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HomeWiningList.HomeWining homeWining=redWinningList.get(curStr);
                // At most one entry with an empty garage name is skipped per tick, and only if it
                // is not the last; with entries [X, "", Z] the ticks show X, then Z, then wrap.
                if(StringUtils.isEmpty(homeWining.garageName) && curStr < redWinningList.size() - 1){
                    homeWining=redWinningList.get(++curStr);
                }
                Message message=new Message();
                message.what=111;
                Bundle b=new Bundle();
                b.putSerializable("homeWining", homeWining);
                message.setData(b);
                homeHandler.sendMessage(message);

                // curStr is advanced only after the message is sent, so a list swapped in by
                // getWinningList with curStr = 0 is read from its first entry on the next tick.
                if (curStr < redWinningList.size() - 1) {
                    curStr++;
                } else {
                    curStr = 0;
                    Message againMsg = new Message();
                    againMsg.what = 112;
                    homeHandler.sendMessage(againMsg);
                }
            }
        }, 1, 2500);
    }

    /**
     * Requests recommendation categories for the province, city and, when set, district stored in
     * preferences; a non-empty category list goes to processRecommend and an empty one leaves the
     * pages unchanged.
     */
    private void getRecommendProductData() {
        HomeRecommendProductRequestFilter homeRecommendProductRequestFilter = new HomeRecommendProductRequestFilter((BaseParentActivity)getActivity());
        homeRecommendProductRequestFilter.isNeedEncrypt = false;
        homeRecommendProductRequestFilter.homeRecommendProductRequestBean.paras.provinceId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT);
        homeRecommendProductRequestFilter.homeRecommendProductRequestBean.paras.cityId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT);
        if(!TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT))){
            homeRecommendProductRequestFilter.homeRecommendProductRequestBean.paras.districtId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT);
        }
        homeRecommendProductRequestFilter.upLoaddingJson(homeRecommendProductRequestFilter.homeRecommendProductRequestBean);
        homeRecommendProductRequestFilter.isNeedNoNetLayout = true;
        homeRecommendProductRequestFilter.setDebug(false);
        homeRecommendProductRequestFilter.sendRequest(new AccessResultFromFilter<HomeRecommendProduct>() {
            @Override
            public void onSuccess(HomeRecommendProduct result) {
                if (result.categories != null && result.categories .size() > 0) {
                    processRecommend(result.categories);
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A failed request only calls processEmpty, so the pages keep their previous
                // content.
                processEmpty();
            }
        });
    }

    private void processEmpty() {
    }

    /**
     * Requests promotion subjects for the stored province, city and optional district; code 0
     * rebuilds the strip, and any other code or a failure hides it.
     */
    private void getPromotionData() {
        HomePromotionRequestFilter homePromotionRequestFilter = new HomePromotionRequestFilter((BaseParentActivity)getActivity());
        homePromotionRequestFilter.isNeedEncrypt = false;
        homePromotionRequestFilter.homePromotionRequestBean.paras.provinceId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT);
        homePromotionRequestFilter.homePromotionRequestBean.paras.cityId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT);
        if(!TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT))){
            homePromotionRequestFilter.homePromotionRequestBean.paras.districtId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT);
        }
        homePromotionRequestFilter.upLoaddingJson(homePromotionRequestFilter.homePromotionRequestBean);
        homePromotionRequestFilter.setDebug(false);
        homePromotionRequestFilter.sendRequest(new AccessResultFromFilter<HomePromotion>() {
            @Override
            public void onSuccess(HomePromotion result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        processPromotion(result.subjects);
                        break;
                    default:
                        promotionViewGone();
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                promotionViewGone();
            }
        });
    }

    // 0: 收起刷新头  111: 显示中奖信息  112: 重新拉取中奖列表
    Handler homeHandler = new Handler() {
        // Runs on the main thread: fragment fields are initialised there, so this no-argument
        // Handler is bound to the main looper, which lets the timer thread hand UI updates to it.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    lvBody.hideHeaderView();
                    break;
                case 111:
                    HomeWining homeWining=(HomeWining)msg.getData().getSerializable("homeWining");
                    String t1="恭喜";
                    // An entry with an empty garage name leaves the switcher showing the previous
                    // text.
                    if(!StringUtils.isEmpty(homeWining.garageName)){
                        if(homeWining.garageName.length()>4){
                            t1+=homeWining.garageName.substring(0,4)+"****";
                        }else{
                            t1+=homeWining.garageName+"****";
                        }
                        t1+="   获得了"+homeWining.amount+"元红包";
                        // For "ABCDEFG" and amount "8.88" the text is "恭喜ABCD****   获得了8.88元红包";
                        // "了" sits at index 15, so the red span covers indexes 16 to 19, exactly
                        // the amount. Names of four characters or fewer are kept whole before the
                        // asterisks.
                        int start=t1.indexOf("了");
                        SpannableString spanText = new SpannableString(t1);
                        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_m)), start+1, start+1+homeWining.amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tsWinName.setText(spanText);
                    }
                    break;
                case 112:
                    getWinningList();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Seconds still to wait before handling cityChangeEvent; onEvent sets it to 3 while the
     * start-up ad shows and to 0 otherwise.
     */
    private int delayTime = 0;
    /**
     * Handles a pending city-change event: while delayTime is above 0 it counts down once a
     * second, dropping straight to 0 when the host is HomeActivity and its start-up ad is gone; at
     * 0 it offers a switch only if the event's city differs from spCityId.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(cityChangeEvent!=null){
                if (delayTime > 0) {
                    delayTime--;
                    boolean isJump = false;
                    if (getActivity() instanceof HomeActivity) {
                        boolean isShowStartAD = ((HomeActivity) getActivity()).isShowStartAD;
                        if (!isShowStartAD) {
                            delayTime = 0;
                            isJump = true;
                        }
                    }
                    // Trace with delayTime 3 and the ad showing throughout: runs at about 1, 2 and
                    // 3 seconds count 3 to 2, 2 to 1 and 1 to 0, and the last one reposts with no
                    // delay so the dialog branch runs right after.
                    if (delayTime > 0) {
                        homeHandler.postDelayed(this, 1000);
                    } else {
                        Logger.e("process","执行跳过"+isJump);
                        homeHandler.postDelayed(this, 0);
                    }
                } else if (delayTime == 0 && !TextUtils.equals(cityChangeEvent.mCityId, spCityId)) {
                    String cityName=cityChangeEvent.mCityName;
                    if(!TextUtils.isEmpty(cityName)&&cityName.endsWith("市")){
                        cityName=cityName.substring(0,cityName.length()-1);
                    }
                    CenterAlertViewUtil.createView(getActivity(), R.layout.item_alert_phone_m, false);
                    CenterAlertViewUtil.setDiaglogSize((int) ZgMallApplicationContext.application.getResources().getDimension(R.dimen.x542), (int) ZgMallApplicationContext.application.getResources().getDimension(R.dimen.y216));
                    View alertView = CenterAlertViewUtil.getParentView();
                    TextView tvPhoneCenter = (TextView) alertView.findViewById(R.id.tvPhoneCenter);
                    TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
                    TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
                    // The event's city name is shown with a trailing "市" removed, as in setCity; a
                    // null or empty name is concatenated unchanged.
                    tvPhoneCenter.setText("系统定位到您在"+cityName+"，需要切换至"+cityName+"吗？");
                    tvNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            CenterAlertViewUtil.dimissDiaglog();
                        }
                    });
                    tvYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            CenterAlertViewUtil.dimissDiaglog();
                            processInquiryVisibility();
                            // Confirming saves the event city as the home city before
                            // setCity(false) re-reads preferences, so the label and the three
                            // city-based requests that follow use the new city.
                            SPCityUtil.setHomeCity(cityChangeEvent);
                            setCity(false);
                            getRecommendProductData();
                            getPromotionData();
                            getGoldProvider();
                        }
                    });
                }
            }
        }
    };

    private static final String TAG = "homefragment";

    /**
     * The view was already inflated in onCreate; detaching it from any earlier parent lets it be
     * returned again without the "child already has a parent" error when the view hierarchy is
     * recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Full reload of all network-driven sections: the city-based requests, the cached winners (if
     * the stored JSON is non-empty it is parsed and the ticker started at once), a fresh winners
     * request, and the banner for the current login state.
     */
    private void processUIByNet() {
        getRecommendProductData();
        getPromotionData();
        getGoldProvider();
        if(SharedPreferencesUtil.getStringValue(getActivity(),Constants.spXmlName, Constants.spWinningList).length()>0){
            Gson gs=new Gson();
            Type type = new TypeToken<ArrayList<HomeWining>>(){}.getType();
            redWinningList = gs.fromJson(SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spWinningList), type);
            processWinningList();
        }
        // The fresh winners request runs even when cached winners were just shown; getWinningList
        // then swaps in the new list instead of starting a second ticker.
        getWinningList();

        // Login state is re-read so the banner variant and the bank-card check match the current
        // user; the bank-card check runs only for logged-in users.
        isLogin = UserUtil.isLogin();
        if (!isLogin) {
            getBannerUnlogin();
        } else {
            getBannerLogin();
            getRedPackageBindInfo();
        }
    }

    private boolean isFristJiaZai;

    private boolean mIsVisable = false;//是否可见

    /**
     * Each resume schedules a 3000 ms check that resets Constants.ForceToHome to false, works out
     * whether the user has just logged in, and then either does the first full load or refreshes
     * the inquiry tile and banner.
     */
    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        Log.i(TAG, "onResume");
        homeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constants.ForceToHome) {
                    Constants.ForceToHome = false;
                }
            }
        }, 3000);

        // The first resume marks the fragment visible; later visibility comes from
        // onHiddenChanged.
        if (!isFristJiaZai) {
            isFristJiaZai=true;
            mIsVisable=true;
        }

        // The previous isLogin is kept before it is refreshed; if it differs from the new value
        // the flag becomes the new value, so logged out to logged in gives true and logged in to
        // logged out gives false, and no change gives false.
        mLoginStatusChange = isLogin;

        isLogin = UserUtil.isLogin();

        if (mLoginStatusChange == !isLogin) {
            if (isLogin) {
                mLoginStatusChange = true;
            } else {
                mLoginStatusChange = false;
            }
        } else {
            mLoginStatusChange = false;
        }

        // When visible, a fresh login reloads the city and the city-based sections right away and
        // clears the flag; when hidden, the flag is left for onHiddenChanged to act on.
        if (mIsVisable) {
            if (mLoginStatusChange) {
                setCity(false);
                getRecommendProductData();
                getPromotionData();
                getGoldProvider();
                mLoginStatusChange = false;
            }
        }

        // Only the first resume runs processUIByNet; later resumes refresh just the inquiry tile
        // and the banner that depends on login.
        if (isOnCreate) {
            processUIByNet();
            isOnCreate = false;
        } else {
            processInquiryVisibility();
            if (!isLogin) {
                getBannerUnlogin();
            } else {
                getBannerLogin();
            }
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        // Reports the difference between now and the onCreate time as duration_Home, cast to int,
        // through MobUtil.
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        long durationTime = pageEndTime - pageStartTime;
        MobUtil.MobStatistics(getActivity(), 1, "duration_Home", (int) durationTime);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void saveHomeState(){
        SharedPreferencesUtil.setBooleanValue(getActivity(), Constants.spXmlName, Constants.spHomeFirst, true);
    }

    /**
     * Loads the banner for logged-out users; code 0 with entries shows the carousel and fills it,
     * while an empty list, code 101, any other code or a failure shows the static ivBanner and
     * sets bannerFragmentHide. A non-numeric respCode throws NumberFormatException.
     */
    private void getBannerUnlogin() {
        BannerUnloginRequestFilter bannerUnloginRequestFilter = new BannerUnloginRequestFilter((BaseParentActivity)getActivity());
        bannerUnloginRequestFilter.isNeedEncrypt = false;
        bannerUnloginRequestFilter.bannerUnloginRequestBean.paras.adPositionId = "APP_INDEX_BANNER";
        bannerUnloginRequestFilter.upLoaddingJson(bannerUnloginRequestFilter.bannerUnloginRequestBean);
        bannerUnloginRequestFilter.setDebug(false);
        bannerUnloginRequestFilter.sendRequest(new AccessResultFromFilter<Banner>() {
            @Override
            public void onSuccess(Banner result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        if (result == null || result.adContentList.size() == 0) {
                            ivBanner.setVisibility(View.VISIBLE);
                            fmBanner.setVisibility(View.GONE);
                            bannerFragmentHide = true;
                        } else {
                            ivBanner.setVisibility(View.GONE);
                            fmBanner.setVisibility(View.VISIBLE);
                            initBanner(result.adContentList);
                            bannerFragmentHide = false;
                        }
                        break;
                    case 101:
                        ivBanner.setVisibility(View.VISIBLE);
                        fmBanner.setVisibility(View.GONE);
                        bannerFragmentHide = true;
                        break;
                    default:
                        ivBanner.setVisibility(View.VISIBLE);
                        fmBanner.setVisibility(View.GONE);
                        bannerFragmentHide = true;
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                ivBanner.setVisibility(View.VISIBLE);
                fmBanner.setVisibility(View.GONE);
                bannerFragmentHide = true;
            }
        });
    }

    /**
     * Same outcomes as getBannerUnlogin, but the request goes through BannerLoginRequestFilter
     * with isTransparence set instead of isNeedEncrypt cleared.
     */
    private void getBannerLogin() {
        BannerLoginRequestFilter bannerRequestFilter = new BannerLoginRequestFilter((BaseParentActivity)getActivity());
        bannerRequestFilter.isTransparence = true;
        bannerRequestFilter.bannerRequestBean.paras.adPositionId = "APP_INDEX_BANNER";
        bannerRequestFilter.upLoaddingJson(bannerRequestFilter.bannerRequestBean);
        bannerRequestFilter.setDebug(false);
        bannerRequestFilter.sendRequest(new AccessResultFromFilter<Banner>() {
            @Override
            public void onSuccess(Banner result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        if (result == null || result.adContentList.size() == 0) {
                            ivBanner.setVisibility(View.VISIBLE);
                            fmBanner.setVisibility(View.GONE);
                            bannerFragmentHide = true;
                        } else {
                            ivBanner.setVisibility(View.GONE);
                            fmBanner.setVisibility(View.VISIBLE);
                            initBanner(result.adContentList);
                            bannerFragmentHide = false;
                        }
                        break;
                    case 101:
                        ivBanner.setVisibility(View.VISIBLE);
                        fmBanner.setVisibility(View.GONE);
                        bannerFragmentHide = true;
                        break;
                    default:
                        ivBanner.setVisibility(View.VISIBLE);
                        fmBanner.setVisibility(View.GONE);
                        bannerFragmentHide = true;
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                ivBanner.setVisibility(View.VISIBLE);
                fmBanner.setVisibility(View.GONE);
                bannerFragmentHide = true;
            }
        });
    }

    /**
     * Callback from HomeActivity through OnHomeActivityChanged; it refreshes the inquiry tile and
     * the banner for the cached login state.
     */
    @Override
    public void fromHomeActivity() {
        processInquiryVisibility();
        if (!isLogin) {
            getBannerUnlogin();
        } else {
            getBannerLogin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The winners ticker and the handler's pending messages stop with the fragment.
        mTimer.cancel();
        homeHandler.removeCallbacksAndMessages(null);
        // Pairs with the sticky registration in onActivityCreated so no further CityChangeEvent
        // reaches this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Latest city-change event from onEvent; runnable reads it each time it runs.
     */
    CityEvent.CityChangeEvent cityChangeEvent;

    /**
     * Receives the sticky CityChangeEvent; under a HomeActivity showing the start-up ad the dialog
     * is delayed by a countdown, otherwise runnable is posted with no delay. In other host
     * activities delayTime keeps its previous value.
     */
    public void onEvent(CityEvent.CityChangeEvent cityChangeEvent) {
        if (homeHandler != null) {
            if (getActivity() instanceof HomeActivity) {
                boolean isShowStartAD = ((HomeActivity) getActivity()).isShowStartAD;
                if (isShowStartAD) {
                    delayTime = 3;
                } else {
                    delayTime = 0;
                }
            }
            // Stored before posting because runnable reads the field, and a newer event replaces
            // an older one still counting down.
            this.cityChangeEvent = cityChangeEvent;
            if (delayTime == 0) {//直接执行
                Logger.e("process","直接执行");
                homeHandler.postDelayed(runnable, 0);
            } else {
                homeHandler.postDelayed(runnable, 1000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data counts; the picked city is compared with
        // spCityId before setCity(false) refreshes it, since afterwards the two would match.
        if (requestCode == 2333 && resultCode == Activity.RESULT_OK && data != null) {
            mIsCityUserChoosed = true;
            boolean isSameCity = true;
            try {
                City city = (City) data.getSerializableExtra("picked_city");
                if (TextUtils.equals(city.getId(), spCityId)) {
                    isSameCity = true;
                } else {
                    isSameCity = false;
                }
                // The label is refreshed from preferences either way, but the three city-based
                // requests run only when the city actually changed.
                setCity(false);
                if (!isSameCity) {
                    getRecommendProductData();
                    getPromotionData();
                    getGoldProvider();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Becoming visible applies a login change that onResume deferred, checks the bank-card prompt
     * for logged-in users and marks the fragment visible; hiding clears the visible flag so
     * onResume will defer again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this,hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mLoginStatusChange) {
                setCity(false);
                getRecommendProductData();
                getPromotionData();
                getGoldProvider();
                mLoginStatusChange = false;
            }
            if (UserUtil.isLogin()) {
                getRedPackageBindInfo();
            }
            mIsVisable = true;
        } else {
            mIsVisable = false;
        }
    }

    //获取金牌供应商信息
    private void getGoldProvider(){
        // Requests featured dealers for the stored province, city and optional district; success
        // passes the list to goldProvider, where null hides the section, and failure hides it
        // directly.
        GoldProviderRequestFilter goldProviderRequestFilter = new GoldProviderRequestFilter((BaseParentActivity)getActivity());
        goldProviderRequestFilter.isNeedEncrypt = false;
        goldProviderRequestFilter.goldProviderRequestBean.paras.provinceId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT);
        goldProviderRequestFilter.goldProviderRequestBean.paras.cityId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT);
        if(!TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT))){
            goldProviderRequestFilter.goldProviderRequestBean.paras.districtId = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT);
        }
        goldProviderRequestFilter.isNeedNoNetLayout = true;
        goldProviderRequestFilter.setDebug(false);
        goldProviderRequestFilter.upLoaddingJson(goldProviderRequestFilter.goldProviderRequestBean);
        goldProviderRequestFilter.sendRequest(new AccessResultFromFilter<GoldProvider>() {
            @Override
            public void onSuccess(GoldProvider result) {
                goldProvider(result.goldDealers);
            }
            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                llGoldProvider.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the dealer's store page, with storeType "2" from every caller in this class and the
     * dealer id passed as distributorId.
     */
    private void goIntoProviderStore(String storeId,String storeName,String storeType,String distributorId){
        StoreActivity.openSearchActivity(getActivity(), storeId, storeName, storeType, distributorId);
    }

    /**
     * Keeps the default visibility-hint handling and then reports the new value to VdsAgent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
