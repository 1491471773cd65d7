/*
 * Runs the parts search result screen. A two-page pager holds a product result fragment (page 0)
 * and a store result fragment (page 1), and a right-hand drawer holds the part filter: price
 * range, goods type, in-stock switch, a recommended brand grid, a letter-indexed full brand list
 * and province, city and district wheels. The activity talks to the fragments by sending app
 * broadcasts whose action depends on currentPage and whose extras say what to do ("fresh",
 * "filter", "carStyle"), and the product fragment answers through fromProductFragment with numeric
 * flags. Filter state lives in partFilterEntity, in wheel-pending location fields that only tv_ok
 * copies into the confirmed mCurrent*Id fields, and in the isSelect flags of ownBuyBrandsList_all,
 * which the grid and the full list both read. onCreate must look up views before reading the
 * intent, and read the intent before building the fragments, because the fragment arguments come
 * from the intent.
 */
package com.garbedor.zgtxmall.module.searchparts.searchresault;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.SearchResultRecommendAdapter;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.MySingleViewPager;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.CommonGridView;
import com.garbedor.zgtxmall.common.view.NoScrollSingleViewPager;
import com.garbedor.zgtxmall.common.view.ResizeLayout;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.common.view.shoppingdetail.BadgeView;
import com.garbedor.zgtxmall.common.widget.OnWheelChangedListener;
import com.garbedor.zgtxmall.common.widget.WheelView;
import com.garbedor.zgtxmall.common.widget.adapters.ArrayWheelAdapter;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.module.searchparts.PartFilterEntity;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation.CarStyle;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions.OwnBuyBrands;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarGetTypeNum;
import com.garbedor.zgtxmall.network.requestfilter.AddAddressRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.EditAddressRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarGetTypeNumRequestFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Implements OnWheelChangedListener so the three address wheels report to onWheelChanged, and
 * OnProductHasChanged so the product fragment can push search results and brand lists back through
 * fromProductFragment.
 */
public class SearchResultUpdateActivity extends BaseActivity implements OnWheelChangedListener, SearchResultProductFragment.OnProductHasChanged {
    private static final int MAX_BRAND_COUNT = 4;
    public static boolean isFromSeleted = false;
    /**
     * Login state (0 logged out, 1 logged in) recorded at creation or at the last resume. It is
     * static, so every instance of this activity shares it, and onResume compares the current
     * state against it to decide whether to refresh.
     */
    public static int recordState;
    private AddAddressRequestFilter addAddressRequestFilter;
    private EditAddressRequestFilter editAddressRequestFilter;
    private DrawerLayout drawerLayout;
    public List<Fragment> fragments;
    private FragAdapter localFragAdapter;
    private ArrayList<String> letterArr;
    /**
     * Set in getDataFromOtherComponent and subtracted from the time at onPause to report how long
     * the page was shown.
     */
    private long pageStartTime;
    private int NUM_OF_VISIBLE_LIST_ROWS = 3;
    public RelativeLayout rootView;
    private LinearLayout ll_right;
    /**
     * 这个是搜索的控件	,就是页面右上角的搜索框*
     */
    private EditText et_input;
    private ImageView iv_back;
    /**
     * 搜索结果的商品/店铺切换
     */
    private RadioGroup rgResultTitle;
    private RadioButton rbResultStore;
    /**
     * 区域编码
     */
    protected String[] mProvinceDatas, mProvinceDatasId;// 省id&省名数据
    /**
     * 省的名字
     */
    private String provinceName;
    /**
     * 市的名字
     */
    private String cityName;
    /**
     * 乡镇的名字
     */
    private String townName;
    /**
     * 显示区域
     */
    private TextView tvAddress;
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentProviceId;
    protected String mCurrentCityId;
    protected String mCurrentDistrictId = "";
    protected Map<String, String> mProvinceIdDatasMap = new HashMap<String, String>();
    protected Map<String, String> mCitisIdDatasMap = new HashMap<String, String>();
    protected Map<String, String> mDistrictIdDatasMap = new HashMap<String, String>();
    /**
     * 右侧查件筛选的根布局
     */
    private RelativeLayout rl_right;
    private LinearLayout ll_right_bottom;
    private TextView tv_allbrand;
    private ListView lv_brand;
    private TextView overlay;
    private SearchResultRecommendAdapter resultRecommendAdapteradapter;
    private RelativeLayout rl_select_car;
    private LinearLayout llTouch;
    private ResizeLayout rlBaseLayout;
    private Button finish_btn;
    private TextView tv_selectcar;
    private ImageView iv_back2filter;
    private LinearLayout llCarStyleSeleted;
    private TextView tvCarStyleSeleted;
    private View search_gridview_head;
    private EditText et_start_price;
    private EditText et_end_price;
    private RadioGroup rg_goods_type;
    private RadioButton rb_zheng_goods;
    private RadioButton rb_shop_goods;
    private RadioButton rb_all_goods;
    private CheckBox cb_only;
    private TextView tvDetailCount;
    private LinearLayout ll_count;
    /**
     * Static so the static processShopingCarLocation can read it without an instance. It is
     * assigned in findViewFromLayout and holds the view of the most recently created instance.
     */
    private static ImageView iv_shoppingcar;
    private static int[] shoppingCarLocation;
    private BadgeView bv_count;
    SearchResultProductFragment searchResultProductFragment;//商品
    SearchResultStoreFragment searchResultStoreFragment;//商店
    private CommonGridView gv_recomment;// 推荐品牌网格
    private LinearLayout ll_hint;
    private TextView tv_hint1;
    private TextView tv_hint2;
    private TextView tv_cancel;
    private TextView tv_ok;
    private ArrayList<OwnBuyBrands> ownBuyBrandsList_all; // 查询筛选里的所有品牌
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private String[] sections;// 存放存在的汉语拼音首字母
    private Handler handler;
    private OverlayThread overlayThread; // 显示首字母对话框
    private PartFilterEntity partFilterEntity = new PartFilterEntity();    //查件筛选的实体
    private AllBrandAdapter allBrandAdapter;    // 所有品牌适配
    private String catId;//目录
    private NoScrollSingleViewPager vwSearchResult;
    /**
     * 选择省*
     */
    private WheelView wvProvince;
    /**
     * 选择市*
     */
    private WheelView wvCity;
    /**
     * 选择区*
     */
    private WheelView wvDistrict;
    private int GOTAG = 0;                // 为0代表无需回退   为1代表需要回退
    public boolean isConfirmFilter = false;//是否选过查件筛选，默认为否

    /**
     * One flag per pager page, indexed by page position. FragAdapter.instantiateItem swaps in the
     * fragment from fragments for a flagged page and then clears its flag.
     */
    boolean[] fragmentsUpdateFlag = {false, false};//fragment更新判断标识

    /**
     * The four steps run in this order for a reason. getDataFromOtherComponent writes into
     * et_input and resets radio and checkbox views that findViewFromLayout found. processUI builds
     * the fragments from the catId, filterBrandId and filterCatId that the intent supplied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SearchResultActivity", "onCreate");
        setContentView(R.layout.activity_searchresult_update);
        findViewFromLayout();
        getDataFromOtherComponent();
        processUI();
        processUIByNet();
    }

    /**
     * The wheels, price fields, goods-type radios and in-stock box are looked up inside the filter
     * header view rather than the activity root. Moving them out of that header in the layout
     * means these lookups must change too.
     */
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        search_gridview_head = findViewById(R.id.header_shaixuan);//查件筛选界面
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);//右侧查件筛选的根布局
        wvProvince = (WheelView) search_gridview_head.findViewById(R.id.wvProvince);//省
        wvCity = (WheelView) search_gridview_head.findViewById(R.id.wvCity);//市
        wvDistrict = (WheelView) search_gridview_head.findViewById(R.id.wvDistrict);//区县

        gv_recomment = (CommonGridView) findViewById(R.id.gv_recommend);//推荐品牌
        tv_allbrand = (TextView) search_gridview_head.findViewById(R.id.tv_allbrand);//筛选的跳转到全部品牌的按钮
        // 品牌选择
        ll_right = (LinearLayout) findViewById(R.id.ll_right);//查件筛选的跟布局
        ll_right_bottom = (LinearLayout) findViewById(R.id.ll_right_bottom);//全部品牌跟布局
        /**
         * 搜索栏以及搜索栏的回退按钮    *
         */
        et_input = (EditText) findViewById(R.id.et_input);//搜索栏
        iv_back = (ImageView) findViewById(R.id.ivBack);//搜索栏上的返回按钮
        lv_brand = (ListView) findViewById(R.id.lv_brand);//查件筛选页面点择全部品牌时进去后的adapter
        iv_back2filter = (ImageView) findViewById(R.id.iv_back2filter);//全部品牌页面的返回按钮

        rl_select_car = (RelativeLayout) findViewById(R.id.rl_select_car);//已选车型
        // 车型查询与购物车
        iv_shoppingcar = (ImageView) findViewById(R.id.iv_shoppingcar);//购物车

        //纠错提示语
        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);//纠错根布局
        tv_hint1 = (TextView) findViewById(R.id.tv_hint1);//纠错
        tv_hint2 = (TextView) findViewById(R.id.tv_hint2);//纠错
        // 查件筛选
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);//取消
        tv_ok = (TextView) findViewById(R.id.tv_ok);//确定
        et_start_price = (EditText) search_gridview_head.findViewById(R.id.et_start_price);//销售价格范围
        et_end_price = (EditText) search_gridview_head.findViewById(R.id.et_end_price);//销售价格范围
        rg_goods_type = (RadioGroup) search_gridview_head.findViewById(R.id.rg_goods_type);//本页的“商品的”
        rb_zheng_goods = (RadioButton) search_gridview_head.findViewById(R.id.rb_zheng_goods);//正品商品
        rb_shop_goods = (RadioButton) search_gridview_head.findViewById(R.id.rb_shop_goods);//商城商品
        rb_all_goods = (RadioButton) search_gridview_head.findViewById(R.id.rb_all_goods);//全部商品
        cb_only = (CheckBox) search_gridview_head.findViewById(R.id.cb_only);//查件筛选的只看有货的
        finish_btn = (Button) findViewById(R.id.finish_btn);// 品牌页完成按钮
        // 品牌选择
        tv_selectcar = (TextView) findViewById(R.id.tv_selectcar);
        bv_count = (BadgeView) findViewById(R.id.bv_count);//购物车徽章
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        sl_letter = (SideListBar) findViewById(R.id.sl_letter);//品牌侧边筛选
        //相关商品||购买相同件次
        vwSearchResult = (NoScrollSingleViewPager) findViewById(R.id.vwSearchResult);
        rgResultTitle = (RadioGroup) findViewById(R.id.rgResultTitle);
        llCarStyleSeleted = (LinearLayout) findViewById(R.id.llCarStyleSeleted);
        tvCarStyleSeleted = (TextView) findViewById(R.id.tvCarStyleSeleted);
        rbResultStore = (RadioButton) findViewById(R.id.rbResultStore);

    }

    /**
     * Shows the product/store tabs only when the page was not opened from the part class screen
     * and isShowStore is true. A tab change moves the pager without animation and updates
     * currentPage, which picks the broadcast target in sendBrocastToFragment. While the tabs are
     * hidden, currentPage keeps its value.
     */
    private void processSearchResultRadioGroup() {
        if ((!Constants.isFromPartClassToSearchResult)&&isShowStore) {
            rgResultTitle.setVisibility(View.VISIBLE);
            rgResultTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbResultProduct:
                            vwSearchResult.setCurrentItem(0, false);
                            currentPage = 0;
                            break;
                        case R.id.rbResultStore:
                            vwSearchResult.setCurrentItem(1, false);
                            currentPage = 1;
                            break;
                    }
                }
            });
        } else {
            rgResultTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Records login state and start time, then reads the launching intent by its action. The
     * search page gives a keyword (when VIN is "0") and clears the filter conditions. The goods
     * list and home page give a category id and brand ids. The car selection screens only hide the
     * store tab. With no action, the extras are read as on the home path but isShowStore is left
     * unchanged.
     */
    public void getDataFromOtherComponent() {
        if (!getLoginStatus()) {
            recordState = 0;
        } else {
            recordState = 1;
        }
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        Log.i("searchresult", "getDataFromOtherComponent");
        GOTAG = 0;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getAction() != null) {
                // This branch requires a VIN extra; without it getStringExtra yields null and
                // there is no string to call equals on.
                if (intent.getAction().equals("SearchPageActivity")) { // 从查询页跳转而来 只有关键字和车型信息
                    isConfirmFilter = false;
                    if (intent.getStringExtra("VIN").equals("0")) {
                        et_input.setText(intent.getStringExtra("carInfo") == null ? "" : intent.getStringExtra("carInfo"));
                    } else {
                        CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
                    }
                    clearSearchCondition();// 重置查询查看有货条件
                } else if (intent.getAction().equals(
                        "GoodsListActivity")) {// 从商品列表跳转而来 有类目id
                    if (intent.getStringExtra("carInfo") != null) {
                        catId = intent.getStringExtra("carInfo");
                    }
                    if (intent.getStringExtra("carInfo_oil") != null) {
                        filterBrandId = intent.getStringExtra("carInfo_oil");
                    }
                    GOTAG = 0;
                } else if (intent.getAction().equals("HomeActivity")) {// 从首页跳转而来
                    if (intent.getStringExtra("carInfo") != null) {
                        catId = intent.getStringExtra("carInfo");
                    }
                    if (intent.getStringExtra("filterBrandId") != null) {
                        filterBrandId = intent.getStringExtra("filterBrandId");
                    }
                    if (intent.getStringExtra("filterCatId") != null) {
                        filterCatId = intent.getStringExtra("filterCatId");
                    }
                    isShowStore=false;
                } else if (intent.getAction().equals("SearchPageActivity")
                        || intent.getAction().equals(
                        "SelectBigCarDrivingFormActivity")
                        || intent
                        .getAction()
                        .equals("SelectCarModelYearActivity")
                        || intent
                        .getAction()
                        .equals(
                                "SelectBigCarHorsepowerActivity")
                        || intent
                        .getAction()
                        .equals(
                                "SelectBigCarSeriesActivity")
                        || intent
                        .getAction()
                        .equals(
                                "SelectBigCarTypeActivity")
                        || intent
                        .getAction()
                        .equals(
                                "SelectCarSeriesActivity")
                        || intent.getAction()
                        .equals("SearchCarsPageActivity")) {
                    // The SearchPageActivity name in this list is already handled by the first
                    // branch, so only the car selection actions arrive here. For them the store
                    // tab stays hidden.
                    isShowStore=false;
                }
            } else {// 没有action时直接取参数
                // Without an action, the same three extras as on the home path are copied when
                // present. A missing extra keeps the field's earlier value.
                if (intent.getStringExtra("carInfo") != null) {
                    catId = intent.getStringExtra("carInfo");
                }
                if (intent.getStringExtra("filterBrandId") != null) {
                    filterBrandId = intent.getStringExtra("filterBrandId");
                }
                if (intent.getStringExtra("filterCatId") != null) {
                    filterCatId = intent.getStringExtra("filterCatId");
                }
            }
        }
    }

    /**
     * Handles a re-launch of the existing instance. The tabs are re-evaluated first. Then the
     * action decides between a full reset (a new keyword from the search page) and a refresh that
     * keeps the filter ("noreset"). Actions not listed here do nothing beyond the tab update.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("searchresult", "onNewIntent");

        processSearchResultRadioGroup();
        GOTAG = 0;
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("SearchPageActivity")) {
                isConfirmFilter = false;
                if (intent.getStringExtra("VIN").equals("0")) {
                    et_input.setText(intent.getStringExtra("carInfo") == null ? "" : intent.getStringExtra("carInfo"));
                } else {
                    CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
                }
                clearSearchCondition();
                Log.i("currentPage", "" + currentPage);
                // clearSearchCondition blanks the three location ids, so they are reloaded from
                // the saved city selection and pushed into both fragments before the reset
                // broadcast asks them to search again.
                initCity();
                if (searchResultProductFragment != null) {
                    searchResultProductFragment.setCity(mCurrentProviceId, mCurrentCityId, mCurrentDistrictId);
                }
                if (searchResultStoreFragment != null) {
                    searchResultStoreFragment.setCity(mCurrentProviceId, mCurrentCityId, mCurrentDistrictId);
                }
                sendBrocastToFragment(currentPage, "fresh", "reset");
            } else if (intent.getAction().equals("GoodsListActivity")) {
                // Unlike onCreate, this copies carInfo even when it is absent, so catId can become
                // null here.
                catId = intent.getStringExtra("carInfo");
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SearchCarsPageActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SelectBigCarDrivingFormActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SelectCarModelYearActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SelectBigCarHorsepowerActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SelectBigCarSeriesActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SelectBigCarTypeActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SelectCarDisplacementActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            } else if (intent.getAction().equals("SelectCarSeriesActivity")) {
                sendBrocastToFragment(currentPage, "fresh", "noreset");
            }
        }
    }

    /**
     * 实例化界面上的控件 、 和业务无关的  *
     */
    public void processUI() {
        // Order matters here. processCitys fills the wheels before obtainLocation moves them to
        // the saved location, and initCity sets the location ids before
        // processSearchResultViewPager hands them to the new fragments.
        slidingRight();
        //初始化查询筛选页面
        processCitys();    //底部选择省市区
        jump2AllBrandPage();//跳转到全部品牌
        processSearch();
        processBack();//，搜索结果页的关闭或回退的按钮
        processBack2Filter(); // 品牌回退筛选
        processGoShoppingcar();// 购物车
        processCancel(); // 取消按钮
        processOk();// 确认按钮
        initOther();// 本页面的radioButton的处理
        initPartFilterData();//初始化查件筛选已清空的条件
        processBrandSelectFinish();// 品牌完成选择按钮
        processHint1();// 纠错提示语
        processHint2();//纠错提示语
        initCity();
        //选择区域信息
        obtainLocation();
        /**处理EditText的删除按钮   */
        processEditText();
        processSearchResultViewPager();
        processSearchResultRadioGroup();
    }

    /**
     * 查询筛选的划出与划入*
     */
    private void slidingRight() {
        // 禁止手势滑出，只能通过代码打开
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is locked closed, so it opens only through openDrawer in showPartOption. This
        // listener tells the current page's fragment when the drawer closes, however it was
        // closed.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                sendBrocastToFragment(currentPage, "filter", "close");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Fills a new two-element array with the cart icon's x and y in window coordinates. It reads
     * the static icon, so it works only after an instance has run findViewFromLayout.
     */
    public static int[] processShopingCarLocation() {
        shoppingCarLocation = new int[2];
        iv_shoppingcar.getLocationInWindow(shoppingCarLocation); // 获取购物车所在位置
        return shoppingCarLocation;
    }


    /**
     * Builds both fragments. The product fragment gets the intent-derived ids and the current
     * partFilterEntity as arguments, and both fragments get the confirmed location ids. The pager
     * then shows currentPage.
     */
    private void processSearchResultViewPager() {
        Log.i("SearchResultActivity", "processSearc");
        fragments = new ArrayList<Fragment>();
        // 初始化Fragment对象
         searchResultProductFragment = new SearchResultProductFragment();
        Bundle bb = new Bundle();
        bb.putString("catId", catId);
        bb.putString("filterBrandId", filterBrandId);
        bb.putString("filterCatId", filterCatId);
        bb.putSerializable("partFilterEntity", partFilterEntity);
        Constants.searchResultCancelFresh = false;
        searchResultProductFragment.setArguments(bb);
        searchResultProductFragment.setCity(mCurrentProviceId, mCurrentCityId, mCurrentDistrictId);
        fragments.add(searchResultProductFragment);

        searchResultStoreFragment = new SearchResultStoreFragment();
        Bundle cb = new Bundle();
        searchResultStoreFragment.setArguments(cb);
        searchResultStoreFragment.setCity(mCurrentProviceId, mCurrentCityId, mCurrentDistrictId);
        fragments.add(searchResultStoreFragment);

        localFragAdapter = new FragAdapter(getSupportFragmentManager(), fragments);

        vwSearchResult.setAdapter(localFragAdapter);
        vwSearchResult.setCurrentItem(currentPage);
        // getChildAt(currentPage) relies on the radio group's children being the product button
        // then the store button, matching pager pages 0 and 1.
        if(isShowStore){
            ((RadioButton)rgResultTitle.getChildAt(currentPage)).setChecked(true);
        }

        vwSearchResult.setOnPageChangeListener(new MySingleViewPager.SingleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the selected car bar again if a car style is stored. Page 1 hides
                // both the car bar and the spelling hint bar.
                switch (position) {
                    case 0:
                        ifShowCarStyle();
                        break;
                    case 1:
                        rl_select_car.setVisibility(View.GONE);
                        ll_hint.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void processUIByNet() {
    }

    /**
     * Refreshes the car bar, then compares login state with recordState. For example, a user
     * logged out at creation (0) who logged in on another screen (1) differs, so recordState
     * becomes 1 and the current page gets a refresh that keeps its filters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ifShowCarStyle();
        int thisTimeState = 0;
        if (!getLoginStatus()) {
            thisTimeState = 0;
        } else {
            thisTimeState = 1;
        }
        if (recordState != thisTimeState) {
            Log.i("onResume", "登录状态更改");
            recordState = thisTimeState;
            sendBrocastToFragment(currentPage, "fresh", "noreset");
        }
    }

    /**
     * 有已选车型时显示车型栏，否则隐藏
     */
    private void ifShowCarStyle() {
        // Shows the bar only for a stored style with a non-empty display name; a null style or
        // blank name hides it.
        SearchCarKeywordAssociation.CarStyle carStyle = CarStyleManager.loadCarStyle(this);
        if (carStyle != null && carStyle.displayName != null && !"".equals(carStyle.displayName)) {
            setCarSelectShow(carStyle.displayName.toString());
        } else {
            rl_select_car.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the selected car clears the stored style, empties and hides the bar, and sends a
     * carStyle/delete broadcast to the current fragment.
     */
    private void setCarSelectShow(final String carName) {
        rl_select_car.setVisibility(View.VISIBLE);
        tvCarStyleSeleted.setText(carName);
        llCarStyleSeleted.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CarStyleManager.clearHistory(SearchResultUpdateActivity.this);
                tvCarStyleSeleted.setText("");
                rl_select_car.setVisibility(View.GONE);
                sendBrocastToFragment(currentPage, "carStyle", "delete");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        long mPageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // Reports the difference between pageStartTime and now, both from
        // MyDateUtils.getStringToDate, narrowed to int for the statistics call.
        MobUtil.MobStatistics(this, 1, "searchResultPage_duration", (int) (mPageEndTime - pageStartTime));

    }

    /**
     * Before looking at the key code, GOTAG 1 opens the home page, and GOTAG 0 with
     * Constants.goodsJudge applies the back animation. Back without repeat then clears the
     * keyword, finishes and returns true; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* keyCode == 4 就是back键。 */
        if (GOTAG == 1) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.layout_pre_in,
                    R.anim.layout_pre_out);
        }
        if (GOTAG == 0 && Constants.goodsJudge) {
            overridePendingTransition(R.anim.layout_pre_in,
                    R.anim.layout_pre_out);
        }

        boolean ret = false;
        // Back with no repeat finishes and consumes the event; any other key is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Constants.searchKeyword = "";
            finish();
            ret = true;// 表示消耗掉了这个事件
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private void processSeleteCarDelete() {
    }

    /**
     * 解决EditText无法监听删除按钮的问题  *
     */
    private void processEditText() {
        //起始价格和结束价格EditText
        this.editTextDelete(et_start_price);
        this.editTextDelete(et_end_price);
    }

    /**
     * Sends an app broadcast whose action picks the fragment: position 0 targets the product
     * fragment and 1 the store fragment, so position must be 0 or 1. The action/extra pair becomes
     * one string extra, for example ("fresh", "noreset"). When prime is given it must hold at
     * least four values: province, city and district ids, then a boolean string parsed so that
     * "true" gives true and anything else false.
     */
    public void sendBrocastToFragment(int position, String action, String extra, String... prime) {
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent("com.garbedor.zgtxmall.module.searchparts.searchresultclick");
                break;
            case 1:
                intent = new Intent("com.garbedor.zgtxmall.module.searchparts.searchresultclickstore");
                break;
        }
        if (prime.length != 0) {
            intent.putExtra("mCurrentProviceId", prime[0]);
            intent.putExtra("mCurrentCityId", prime[1]);
            intent.putExtra("mCurrentDistrictId", prime[2]);
            intent.putExtra("isConfirmFilter", Boolean.parseBoolean(prime[3]));
        }
        intent.putExtra(action, extra);
        sendBroadcast(intent);

    }

    /**
     * Marks as selected the brand in ownBuyBrandsList_all whose id equals the result's intent
     * brand id; earlier selections stay. It needs ownBuyBrandsList_all to be set, which
     * processFilterByResult does just before calling it.
     */
    private void processIntentBrand(SearchPartsByConditions result) {
        Log.d("BBB", "准备处理意图品牌");
        if (result != null && result.intentBrand != null) {

            Log.d("BBB", "命中意图品牌:" + result.intentBrand.bname);
            for (OwnBuyBrands item : ownBuyBrandsList_all) {
                if (item.id.equals(result.intentBrand.bid)) {
                    item.isSelect = true;

                }
            }
        }
    }

    /**
     * Same as processIntentBrand, but matches the brand id passed in from the launching intent.
     */
    private void processIntentBrandAuto(String filterBrandId) {
        Log.d("BBB", "根据油品，准备处理意图品牌");
        for (OwnBuyBrands item : ownBuyBrandsList_all) {
            if (item.id.equals(filterBrandId)) {
                item.isSelect = true;

            }
        }
    }


    private void clearBrandData() {
    }

    /**
     * Prepares the full brand page: side-bar listener, letter index, overlay, then sorting the
     * list in place by first pinyin letter and handing it to setAdapter. converList returns the
     * same list it fills. Collections.sort is stable, so brands sharing a first letter keep their
     * incoming order. The adapter constructor needs this sorted order to build its letter index.
     */
    private void prepareAllBrandData(List<OwnBuyBrands> list) {
        sl_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
// 排序（按照拼音首字母从小到大排）
        Collections.sort(converList(list), new PinyinComparator());
        setAdapter(list);
    }

    /**
     * 得到选择框必不可少的拼音首字母
     *
     * @param str
     * @return
     */
    private String getInitial(String str) {
        // Takes the first character of the pinyin spelling and upper-cases it, so a spelling
        // starting with "b" gives "B". An empty spelling makes substring throw.
        return CharacterParser.getSelling(str).substring(0, 1).toUpperCase();
    }

    /**
     * 得到每个汉字的首字母，汉字转拼音
     *
     * @param list
     * @return 首字母集合
     */
    private List<OwnBuyBrands> converList(List<OwnBuyBrands> list) {
        // Writes each brand's first letter into nameSort. The comparator recomputes the spelling
        // itself, but the adapter and side bar group and index the list by nameSort.
        for (OwnBuyBrands c : list) {
            c.nameSort = getInitial(c.name);
        }
        return list;
    }

    /**
     * 查询筛选----全部品牌页面
     * 完成按钮
     */
    private void processBrandSelectFinish() {
        // Leaving the full brand page this way rebuilds the recommend grid from the isSelect
        // flags, so brands ticked in the list appear in the grid.
        finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_right.setVisibility(View.VISIBLE);
                ll_right_bottom.setVisibility(View.GONE);
                resetAdapter(ownBuyBrandsList_all);
            }
        });
    }


    /**
     * 查询筛选----全部品牌页面
     * 完成按钮后，重置搜索筛选页面的adapter  ownBuyBrandsList_all 是所有品牌的集合，我需要拿出所有已选中的品牌重装搜索筛选页面的adapter
     *
     * @param mOwnBuyBrandsList all ownBuyBrands
     */
    ArrayList<OwnBuyBrands> recommendBrand = new ArrayList<>();
    /**
     * An empty list clears the grid. Otherwise the grid shows only the selected brands, and if
     * none are selected it falls back to initBrand, which shows the first nine. Example: with 2 of
     * 20 brands selected, the grid gets those 2.
     */
    private void resetAdapter(ArrayList<OwnBuyBrands> mOwnBuyBrandsList) {
        if (mOwnBuyBrandsList.size() == 0) { // 如果全部不需要显示，证明是需要重置为空list
            recommendBrand.clear();
            resultRecommendAdapteradapter.notifyDataSetChanged();
        } else {
            ArrayList<OwnBuyBrands> selectList = new ArrayList<>();
            for (int i = 0; i < mOwnBuyBrandsList.size(); i++) {
                OwnBuyBrands ownBuyBrands = mOwnBuyBrandsList.get(i);
                if (ownBuyBrands.isSelect) {
                    selectList.add(ownBuyBrands);
                }
            }
            // These callbacks flip isSelect on the brand with the matching id in the full list and
            // redraw the grid.
            if (selectList.size() > 0) {
                recommendBrand = selectList;
                resultRecommendAdapteradapter = new SearchResultRecommendAdapter(SearchResultUpdateActivity.this, recommendBrand, new SearchResultRecommendAdapter.addAndSubCallbackInterface() {
                    @Override
                    public void subCallback(OwnBuyBrands ownBuyBrands) {
                        for (OwnBuyBrands item : mOwnBuyBrandsList) {
                            // 删除点击的isSelect
                            if (item.id.equals(ownBuyBrands.id)) {
                                item.isSelect = false;
                            }
                        }
                        resultRecommendAdapteradapter.notifyDataSetChanged();
                    }

                    @Override
                    public void addCallback(OwnBuyBrands ownBuyBrands) {
                        for (OwnBuyBrands item : mOwnBuyBrandsList) {
                            // 选中点击的品牌
                            if (item.id.equals(ownBuyBrands.id)) {
                                item.isSelect = true;
                            }
                        }
                        resultRecommendAdapteradapter.notifyDataSetChanged();
                    }
                });
                gv_recomment.setAdapter(resultRecommendAdapteradapter);
                resultRecommendAdapteradapter.notifyDataSetChanged();
            } else {
                initBrand(mOwnBuyBrandsList);

            }
        }

    }

    /**
     * 查询筛选----品牌筛选部分  Other
     * ---正品商品   商城商品  全部商品
     */
    private void initPartFilterData() {
        // Resets the in-stock flag to "0" and the goods type to "3" (the values the unchecked box
        // and the all-goods button map to in initOther) and empties both price fields. The radio
        // and checkbox views themselves are not touched here.
        partFilterEntity.setGoodsNum("0");
        partFilterEntity.setGoodsType("3");
        et_start_price.setText("");
        et_end_price.setText("");
    }

    /**
     * 重置查询筛选条件（主要是点击搜索后，条件要重置）
     */
    private void clearSearchCondition() {
        // Replaces partFilterEntity with a fresh one, blanks the confirmed location ids, returns
        // the goods-type and in-stock controls to their defaults and empties the brand list in
        // place. The full brand page adapter holds that same list, so it sees it empty.
        partFilterEntity = new PartFilterEntity();
        mCurrentProviceId = "";
        mCurrentCityId = "";
        mCurrentDistrictId = "";
        rb_all_goods.setChecked(true);
        partFilterEntity.setGoodsType("3");
        cb_only.setChecked(false);
        partFilterEntity.setGoodsNum("0");
        if (ownBuyBrandsList_all != null) {
            ownBuyBrandsList_all.clear();
        }
    }

    private void initCity() {
        // Loads the confirmed location ids from the saved city selection in shared preferences.
        mCurrentProviceId = SharedPreferencesUtil.getStringValue(SearchResultUpdateActivity.this, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT);//省id
        mCurrentCityId = SharedPreferencesUtil.getStringValue(SearchResultUpdateActivity.this, Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT);//市id
        mCurrentDistrictId = SharedPreferencesUtil.getStringValue(SearchResultUpdateActivity.this, Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT);//区县id
    }

    /**
     * 搜索页必传地址信息---两个接口省市id
     */
    private void obtainLocation() {
        // Picks the location to preselect on the wheels. A logged-in user gets the saved address
        // ids, all blanked if the city id is empty; a guest gets the saved city selection. It then
        // walks the parsed address tree and records the index of the matching province, city and
        // district, each defaulting to 0.
        String userProvinceId = "";
        String userCityId = "";
        String userDistictId = "";
        if (UserUtil.isLogin()) {
            userProvinceId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spProvinceId);
            userCityId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spCityId);
            userDistictId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spDistinctId);
            if (TextUtils.isEmpty(userCityId)) {
                userProvinceId = "";

                userCityId = "";

                userDistictId = "";
            }
        } else {
            userProvinceId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT);//省id
            userCityId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT);//市id
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT))) {
                userDistictId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT);//区县id
            } else {
                userDistictId = "";
            }
        }


        List<ProvinceEntity> provinceEntities = getDataFromAssets();// 加载本地数据
        int p = 0;
        int c = 0;
        int a = 0;
        // c and a are updated whenever an id matches inside any province, not only the matched
        // one, so the last match in file order wins. For example, a province id at index 3 and a
        // city id found as the fifth city of that province give p=3, c=4.
        for (int i = 0; i < provinceEntities.size(); i++) {
            ProvinceEntity provinceEntity = provinceEntities.get(i);
            if (TextUtils.equals(provinceEntity.getId(), userProvinceId)) {
                p = i;
            }
            List<CityEntity> cityEntities = provinceEntity.getCityList();
            for (int j = 0; j < cityEntities.size(); j++) {
                CityEntity cityEntity = cityEntities.get(j);
                if (TextUtils.equals(cityEntity.getId(), userCityId)) {
                    c = j;
                }
                List<DistrictEntity> districtEntities = cityEntity.getDistrictList();
                for (int k = 0; k < districtEntities.size(); k++) {
                    DistrictEntity districtEntity = districtEntities.get(k);

                    if (TextUtils.equals(districtEntity.getId(), userDistictId)) {
                        a = k;
                    }
                }
            }
        }
        setDefualAddress(p, c, a);
    }


    /**
     * Counts DEL key events for editTextDelete across both price fields; its parity decides which
     * events delete.
     */
    private int num = 0;

    /**
     * processSearchOther相关操作 *
     */
    private void initOther() {
        // 查询筛选  只看有货
        cb_only.setOnClickListener(new View.OnClickListener() {
            // The in-stock box writes "1" when checked and "0" when unchecked.
            @Override
            public void onClick(View v) {
                if (cb_only.isChecked()) {
                    partFilterEntity.setGoodsNum("1");
                } else {
                    partFilterEntity.setGoodsNum("0");
                }
            }
        });
        // 查询筛选  正品商品
        rg_goods_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button by its label text: the three labels give "1", "2" and
                // "3" in the order tested. A label that matches none leaves the type unchanged, so
                // changing a label in the layout breaks this mapping.
                RadioButton bt = (RadioButton) findViewById(checkedId);
                if (bt.getText().toString().equals("正品商品")) {
                    partFilterEntity.setGoodsType("1");
                } else if (bt.getText().toString().equals("商城商品")) {
                    partFilterEntity.setGoodsType("2");
                } else if (bt.getText().toString().equals("全部商品")) {
                    partFilterEntity.setGoodsType("3");
                }
            }
        });
    }

    /**
     * 查询筛选回退关闭*
     */
    private void processCancel() {
        // Cancel closes the drawer and sends filter/close without copying wheel values or
        // collecting price and brand, so the confirmed filter stays as it was.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobUtil.MobStatistics(SearchResultUpdateActivity.this, 0, "searchResultPage_filterCancel_click", 0);
                drawerLayout.closeDrawer(rl_right);
                sendBrocastToFragment(currentPage, "filter", "close");
            }
        });
    }

    /**
     * 查询筛选确定 *
     */
    private void processOk() {
        // Confirm collects price and brands into partFilterEntity and promotes the wheel-pending
        // location to the confirmed fields. It then gives both fragments the new location and
        // sends fresh/noreset with the four extra values, the last being "true" for
        // isConfirmFilter.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobUtil.MobStatistics(SearchResultUpdateActivity.this, 0, "searchResultPage_filterConfirm_click", 0);
                drawerLayout.closeDrawer(rl_right);
                collectPartFilter();//把所有条件封装在partFilterEntity并传出
                mCurrentProviceId = new String(mCurrentProviceIdForWheel);
                mCurrentCityId = new String(mCurrentCityIdForWheel);
                mCurrentDistrictId = new String(mCurrentDistrictIdForWheel);
                mCurrentProviceName = new String(mCurrentProviceNameForWheel);
                mCurrentCityName = new String(mCurrentCityNameForWheel);
                mCurrentDistrictName = new String(mCurrentDistrictNameForWheel);
                if(searchResultProductFragment!=null) {
                    searchResultProductFragment.setCity(mCurrentProviceId, mCurrentCityId, mCurrentDistrictId);
                }
                if(searchResultStoreFragment!=null) {
                    searchResultStoreFragment.setCity(mCurrentProviceId, mCurrentCityId, mCurrentDistrictId);
                }
                sendBrocastToFragment(currentPage, "fresh", "noreset", mCurrentProviceId, mCurrentCityId, mCurrentDistrictId, "true");
            }
        });
    }

    /**
     * 收集查件筛选里的所有条件，并封装在partFilterEntity里  *
     */
    private void collectPartFilter() {
        // verifyPrice runs first so a reversed range is already swapped when the texts are read.
        // For example, start "500" and end "100" are stored as "100" and "500".
        verifyPrice();
        String str_start = et_start_price.getText().toString().trim();
        String str_end = et_end_price.getText().toString().trim();

        partFilterEntity.setStartPrice(str_start);
        partFilterEntity.setEndPrice(str_end);

        // Brands go into partFilterEntity only when some were ticked on the full brand page since
        // setAdapter last ran; with none, the entity keeps whatever brands it held. The list is
        // then dropped, and the next setAdapter call creates a new one.
        if (seletedBrand != null && seletedBrand.size() > 0) {
            String[] temp = seletedBrand.toArray(new String[seletedBrand.size()]);
            partFilterEntity.setBrands(temp);
        }
        if (seletedBrand != null) {
            seletedBrand.clear();
        }
        seletedBrand = null;
    }

    /**
     * verify Price*
     */
    private void verifyPrice() {

        // Swaps the two price fields only when both hold text and start exceeds end. Text that is
        // not a whole number makes Long.valueOf throw NumberFormatException.
        Long tempStartPrice = 0l;
        Long tempEndPrice = 0l;

        if (!et_start_price.getText().toString().trim().equals("")
                && !et_end_price.getText().toString().trim().equals("")) {

            if (et_start_price.getText().toString().trim() != null && !et_start_price.getText().toString().trim().equals("")) {
                tempStartPrice = Long.valueOf(et_start_price.getText().toString().trim());

            }
            if (et_end_price.getText().toString().trim() != null && !et_end_price.getText().toString().trim().equals("")) {
                tempEndPrice = Long.valueOf(et_end_price.getText().toString().trim());
            }
            if (tempStartPrice > tempEndPrice) {
                et_start_price.setText(tempEndPrice + "");
                et_end_price.setText(tempStartPrice + "");
            }
        }
    }

    /**
     * 关闭搜索结果页*
     */
    private void processBack() {
        // Closing clears the shared keyword and records the click. When GOTAG is 1 it opens the
        // home page before finishing.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.searchKeyword = "";
                MobUtil.MobStatistics(SearchResultUpdateActivity.this, 0, "searchResultPage_close_click", 0);
                if (GOTAG == 1) {
                    Intent intent = new Intent(SearchResultUpdateActivity.this, HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.layout_pre_in,
                            R.anim.layout_pre_out);
                }
                if (GOTAG == 0 && Constants.goodsJudge) {
                    overridePendingTransition(R.anim.layout_pre_in,
                            R.anim.layout_pre_out);
                }
                finish();
            }
        });
    }

    /**
     * 查询筛选下全部品牌返回
     * 返回到查询筛选
     */
    private void processBack2Filter() {
        // Returns from the full brand page to the filter without rebuilding the grid, unlike
        // finish_btn.
        iv_back2filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_right.setVisibility(View.VISIBLE);
                ll_right_bottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 查询筛选 ----查询筛选中点击选择全部品牌，跳到选择全部品牌页面
     */
    private void jump2AllBrandPage() {
        // Switches the drawer to the full brand page and redraws the list so ticks made through
        // the grid show up.
        tv_allbrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_right.setVisibility(View.GONE);
                ll_right_bottom.setVisibility(View.VISIBLE);
                if (allBrandAdapter != null) {
                    allBrandAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * 搜索条*
     */
    private void processSearch() {
        // Tapping the search box opens the search page with the current text. It also sets
        // isShowStore, which processSearchResultRadioGroup reads again in onNewIntent.
        et_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowStore=true;
                Intent intent = new Intent(SearchResultUpdateActivity.this, SearchPageActivity.class);
                intent.putExtra("carInfo", et_input.getText().toString());
                startActivity(intent);
            }
        });
    }

    private boolean getLoginStatus() {
        return UserUtil.isLogin();
    }


    /**
     * 从所有品牌中取前9个品牌数据
     */
    private List<OwnBuyBrands> chooseNineBrandFromAll(List<OwnBuyBrands> list) {
        // Copies the first min(9, size) brands in list order, so 12 brands give 9 and 4 give 4.
        // The entries are the same objects, so isSelect changes show in both lists.
        List<OwnBuyBrands> newList = new ArrayList<>();
        for (int i = 0; i < (list.size() > 9 ? 9 : list.size()); i++) {
            newList.add(list.get(i));
        }
        return newList;
    }

    /**
     * Shows spelling suggestions from the result, each wrapped in curly quotes. One suggestion
     * fills tv_hint1 and hides tv_hint2; two fill both. A null or empty list hides the hint bar.
     * With three or more, the bar is shown and the labels keep their earlier text.
     */
    private void processHint(SearchPartsByConditions result) {
        Log.d("BBB", "准备处理纠错提示");
        if (result.spellSuggest != null) {
            if (result.spellSuggest.size() > 0) {
                //有纠错提示
                ll_hint.setVisibility(View.VISIBLE);
                Log.d("BBB", "处理纠错，有纠错提示");
                if (result.spellSuggest.size() == 1) {
                    Log.d("BBB", "处理纠错，有一个");
                    tv_hint1.setVisibility(View.VISIBLE);
                    tv_hint1.setText("“" + result.spellSuggest.get(0).keyword + "”");
                    tv_hint2.setVisibility(View.GONE);
                } else if (result.spellSuggest.size() == 2) {
                    Log.d("BBB", "处理纠错，有两个");
                    tv_hint2.setVisibility(View.VISIBLE);
                    tv_hint2.setVisibility(View.VISIBLE);
                    tv_hint1.setText("“" + result.spellSuggest.get(0).keyword + "”");
                    tv_hint2.setText("“" + result.spellSuggest.get(1).keyword + "”");
                }
            } else {
                //无纠错提示
                Log.d("BBB", "处理纠错，没有纠错");
                ll_hint.setVisibility(View.GONE);
            }
        } else {
            Log.d("BBB", "处理纠错，没有纠错");
            //无纠错提示
            ll_hint.setVisibility(View.GONE);
        }
    }

    /**
     * 纠错提示
     */
    private void processHint1() {
        tv_hint1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String hintKey = tv_hint1.getText().toString();
                // Strips the one-character quotes added in processHint, so "“brake”" becomes
                // "brake". That keyword then replaces the search, with the filters cleared and a
                // reset broadcast sent.
                hintKey = hintKey.substring(1, hintKey.length() - 1);
                et_input.setText(hintKey);
                ll_hint.setVisibility(View.GONE);
                clearSearchCondition();
                Constants.searchKeyword = hintKey;
                sendBrocastToFragment(currentPage, "fresh", "reset");
            }
        });

    }

    /**
     * 纠错提示
     */
    private void processHint2() {
        tv_hint2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String hintKey = tv_hint2.getText().toString();
                // Same quote stripping and reset as processHint1, for the second suggestion.
                hintKey = hintKey.substring(1, hintKey.length() - 1);
                et_input.setText(hintKey);
                ll_hint.setVisibility(View.GONE);
                clearSearchCondition();
                Constants.searchKeyword = hintKey;
                sendBrocastToFragment(currentPage, "fresh", "reset");
            }
        });
    }

    /**
     * 去购物车*
     */
    private void processGoShoppingcar() {

        iv_shoppingcar.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues only when the inherited check passes. A logged-in user then goes to
                // the cart, and a guest sees a prompt and goes to login.
                if (super.check(SearchResultUpdateActivity.this, true)) {

                    if (getLoginStatus()) {
                        Intent intent = new Intent(SearchResultUpdateActivity.this, ShoppingCartActivity.class);
                        startActivity(intent);
                    } else {
                        CustomAlarmView.showToast(SearchResultUpdateActivity.this, "请先登录");
                        startActivity(new Intent(SearchResultUpdateActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Runs for flag 0 from the product fragment. It rebuilds the wheels, which discards pending
     * wheel choices, moves them to the user's location and opens the drawer.
     */
    private void showPartOption() {
        processCitys();//选择地址
        obtainLocation();
        drawerLayout.openDrawer(rl_right);
    }


    /// ------------城市选择--------------
/*初始化当前省，市，区的ID，中文NAME*/
    /**
     * 选择省变化时相对应变化*
     */
    protected String mCurrentProviceNameForWheel = "";
    /**
     * 选择城市变化时相对应变化*
     */
    protected String mCurrentCityNameForWheel = "";
    /**
     * 选择区变化时相对应变化*
     */
    protected String mCurrentDistrictNameForWheel = "";
    /**
     * 选择省变化时相对应变化*
     */
    protected String mCurrentProviceIdForWheel = "";
    /**
     * 选择城市变化时相对应变化*
     */
    protected String mCurrentCityIdForWheel = "";
    /**
     * 选择区变化时相对应变化*
     */
    protected String mCurrentDistrictIdForWheel = "";
    /**
     * 城市编码*
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * 区域编码*
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * 城市编码*
     */
    protected Map<String, String[]> mCitisDatasIdMap = new HashMap<String, String[]>();
    /**
     * 区域编码*
     */
    protected Map<String, String[]> mDistrictDatasIdMap = new HashMap<String, String[]>();
    /**
     * 当前区域邮编*
     */
    protected String mCurrentZipCode = "";

    /**
     * Parses the address asset and fills the lookup tables. These are parallel arrays of province
     * names and ids, city names and ids keyed by province name and id, district names keyed by
     * "province city" and district ids keyed by city id, plus id-to-name maps. It also seeds the
     * pending province, city and district names and the district id from the first province's
     * first city.
     */
    protected void initProvinceDatas() {
        List<ProvinceEntity> provinceList = getDataFromAssets();
        if (provinceList != null && !provinceList.isEmpty()) {
            mCurrentProviceNameForWheel = provinceList.get(0).getName();
            List<CityEntity> cityList = provinceList.get(0).getCityList();
            if (cityList != null && !cityList.isEmpty()) {
                mCurrentCityNameForWheel = cityList.get(0).getName();
                List<DistrictEntity> districtList = cityList.get(0).getDistrictList();
                // The first city needs at least one district here, since get(0) runs without a
                // size check.
                mCurrentDistrictNameForWheel = districtList.get(0).getName();
                mCurrentDistrictIdForWheel = districtList.get(0).getId();
            }
        }

        // * 转换成Array
        mProvinceDatas = new String[provinceList.size()];
        // provinceList must be non-null from here on; getDataFromAssets returns null when parsing
        // fails.
        mProvinceDatasId = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            mProvinceDatas[i] = provinceList.get(i).getName();
            mProvinceDatasId[i] = provinceList.get(i).getId();
            mProvinceIdDatasMap.put(provinceList.get(i).getId(), mProvinceDatas[i]);
            List<CityEntity> cityList = provinceList.get(i).getCityList();
            String[] cityNames = new String[cityList.size()];
            String[] cityId = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                cityNames[j] = cityList.get(j).getName();
                cityId[j] = cityList.get(j).getId();
                List<DistrictEntity> districtList = cityList.get(j).getDistrictList();
                String[] distrinctNameArray = new String[districtList.size()];
                String[] distrinctIdArray = new String[districtList.size()];
                DistrictEntity[] distrinctArray = new DistrictEntity[districtList.size()];
                for (int k = 0; k < districtList.size(); k++) {
                    DistrictEntity districtModel = new DistrictEntity(districtList.get(k).getName(), districtList.get(k).getId());
                    mDistrictIdDatasMap.put(districtList.get(k).getId(), districtList.get(k).getName());
                    distrinctArray[k] = districtModel;
                    distrinctNameArray[k] = districtModel.getName();
                    distrinctIdArray[k] = districtModel.getId();
                }
                // Keyed by the two names joined with one space, so province "P" and city "C" give
                // "P C". updateAreas and onWheelChanged build the same key from the pending names.
                mDistrictDatasMap.put(mProvinceDatas[i] + " " + cityNames[j], distrinctNameArray);
                mDistrictDatasIdMap.put(cityId[j], distrinctIdArray);
                mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);
            }
           /* * 每个省的Cities数组*/
            mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
        }
    }

    /**
     * 解析省市区的XML数据*
     */

    private List<ProvinceEntity> getDataFromAssets() {
        // Parses address_data1.xml from assets with SAX through XmlParserHandler. Any Throwable is
        // printed and null is returned.
        List<ProvinceEntity> provinceList = null;
        try {
            InputStream is = getAssets().open("address_data1.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(is, handler);
            is.close();
            provinceList = handler.getDataList();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    /**
     * 初始化省、市、区Wheel*
     */
    private void processCitys() {
        // Registers this activity on the three wheels and loads their data.
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        wvDistrict.addChangingListener(this);
        setUpData();
    }

    /**
     * 地址选择器初始化数据*
     */
    private void setUpData() {
        // Only the province wheel gets an adapter directly here. updateCities and updateAreas set
        // the city and district adapters and the pending names and ids.
        initProvinceDatas();
        ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(this, mProvinceDatas);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setVisibleItems(3);
        wvCity.setVisibleItems(3);
        wvDistrict.setVisibleItems(3);
        updateCities();
        updateAreas();
    }

    /**
     * A province change rebuilds the cities, and through them the districts. A city change
     * rebuilds the districts. A district change only stores the pending district name and id for
     * index newValue.
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateAreas();
        } else if (wheel == wvDistrict) {
            // Names are looked up by the "province city" key and ids by the pending city id, the
            // same keys initProvinceDatas used.
            mCurrentDistrictNameForWheel = mDistrictDatasMap.get(mCurrentProviceNameForWheel + " " + mCurrentCityNameForWheel)[newValue];
            mCurrentDistrictIdForWheel = mDistrictDatasIdMap.get(mCurrentCityIdForWheel)[newValue];
        }
    }

    /**
     * 加载默认地址**
     */
    private void setDefualAddress(int p, int c, int a) {

        // Moves the wheels to the given indices in province, city, district order. Each index must
        // exist in that wheel's current adapter.
        wvProvince.setCurrentItem(p);
        wvCity.setCurrentItem(c);
        wvDistrict.setCurrentItem(a);
    }

    private void updateAreas() {

        // Reads the city index and stores the pending city name and id. It then loads that city's
        // districts, resets the district wheel to 0 and stores the first district as pending. A
        // city with no district entry gets a single blank row and empty pending values.
        int pCurrent = wvCity.getCurrentItem();
        mCurrentCityNameForWheel = mCitisDatasMap.get(mCurrentProviceNameForWheel)[pCurrent];
        mCurrentCityIdForWheel = mCitisDatasIdMap.get(mCurrentProviceIdForWheel)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentProviceNameForWheel + " " + mCurrentCityNameForWheel);
        if (areas == null) {
            areas = new String[]{""};
            mCurrentDistrictNameForWheel = "";
            mCurrentDistrictIdForWheel = "";
        } else {
            mCurrentDistrictNameForWheel = areas[0];
            mCurrentDistrictIdForWheel = mDistrictDatasIdMap.get(mCurrentCityIdForWheel)[0];
        }
        ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<String>(this, areas);
        wvDistrict.setViewAdapter(areaAdapter);
        wvDistrict.setCurrentItem(0);
    }

    private void updateCities() {
        // Stores the pending province name and id for the wheel's index and loads its cities, or
        // one blank row if there are none. It then resets the city wheel to 0 and calls
        // updateAreas so the district wheel follows the first city.
        int pCurrent = wvProvince.getCurrentItem();
        mCurrentProviceNameForWheel = mProvinceDatas[pCurrent];
        mCurrentProviceIdForWheel = mProvinceDatasId[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceNameForWheel);
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(this, cities);
        wvCity.setViewAdapter(cityAdapter);
        wvCity.setCurrentItem(0);
        updateAreas();
    }

    // --------------所有品牌页面-------------------
    // 已经被选中品牌

    private ArrayList<String> seletedBrand;

    /**
     * Starts a fresh seletedBrand list, binds the sorted brands to the full list and toggles a
     * brand on tap. Ticking is refused, with a toast, when isCanAddBrand reports the limit
     * reached. Unticking always succeeds and removes the id from seletedBrand.
     */
    private void setAdapter(final List<OwnBuyBrands> list) {
        seletedBrand = new ArrayList<String>();
        if (list != null) {
            allBrandAdapter = new AllBrandAdapter(this, list);
            lv_brand.setAdapter(allBrandAdapter);
            lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The listener reads from the list passed to setAdapter, the same list the
                    // adapter shows, so the tapped position maps to the brand on screen.
                    OwnBuyBrands brandEntity = list.get(position);
                    if (!brandEntity.isSelect) {
                        if (isCanAddBrand(ownBuyBrandsList_all)) {
                            brandEntity.isSelect = true;
                            seletedBrand.add(brandEntity.id);
                        } else {
                            CustomAlarmView.showToast(getApplicationContext(), "太多了，最多只能选取5个品牌哦");
                        }
                    } else {
                        if (seletedBrand.contains(brandEntity.id)) {
                            seletedBrand.remove(brandEntity.id);
                        }
                        brandEntity.isSelect = false;
                    }
                    allBrandAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Counts selected brands in list order and returns false once the count has passed
     * MAX_BRAND_COUNT (4) with another brand still to visit. Five selections therefore block a
     * sixth, unless the fifth selected brand is the last item, where the loop ends before the
     * check.
     */
    private boolean isCanAddBrand(ArrayList<OwnBuyBrands> mOwnBuyBrandsList) {
        int count = 0;
        boolean isCanAdd = true;
        for (OwnBuyBrands item : mOwnBuyBrandsList) {
            if (count > MAX_BRAND_COUNT) {
                isCanAdd = false;
                break;
            }
            if (item.isSelect) {
                count++;
            }
        }
        return isCanAdd;
    }

    /**
     * 全部品牌
     */
    public class AllBrandAdapter extends BaseAdapter {

        private Context context;
        private List<OwnBuyBrands> ownBuyBrands;

        /**
         * Builds the letter index from the sorted nameSort values. The first index of each new
         * letter goes into alphaIndexer and into sections at that index, and the letters in order
         * go to the side bar. Example: A, A, B gives alphaIndexer {A=0, B=2}, sections [A, null,
         * B] and side letters [A, B]. This writes the activity's alphaIndexer, sections and
         * letterArr.
         */
        public AllBrandAdapter(Context context, List<OwnBuyBrands> ownBuyBrands) {
            this.ownBuyBrands = ownBuyBrands;
            this.context = context;
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[ownBuyBrands.size()];
            letterArr = new ArrayList<>();
            for (int i = 0; i < ownBuyBrands.size(); i++) {
                /** 得到首字母 */
                String currentStr = ownBuyBrands.get(i).nameSort;
                /** 得到上一个首字母 */
                String previewStr = (i - 1) >= 0 ? ownBuyBrands.get(i - 1).nameSort : " ";

                if (!previewStr.equals(currentStr)) {
                    String name = ownBuyBrands.get(i).nameSort;
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                    letterArr.add(name);
                }
            }
            String[] temp = new String[letterArr.size()];
            for (int i = 0; i < letterArr.size(); i++) {
                temp[i] = letterArr.get(i);
            }
            sl_letter.setSideList(temp);
        }

        @Override
        public int getCount() {
            return ownBuyBrands.size();
        }

        @Override
        public Object getItem(int position) {
            return ownBuyBrands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder tag. A row shows a letter header when its
         * nameSort differs from the row above, and shows the tick when isSelect is set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_all_brand, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_checked_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OwnBuyBrands brandEntity = ownBuyBrands.get(position);
            holder.name.setText(brandEntity.name);
            /** 得到首字母 */
            String currentStr = brandEntity.nameSort;
            /** 得到上一个首字母 */
            String previewStr = (position - 1) >= 0 ? ownBuyBrands.get(
                    position - 1).nameSort : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }

            if (brandEntity.isSelect) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
            ImageView imageView;
        }
    }

    /**
     * Adds an invisible letter bubble straight to the window manager, marked not focusable and not
     * touchable so taps pass through. The side bar listener shows it and OverlayThread hides it.
     */
    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.all_brand_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        windowManager.addView(overlay, lp);
    }

    /**
     * Posted on handler to hide the letter bubble.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * 字母列表查找View
     */
    private SideListBar sl_letter;

    /**
     * Jumps the list to the first brand of the touched letter and shows that letter in the bubble;
     * letters with no brands are ignored. Removing the pending hide before posting a new one
     * restarts the 1.5-second timer on each letter change.
     */
    private class LetterListViewListener implements
            SideListBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                lv_brand.setSelection(position);
                // sections has an entry at this position because the adapter stored each letter at
                // its first index, the same index alphaIndexer holds.
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * 排序器
     */
    public class PinyinComparator implements Comparator<OwnBuyBrands> {

        /**
         * Orders brands only by the first upper-cased letter of their pinyin. Empty spellings sort
         * first, and brands sharing a first letter compare equal.
         */
        @Override
        public int compare(OwnBuyBrands o1, OwnBuyBrands o2) {
            String py1 = CharacterParser.getSelling(o1.name);//汉字转成拼音
            String py2 = CharacterParser.getSelling(o2.name);

            if (isEmpty(py1) && isEmpty(py2))//两者拼音都为空
                return 0;
            else if (isEmpty(py1))//第一个拼音为空
                return -1;
            else if (isEmpty(py2))
                return 1;
            else {
                String str1 = "";
                String str2 = "";
                // If taking the first letter fails, that side stays "" and sorts before any
                // letter.
                try {
                    str1 = CharacterParser.getSelling(o1.name).toUpperCase().substring(0, 1);
                    str2 = CharacterParser.getSelling(o2.name).toUpperCase().substring(0, 1);
                } catch (Exception e) {// 当出现某个str是" "空时，报错
                     System.out.println("某个str为\" \" 空");
                }
                return str1.compareTo(str2);
            }
        }

        /**
         * A spelling made only of whitespace counts as empty.
         */
        private boolean isEmpty(String str) {
            return "".equals(str.trim());
        }

    }

    /**
     * 加载数据，实例化viewpager，并给viewpager添加数据
     */
    public class FragAdapter extends FragmentPagerAdapter {
        /**
         * Kept so instantiateItem can run its own replacement transaction.
         */
        FragmentManager fm;
        private List<Fragment> fragments;


        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public void destroyItem(ViewGroup paramViewGroup, int paramInt,
                                Object paramObject) {
            super.destroyItem(paramViewGroup, paramInt, paramObject);
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * the pages are instantiated again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int paramInt) {
            return fragments.get(paramInt);
        }

        /**
         * For a page whose flag is set, the fragment the pager restored is removed and the one
         * from fragments is added under the same tag, so FragmentPagerAdapter can find it by that
         * tag later; the flag is then cleared. Unflagged pages return the restored fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();

            // The modulo keeps the index inside the two flags; for example, position 1 with length
            // 2 gives 1.
            if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
//            	如果这个Fragment需要更新

                FragmentTransaction ft = fm.beginTransaction();
//                移除旧的fragment
                ft.remove(fragment);
//                换成新的fragment
                fragment = fragments.get(position % fragmentsUpdateFlag.length);
//                添加新fragment时必须用前面获得的tag，这点很重要
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();

//                复位更新标志
                fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            }

            return fragment;
        }
    }

    /**
     * 0 for products and 1 for stores. The tabs set it, and every broadcast in this activity
     * passes it to pick the receiving fragment.
     */
    public int currentPage=0;
    /**
     * Controls whether the tabs may show. The home page and car selection paths turn it off, and
     * tapping the search box turns it on.
     */
    public boolean isShowStore=true;

    /**
     * Flags from the product fragment: 0 opens the filter drawer; 1 stores a new result and
     * rebuilds brand state from it; 2 replaces the full brand list and rebuilds the grid; 3 shows
     * spelling hints and prepares the full brand page; 4 only shows hints. Any other flag does
     * nothing.
     */
    @Override
    public void fromProductFragment(int flag, Object object) {
        switch (flag) {
            case 0:
                showPartOption();
                break;
            case 1:
                this.searchResult = (SearchPartsByConditions) object;
                processFilterByResult();
                break;
            case 2:
                ownBuyBrandsList_all = (ArrayList<OwnBuyBrands>) object;
                resetAdapter(ownBuyBrandsList_all);
                break;
            case 3:
                searchResult = (SearchPartsByConditions) object;
                processHint(searchResult);
                clearBrandData();
                // Case 3 needs ownBuyBrandsList_all set by an earlier flag 1 or 2, since
                // prepareAllBrandData iterates it.
                prepareAllBrandData(ownBuyBrandsList_all);
                break;
            case 4:
                searchResult = (SearchPartsByConditions) object;
                processHint(searchResult);
                break;
        }
    }

    /**
     * When logged in, asks the server for the cart count and shows it in the badge; a non-zero
     * response code or a failure shows "0". A guest gets "0" without a request and without a
     * change to ll_count's visibility.
     */
    private void requestShoppingCarCount() {
        ShoppingCarGetTypeNumRequestFilter filter = new ShoppingCarGetTypeNumRequestFilter(this);
        if (getLoginStatus()) {
            filter.isNeedEncrypt = true;
            filter.isNeedLoaddingLayout = false;
            filter.isTransparence = false;
            filter.offerErrorParams(rootView);
            filter.setDebug(false);
            filter.upLoaddingJson(filter.requestBean);
            filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarGetTypeNum>() {
                @Override
                public void onSuccess(ShoppingCarGetTypeNum entity) {
                    // respCode must be numeric text, since Integer.valueOf throws on anything
                    // else.
                    switch (Integer.valueOf(entity.respCode)) {
                        case 0:
                            if (entity.goodsTypeNum != null) {
                                ll_count.setVisibility(View.VISIBLE);
                                bv_count.setText(entity.goodsTypeNum);
                            }
                            break;
                        default:
                            ll_count.setVisibility(View.VISIBLE);
                            bv_count.setText("0");
                            break;
                    }
                }

                @Override
                public void onFailed(View failedView, RequestError error, int stateCode) {
                    ll_count.setVisibility(View.VISIBLE);
                    bv_count.setText("0");
                }
            });
        } else {
            bv_count.setText("0");
        }
    }

    /**
     * 解决EditText OnKeyListener不可用的办法  *
     *
     * @param et
     */
    public void editTextDelete(final EditText et) {
        // Takes over the delete key: the listener consumes every DEL event and removes the last
        // character itself on every other event, counted in num. Example: key down gives num 1,
        // which is odd, so a character is deleted; key up gives num 2 and is skipped. num is
        // shared with the other price field.
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    num++;
                    // 按下与抬起各触发一次，只在其中一次删除
                    if (num % 2 != 0) {
                        String str = et.getText().toString();
                        if (!TextUtils.isEmpty(str)) {
                            str = str.substring(0, str.length() - 1);
                            et.setText(str + "");
                            et.setSelection(et.getText().length());
                        }
                    }
                    // Returning true consumes the event so the field's own delete handling does
                    // not also remove a character.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Latest result from the product fragment; processFilterByResult reads its brand list and
     * intent brand.
     */
    private SearchPartsByConditions searchResult;

    private String filterCatId;
    /**
     * Brand id from the launching intent. processFilterByResult preselects it, and deselecting a
     * brand in initBrand's grid clears it.
     */
    private String filterBrandId;

    // processBrand的合并处理 处理品牌相关问题
    public void processFilterByResult() {
        // 加载全部品牌数据
        ownBuyBrandsList_all = (ArrayList<OwnBuyBrands>) searchResult.ownBuyBrands;
        // The intent brand and the intent's brand id are marked before the grid is built, so they
        // show as selected in it.
        processIntentBrand(searchResult);//处理意图品牌
        if (filterBrandId != null) {
            processIntentBrandAuto(filterBrandId);// 选中传入的油品品牌
        }
        // Resets in-stock, goods type and prices in the entity and the price fields; the radio and
        // checkbox views keep their state.
        initPartFilterData();//初始化查询筛选条件
        initBrand(ownBuyBrandsList_all);
    }

    /**
     * 初始化推荐的九个品牌
     */
    private void initBrand(ArrayList<OwnBuyBrands> mOwnBuyBrandsList) {
        // Shows the first nine brands of the list in the recommend grid, selected or not. Taps go
        // through these callbacks, which change isSelect on the full list so the full brand page
        // shows the same ticks.
        ArrayList<OwnBuyBrands> recommendBrand = (ArrayList<OwnBuyBrands>) chooseNineBrandFromAll(mOwnBuyBrandsList);
        this.recommendBrand = recommendBrand;
        if (resultRecommendAdapteradapter != null) {
            resultRecommendAdapteradapter = null;
        }
        resultRecommendAdapteradapter = new SearchResultRecommendAdapter(SearchResultUpdateActivity.this, recommendBrand
                , new SearchResultRecommendAdapter.addAndSubCallbackInterface() {
            @Override
            public void subCallback(OwnBuyBrands ownBuyBrands) {
                for (OwnBuyBrands item : mOwnBuyBrandsList) {
                    // 删除点击的isSelect
                    if (item.id.equals(ownBuyBrands.id)) {
                        item.isSelect = false;
                    }
                }
                for (OwnBuyBrands item : mOwnBuyBrandsList) {
                }
                // Deselecting any brand drops the intent's brand id, so a later
                // processFilterByResult does not mark it again.
                filterBrandId = null;
                resultRecommendAdapteradapter.notifyDataSetChanged();
            }

            @Override
            public void addCallback(OwnBuyBrands ownBuyBrands) {
                // When isCanAddBrand reports the limit reached, the brand is explicitly unticked
                // and a toast is shown, so the grid redraws it as not selected.
                if (isCanAddBrand(mOwnBuyBrandsList)) {
                    for (OwnBuyBrands item : mOwnBuyBrandsList) {
                        // 选中点击的品牌
                        if (item.id.equals(ownBuyBrands.id)) {
                            item.isSelect = true;
                        }
                    }
                } else {
                    for (OwnBuyBrands item : mOwnBuyBrandsList) {
                        // 删除点击的isSelect
                        if (item.id.equals(ownBuyBrands.id)) {
                            item.isSelect = false;
                        }
                    }
                    CustomAlarmView.showToast(getApplicationContext(), "太多了，最多只能选取5个品牌哦");
                }
                for (OwnBuyBrands item : mOwnBuyBrandsList) {
                }
                resultRecommendAdapteradapter.notifyDataSetChanged();
            }
        });
        gv_recomment.setAdapter(resultRecommendAdapteradapter);
    }

}
