/*
 * Shows the merchant groups for one city as pager tabs, each with an A–Z side bar of merchant
 * initials, and lets the user change the city. onCreate parses a province/city XML asset into
 * lookup tables, binds views and listeners, then reads the saved province and city and requests
 * merchant groups for currentCityId. processUIByNet passes the response to getBusinessDataByNet,
 * which fills in each group's initial letters with spellArray, rebuilds titleList, and either
 * builds the pager the first time or refreshes it. Picking a city, from the popup or from
 * ProvinceOrCityActivity, changes currentCityId and calls processUIByNet again. The shared state
 * is currentCityId, cityList, distributorList and titleList; a non-null idelete marks that the
 * pager already exists.
 */
package com.garbedor.zgtxmall.module.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ProvinceAndCityAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.common.view.SideListBar.OnTouchingLetterChangedListener;
import com.garbedor.zgtxmall.common.view.ViewPagerCompat;
import com.garbedor.zgtxmall.common.view.integralpage.TabPageIndicator;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.CollectGoodAndStoreActivity;
import com.garbedor.zgtxmall.network.javabean.CityList;
import com.garbedor.zgtxmall.network.javabean.CityList.City;
import com.garbedor.zgtxmall.network.javabean.MainBusiList;
import com.garbedor.zgtxmall.network.javabean.MainBusiList.MainBusiness;
import com.garbedor.zgtxmall.network.requestfilter.CityListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.MainBusiListRequestFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FindMainBusinessActivity extends BaseActivity {
    public static final String TAG = "IntegarlMallActivity";
    private ImageView ivBack; //返回图标
    private TextView tvRule; //规则
    private RelativeLayout mRootView;
    private TabPageIndicator tbNavigation; //标题
    private ViewPagerCompat vpViewPager; //视图
    private LinearLayout noShopLayout; //没有数据的时候的布局
    private RelativeLayout rlProvinceLayout; //省份
    private RelativeLayout rlCityLayout; //城市布局
    private int screenWidth;
    private ImageView ivServiceStationIcon;//头部省市箭头
    private TextView tv_Info; //搜索不到商家信息时候显示
    private FrameLayout fl_FramLayout; //显示布局
    private TextView spServiceStation;
    private TextView spCitys; //省份选择
    /**
     * One tab title per merchant group, in distributorList order; its size is the adapter's page
     * count, so it must be filled before the adapter is created or notified.
     */
    public List<String> titleList = new ArrayList<>();
    private IntegarlMallAdapter mTabFragmentPagerAdapter;
    private MainBusiListRequestFilter mainBusiListRequestFilter;
    /**
     * City id sent with every merchant request; replaced by the saved city id, a popup pick or an
     * activity result before the next processUIByNet.
     */
    private String currentCityId = "110300";
    /**
     * Cities offered by the city popup. It stays empty until getCityListByNet or
     * ProvinceOrCityActivity fills it, and a tap on the city row fetches only while it is empty
     * and a province id is saved.
     */
    private ArrayList<City> cityList = new ArrayList<>();
    /**
     * Merchant groups from the last response; index i matches tab i, titleList entry i and the
     * position given to each page fragment.
     */
    private List<MainBusiness> distributorList; //商家集合
    private ProvinceAndCityAdapter mStationAdapter;//服务站显示adapter
    private String procvince, city; //选择的省市
    /**
     * Created with the activity on the main thread; used only to auto-dismiss the center alert
     * after a delay.
     */
    private Handler mHandler = new Handler();
    //右边侧边栏点击事件接口
    public IDeleteList idelete;
    /**
     * Receives each letter touched on the side bar; addSideBarClick calls it without a null check,
     * so it must be set before the bar is touched.
     */
    public ISideListBarOnTouch isTouch;
    /**
     * Looked up only in addFragments, so it stays null until the first non-empty merchant
     * response.
     */
    private SideListBar slSideListBar;
    private TextView tvDialog;
    //城市选择
    private String spProvinceName, spCityName, spCityIdName, spProvinceId, spCityId;
    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省的名称 value - 省的所有市的名称
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 省的Id value - 省的所有市的Id
     */
    protected Map<String, String[]> mCitisDatasIdMap = new HashMap<String, String[]>();
    // 省的ID
    protected String[] mProvinceDatasId;

    /**
     * key - 省ID value - 省NAME
     */
    protected Map<String, String> mProvinceIdDatasMap = new HashMap<String, String>();

    /**
     * key - 市ID value - 市NAME
     */
    protected Map<String, String> mCitisIdDatasMap = new HashMap<String, String>();

    /**
     * 解析省市区的XML数据
     */
    protected List<ProvinceEntity> provinceList;
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前省的ID
     */
    protected String mCurrentProviceId;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前市的Id
     */
    protected String mCurrentCityId;


    /**
     * The order matters: the province tables load first, views are bound before processUI attaches
     * listeners, and getProvinceCityName runs last because it sets the labels and starts the
     * request that reports errors into mRootView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_business_main);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        getProvinceCityName();
    }

    /**
     * Reads no intent extras here; it only loads the local province/city tables.
     */
    @Override
    public void getDataFromOtherComponent() {
        //初始化省市
        initProvinceDatas();

    }


    @Override
    public void findViewFromLayout() {
        mRootView = (RelativeLayout) findViewById(R.id.ll_rootView);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        vpViewPager = (ViewPagerCompat) findViewById(R.id.vp_ViewPager);
        tbNavigation = (TabPageIndicator) findViewById(R.id.tb_Navigation);
        noShopLayout = (LinearLayout) findViewById(R.id.no_shopLayout);
        // The province row opens ProvinceOrCityActivity; the city row (rlCityLayout) opens the
        // city popup. tv_spProvince shows the province name and tv_spCity the city name.
        rlProvinceLayout = (RelativeLayout) findViewById(R.id.spCitysLayout);
        spServiceStation = (TextView) findViewById(R.id.tv_spCity); //服务站选择
        spCitys = (TextView) findViewById(R.id.tv_spProvince); //省份选择
        rlCityLayout = (RelativeLayout) findViewById(R.id.spServiceStationLayout);
        tv_Info = (TextView) findViewById(R.id.tv_info);
        fl_FramLayout = (FrameLayout) findViewById(R.id.fl_framlayout);
        ivServiceStationIcon = (ImageView) findViewById(R.id.spServiceStationIcon);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Holds the default display's height in pixels; its only use is the popup height in
        // showAllStation.
        screenWidth = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Passes each letter the user touches on the side bar on to isTouch; addFragments calls it
     * once, after slSideListBar is found.
     */
    private void addSideBarClick() {
        slSideListBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                isTouch.setOnTouchSideList(s);
            }
        });
    }

    /**
     * 获取保存的省和城市的Id和名称
     */
    private void getProvinceCityName() {
        // TextUtils.isEmpty below treats both null and empty results as not saved.
        spProvinceId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName,
                Constants.spProvinceId_APP_CITY_SELECT);
        spCityId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName,
                Constants.spCityId_APP_CITY_SELECT);
        spProvinceName = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName,
                Constants.spProvinceName_APP_CITY_SELECT);
        spCityName = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName,
                Constants.spCityName_APP_CITY_SELECT);
        // A saved province name loses one trailing 省, then one trailing 市. For example, 河南省
        // becomes 河南 and 北京市 becomes 北京. Names are trimmed only when the id is also saved.
        if (!TextUtils.isEmpty(spProvinceId) && !TextUtils.isEmpty(spProvinceName)) {
            // 处理名称，去除后缀
            if (spProvinceName.endsWith("省")) {
                spProvinceName = spProvinceName.substring(0, spProvinceName.length() - 1);
            }
            if (spProvinceName.endsWith("市")) {
                spProvinceName = spProvinceName.substring(0, spProvinceName.length() - 1);
            }
        }
        // City names lose only a trailing 市; a name without it is kept as is.
        if (!TextUtils.isEmpty(spCityId) && !TextUtils.isEmpty(spCityName)
                && spCityName.endsWith("市")) {
            spCityName = spCityName.substring(0, spCityName.length() - 1);
        }
        // Both branches load merchants. With a saved province, currentCityId first becomes the
        // saved city id as read, even if that is empty; otherwise the default id is kept.
        if (TextUtils.isEmpty(spProvinceId)) {
            processUIByNet();
        } else {
            currentCityId = spCityId;
            processUIByNet();
        }
        // Labels change only for non-empty names, so the layout's own texts stay when nothing is
        // saved.
        if (!TextUtils.isEmpty(spProvinceName))
            spCitys.setText(spProvinceName);
        if (!TextUtils.isEmpty(spCityName))
            spServiceStation.setText(spCityName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode and ignores requestCode. RESULT_OK expects data with the extras
        // procvince, city, cityList and cityId, and data is dereferenced directly. Result code 3
        // reloads the current city without changing it.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Lets the registered page listener clear its list before a new city's merchants
                // are requested.
                if (idelete != null) {
                    idelete.clearList();
                }
                procvince = data.getStringExtra("procvince");
                city = data.getStringExtra("city");
                // Replaces the popup's city list with the chosen province's cities, so the next
                // tap on the city row opens the popup without a network fetch.
                cityList = (ArrayList<City>) data.getSerializableExtra("cityList");
                currentCityId = data.getStringExtra("cityId");
                spServiceStation.setText(city);
                spCitys.setText(procvince);
                mRootView.invalidate();
                processUIByNet();
                break;
            case 3:
                if (idelete != null) {
                    idelete.clearList();
                }
                processUIByNet();
                break;
        }
    }

    private void addListener() {
        // The no-merchant layout also tells of a failed load ("...请您检查后重试"); a tap loads the
        // city's merchants again.
        noShopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processUIByNet();
            }
        });
        // ProvinceOrCityActivity opens with from=0; the request code is not checked in
        // onActivityResult.
        rlProvinceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindMainBusinessActivity.this,
                        ProvinceOrCityActivity.class);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 65535);
            }
        });
        rlCityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is disabled while the city list may need fetching and is re-enabled at
                // once when no fetch is needed. Otherwise the getCityListByNet callbacks re-enable
                // it, which blocks repeated fetches from quick taps.
                rlCityLayout.setEnabled(false);
                if (cityList.size() > 0) {
                    rlCityLayout.setEnabled(true);
                    showAllStation();
                } else if (TextUtils.isEmpty(spProvinceId)) {
                    rlCityLayout.setEnabled(true);
                    showAllStation();
                } else {
                    // The saved province id goes through Integer.parseInt, so a non-numeric saved
                    // value throws NumberFormatException.
                    getCityListByNet(spProvinceId);
                }
            }
        });
    }

    @Override
    public void processUI() {
         // Attaches listeners only; no data is requested here.
         addListener();
        processByCollection();
        procssBack();

    }

    private void procssBack() {
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FindMainBusinessActivity.this.finish();
            }
        });
    }

    /**
     * Builds a new request filter on each call and reads currentCityId at call time, so the caller
     * must set the city id before calling. The loading overlay and error view are shown over
     * mRootView.
     */
    @Override
    public void processUIByNet() {
        mainBusiListRequestFilter = new MainBusiListRequestFilter(this);
        mainBusiListRequestFilter.mainBusiListRequestBean.paras.cityId = currentCityId;
        mainBusiListRequestFilter.upLoaddingJson(mainBusiListRequestFilter.mainBusiListRequestBean);
        mainBusiListRequestFilter.offerErrorParams(mRootView);
        mainBusiListRequestFilter.isNeedLoaddingLayout = true;
        mainBusiListRequestFilter.isTransparence = true;
        mainBusiListRequestFilter.setDebug(false);
        mainBusiListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<MainBusiList>() {
            @Override
            public void onSuccess(MainBusiList result) {
                // Every response code leads to getBusinessDataByNet, so success and error codes
                // alike show either the groups or the empty-area message. A non-numeric respCode
                // throws from Integer.parseInt inside this callback.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        getBusinessDataByNet(result.busiGroups);
                        break;
                    case 1:
                    case 101:
                        getBusinessDataByNet(result.busiGroups);
                        break;
                    default:
                        getBusinessDataByNet(result.busiGroups);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On network failure the merchant views are hidden and the retry message is shown;
                // the click listener from addListener makes a tap reload.
                noShopLayout.setVisibility(View.VISIBLE);
                fl_FramLayout.setVisibility(View.GONE);
                vpViewPager.setVisibility(View.GONE);
                tbNavigation.setVisibility(View.GONE);
                tv_Info.setText("您的网络不给力，请您检查后重试");
            }
        });
    }


    /**
     * Gives each merchant in group currentItem a one-letter spell when its spell is null or blank.
     * The letter is the first character of CharacterParser.getSelling(name), upper-cased if it is
     * lower-case, and it is written back into the merchant. The method then returns the distinct
     * spells in first-seen order. For example, spells "B", "" (pinyin "anhui…") and "B" become
     * "B", "A", "B" and return ["B","A"], which callers sort. A name whose pinyin is empty makes
     * charAt(0) throw.
     */
    private String[] spellArray(List<MainBusiness> distributorList, int currentItem) {
        ArrayList<String> result = new ArrayList<String>();
        int i = 0;
        for (i = 0; i < distributorList.get(currentItem).businessList.size(); i++) {
            if (distributorList.get(currentItem).businessList.get(i).spell == null
                    || distributorList.get(currentItem).businessList.get(i).spell.trim().equals("")) {
                String firstWord = distributorList.get(currentItem).businessList.get(i).name;
                String spe = CharacterParser.getSelling(firstWord);
                if (Character.isLowerCase(spe.charAt(0))) {
                    distributorList.get(currentItem).businessList.get(i).spell = Character
                            .toString(spe.charAt(0)).toUpperCase();
                } else {
                    distributorList.get(currentItem).businessList.get(i).spell = Character
                            .toString(spe.charAt(0));
                }
                Log.i("initDatas", "" + spe);
            }
            // A frequency below 1 means the letter is not in result yet, which keeps each letter
            // once.
            if (Collections.frequency(result,
                    distributorList.get(currentItem).businessList.get(i).spell) < 1) {
                result.add(distributorList.get(currentItem).businessList.get(i).spell);
            }
        }
        String[] spells = new String[result.size()];
        result.toArray(spells);
        return spells;
    }

    /**
     * Shows the merchant groups or the empty-area message. A non-null idelete means the pages and
     * side bar were built by an earlier addFragments call. In that case only the adapter, the tabs
     * and the side bar are refreshed; otherwise addFragments builds them.
     */
    private void getBusinessDataByNet(List<MainBusiness> list) {
        distributorList = new ArrayList<>();
        distributorList = list;
        if (distributorList != null && distributorList.size() > 0) {
            noShopLayout.setVisibility(View.GONE);
            titleList.clear();
            fl_FramLayout.setVisibility(View.VISIBLE);
            vpViewPager.setVisibility(View.VISIBLE);
            tbNavigation.setVisibility(View.VISIBLE);
            // Letters are computed for every group before any page or the side bar reads them.
            for (int i = 0; i < distributorList.size(); i++) {
                distributorList.get(i).spells = spellArray(distributorList, i);
            }
            for (int i = 0; i < distributorList.size(); i++) {
                titleList.add(distributorList.get(i).gname);
            }
            if (idelete != null) {
                // getItemPosition returns POSITION_NONE, so this call rebuilds every page with the
                // new distributorList.
                mTabFragmentPagerAdapter.notifyDataSetChanged();
                tbNavigation.notifyDataSetChanged();
                // Sorts the current tab's letters in place so the side bar lists them
                // alphabetically.
                Arrays.sort(distributorList.get(vpViewPager.getCurrentItem()).spells);
                slSideListBar.setSideList(distributorList.get(vpViewPager.getCurrentItem()).spells);
            } else {
                addFragments();
            }

        } else {
            // Reached when the response has no groups or a null list; the message suggests
            // switching to another area.
            noShopLayout.setVisibility(View.VISIBLE);
            tv_Info.setText("该地区没有符合条件的商家哦~\n您可以切换到其他地区进行查看");
            vpViewPager.setVisibility(View.GONE);
            tbNavigation.setVisibility(View.GONE);
            fl_FramLayout.setVisibility(View.GONE);
        }
    }

    private void processByCollection() {
        tvRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a statistics event before opening the collection screen on tab 1.
                MobUtil.MobStatistics(FindMainBusinessActivity.this, 0, "findBusisPage_myCollect_click", 0);
                Intent intent = new Intent(FindMainBusinessActivity.this,
                        CollectGoodAndStoreActivity.class);
                intent.putExtra("tabType", 1);
                FindMainBusinessActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * First-time setup, called only with a non-empty distributorList. It creates the adapter,
     * links the tab indicator, finds the side bar and shows group 0's sorted letters.
     */
    private void addFragments() {
        fl_FramLayout.setVisibility(View.VISIBLE);
        mTabFragmentPagerAdapter = new IntegarlMallAdapter(getSupportFragmentManager());
        vpViewPager.setVisibility(View.VISIBLE);
        vpViewPager.setAdapter(mTabFragmentPagerAdapter);
        tbNavigation.setVisibility(View.VISIBLE);
        tbNavigation.setViewPager(vpViewPager);
        noShopLayout.setVisibility(View.GONE);
        vpViewPager.setCurrentItem(0);
        tbNavigation.setCurrentItem(0);

        slSideListBar = (SideListBar) mRootView.findViewById(R.id.sl_sidelistbar);
        tvDialog = (TextView) mRootView.findViewById(R.id.dialog);
        slSideListBar.setTextView(tvDialog);
        Arrays.sort(distributorList.get(0).spells);
        slSideListBar.setSideList(distributorList.get(0).spells);
        slSideListBar.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                (int) this.getResources().getDimension(R.dimen.x50),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // 0x15 is Gravity.CENTER_VERTICAL (0x10) combined with Gravity.RIGHT (0x05), which pins
        // the side bar to the right edge, centered vertically.
        layout.gravity = 0x15;
        slSideListBar.setLayoutParams(layout);
        slSideListBar.invalidate();
        addSideBarClick();

        // The listener is set on the tab indicator, which passes the pager's page changes on to
        // it. On each page change, the new group's letters are sorted and put on the side bar, and
        // the bar's layout is set again.
        tbNavigation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int pageIndex) {
                Arrays.sort(distributorList.get(pageIndex).spells);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        slSideListBar.setSideList(distributorList.get(pageIndex).spells);
                        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                                (int) FindMainBusinessActivity.this.getResources()
                                        .getDimension(R.dimen.x50),
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        layout.gravity = 0x15;
                        slSideListBar.setLayoutParams(layout);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 显示所以的服务站信息
     */
    private void showAllStation() {
        // 服务站图标变化
        ivServiceStationIcon.setImageResource(R.drawable.business_station_up_bg_n);
        // 加载选择之后的布局
        PopupWindow pop;
        // A new popup and content view are inflated on every call, and the arrow icon is switched
        // to its "up" state while the popup is open.
        View contentView = LayoutInflater.from(FindMainBusinessActivity.this).inflate(
                R.layout.pop_all_stations, null);
        ImageView pull_icon = (ImageView) contentView.findViewById(R.id.pull_icon);
        // More than 5 cities gives the popup a fixed height of screenWidth / 2.5 and a pull hint;
        // 5 or fewer makes it wrap its content.
        if (cityList.size() > 0) {
            if (cityList.size() > 5) {
                pull_icon.setVisibility(View.VISIBLE);
                // For example, a 1920 px display gives a popup height of 1920 / 2.5 = 768 px.
                pop = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 2.5), true);
            } else {
                pop = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
                pull_icon.setVisibility(View.GONE);
            }
        } else {
            pop = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        }

        if (pop.isShowing()) {
            pop.dismiss();// 关闭
        }
        // Setting a background together with outside-touchable lets a tap outside the popup close
        // it.
        pop.setBackgroundDrawable(FindMainBusinessActivity.this.getResources().getDrawable(
                R.color.white));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        setStationData(contentView, pop);
        // The popup drops down below the city label.
        pop.showAsDropDown(spServiceStation);
    }

    /**
     * 服务站数据显示
     *
     * @param pop
     */
    private void setStationData(View view, final PopupWindow pop) {
        ListView lvCitys = (ListView) view.findViewById(R.id.poplist);
        if (cityList.size() == 0) {
            mStationAdapter = new ProvinceAndCityAdapter(StationActivity.setList(),
                    FindMainBusinessActivity.this, 2);
        } else {
            mStationAdapter = new ProvinceAndCityAdapter(cityList, FindMainBusinessActivity.this,
                    2);
        }
        lvCitys.setAdapter(mStationAdapter);
        lvCitys.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (idelete != null) {
                    idelete.clearList();
                }
                ivServiceStationIcon.setImageResource(R.drawable.business_station_down_bg_n);
                // With a real city list, the tapped position selects the city's name and id. With
                // the fallback list, only the label changes to 北京市 and currentCityId stays as it
                // was, so the same city reloads.
                if (cityList.size() > 0) {
                    spServiceStation.setText(cityList.get(position).name);
                    currentCityId = String.valueOf(cityList.get(position).iD);
                } else {
                    spServiceStation.setText("北京市");
                    currentCityId = currentCityId;
                }
                processUIByNet();
                pop.dismiss();

            }
        });

        // Puts the arrow back to "down" however the popup closes: by a pick or by a tap outside.
        pop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ivServiceStationIcon.setImageResource(R.drawable.business_station_down_bg_n);
            }
        });// 刷新图标，恢复原值
    }

    /**
     * 获取城市列表
     */
    private void getCityListByNet(String id) {
        // Integer.parseInt throws on a non-numeric province id before any request is sent.
        CityListRequestFilter cityFilter = new CityListRequestFilter(this);
        cityFilter.cityListRequestBean.paras.provinceId = Integer.parseInt(id);
        cityFilter.upLoaddingJson(cityFilter.cityListRequestBean);
        cityFilter.offerErrorParams(mRootView);
        cityFilter.isNeedLoaddingLayout = true;
        cityFilter.isTransparence = true;
        cityFilter.setDebug(false);
        cityFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CityList>() {
            @Override
            public void onSuccess(CityList result) {
                // Code 0 replaces cityList with the response's areaList and opens the popup; the
                // cast needs areaList to be an ArrayList at runtime. Any other code shows the
                // short alert. Every path re-enables the city row.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        rlCityLayout.setEnabled(true);
                        cityList = (ArrayList<City>) result.areaList;
                        showAllStation();
                        break;

                    default:
                        centerShowPopwindow("暂时没有获取到数据哦", 0);
                        rlCityLayout.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                centerShowPopwindow("您当前网络不佳，请稍后重试", 1);
                rlCityLayout.setEnabled(true);
            }
        });
    }

    /**
     * 获取服务站的时候数据返回
     **/
    private void centerShowPopwindow(String string, int type) {
        // Closes any alert already showing, so at most one is visible.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(FindMainBusinessActivity.this,
                R.layout.item_popupwindow_simple, true);
        // Type 0 uses the shorter y120 height and type 1 the taller y200. Other values keep the
        // util's default size.
        switch (type) {
            case 0:
                CenterAlertViewUtil.setDiaglogSize(
                        getResources().getDimensionPixelOffset(R.dimen.x500),
                        getResources().getDimensionPixelOffset(R.dimen.y120));
                break;
            case 1:
                CenterAlertViewUtil.setDiaglogSize(
                        getResources().getDimensionPixelOffset(R.dimen.x500),
                        getResources().getDimensionPixelOffset(R.dimen.y200));
                break;
        }
        ((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent))
                .setText(string);
        // Cancels any pending dismiss from an earlier alert so the new alert stays for the full
        // defaultDissmissTime.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * Serves one FindMainBusinessFragment page per entry in titleList. getItem returns a page
     * without data; the data is passed in instantiateItem.
     */
    class IntegarlMallAdapter extends FragmentPagerAdapter {

        public IntegarlMallAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) { // 获取Fragment，下标从0开始

            return FindMainBusinessFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) { // position为该标题的下标，下标从0开始

            return ((titleList.get(position)).toString());
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // instantiateItem runs both for new fragments and for ones FragmentPagerAdapter
            // reattaches, so every shown page receives the current distributorList, its position
            // and currentCityId.
            FindMainBusinessFragment f = (FindMainBusinessFragment) super.instantiateItem(container, position);
            f.setClassType((ArrayList<MainBusiness>) distributorList, position,
                    currentCityId);
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 使notifyDataSetChanged时页面重新加载
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Set by another component through setDeleteListInterface. This activity calls clearList
     * before each reload that a city change or retry starts from here.
     */
    public interface IDeleteList {
        void clearList();

        void setTextDialog();

        void setBusinessList(ArrayList<MainBusiness> lists);
    }

    /**
     * Once this is set, later merchant responses refresh the existing pager instead of building it
     * again.
     */
    public void setDeleteListInterface(IDeleteList idelete) {
        this.idelete = idelete;
    }

    /**
     * 接口,右边侧边栏
     * */
    public interface ISideListBarOnTouch {
        public void setOnTouchSideList(String name);
    }

    public void setISideListOnTouch(ISideListBarOnTouch is) {
        this.isTouch = is;
    }

    /**
     * 解析省市区的XML数据
     */
    protected void initProvinceDatas() {
        AssetManager assetManager = getAssets();
        // 读取assets目录下的xml文件，并保存至集合中
        try {
            InputStream input = assetManager.open("address_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // 初始化默认选中的省、市
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityEntity> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                }
            }
            // A null provinceList throws here, and the catch leaves both arrays null.
            mProvinceDatas = new String[provinceList.size()];
            mProvinceDatasId = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                mProvinceDatasId[i] = provinceList.get(i).getId();
                // The maps are HashMaps, so a repeated id keeps the last name. The city-id map
                // spans all provinces.
                mProvinceIdDatasMap.put(provinceList.get(i).getId(), mProvinceDatas[i]);
                List<CityEntity> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                String[] cityId = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    cityId[j] = cityList.get(j).getId();
                    mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(),
                            cityNames[j]);
                }
                // key-- 省的名称, value-- 市的名称
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
                // key-- 省的Id, value-- 市的Id
                mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
