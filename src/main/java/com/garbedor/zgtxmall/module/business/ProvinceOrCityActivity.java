/*
 * Lets the user pick a province and then a city, checks the choice with a server, and returns it
 * to the caller as an activity result. Provinces come from a static list that is fetched once and
 * reused by later instances; initProvice rebuilds it with pinyin sort letters, sorts it, and wires
 * up the province list and the letter side bar. Tapping a province loads its cities into a
 * narrower list that slides in from the right, and tapping a city sends the city and province ids
 * to the server. Code 0 finishes with the province name, city name, city id and city list, code 1
 * opens a no-station dialog with a phone number, and every other outcome clears the chosen city so
 * another province can be opened.
 */
package com.garbedor.zgtxmall.module.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ProvinceAndCityAdapter;
import com.garbedor.zgtxmall.common.util.CallPhoneUtils;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.PinyinComparator;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CityList;
import com.garbedor.zgtxmall.network.javabean.ProvinceList;
import com.garbedor.zgtxmall.network.javabean.StationArea;
import com.garbedor.zgtxmall.network.javabean.StationByLogin;
import com.garbedor.zgtxmall.network.requestfilter.CityListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.MainBusiListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ProvinceListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.StationCityLoginRequestFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvinceOrCityActivity extends BaseActivity {

    public static final String LOGIN_ACTION = "com.zgmall.BusinessCompanyActivity";

    public static final String STATION_ACTION = "com.zgmall.FindBusinessActivity";
    protected String mCurrentProviceName;
    protected String mCurrentProviceId;
    protected String mCurrentCityName;
    protected String mCurrentCityId;
    protected String[] mProvinceDatas;
    protected String[] mProvinceDatasId;

    protected Map<String, String[]> mCitisDatasMap = new HashMap();
    protected Map<String, String[]> mCitisDatasIdMap = new HashMap();
    protected Map<String, String> mProvinceIdDatasMap = new HashMap();
    protected Map<String, String> mCitisIdDatasMap = new HashMap();
    private TextView tvDialog;

    private ViewGroup.MarginLayoutParams provinceLayoutParams;
    private ViewGroup.MarginLayoutParams cityLayoutParams;
    private String procvince = "";
    private String cityId;
    /**
     * Set only when a province's non-empty city list is shown, together with procvince, so it
     * matches the province of the cities on screen when processUIByNet sends it.
     */
    private String provinceId;
    /**
     * The city picked in the list. While it is non-null, setListViewPosition ignores new city
     * lists; each non-zero response code and each failure in processUIByNet sets it back to null.
     */
    private CityList.City city;
    private boolean isGet;
    private ProvinceAndCityAdapter mAdapterCity;


    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private SideListBar slSideListBar;
    private ListView lvCity;
    private RelativeLayout titleLayout;
    private ListView lvProvince;
    private boolean isShowStation = false;
    private int from;

    private long pageStartTime;

    /**
     * Cities of the province last loaded. It is replaced on each city response that arrives while
     * no city is chosen, even an empty one, and it is read by the city click handler and the
     * result intent.
     */
    public ArrayList<CityList.City> cityList = new ArrayList<>();
    /**
     * Static, so it outlives this activity: once filled, later instances skip the province request
     * in processProvinceByNet. After initProvice it holds the rebuilt, sorted copies rather than
     * the server objects.
     */
    public static List<ProvinceList.Province> provinceList = new ArrayList<>();
    private int screenWidth;
    private ProvinceAndCityAdapter mAdapter;
    private RelativeLayout rootView;
    private StationCityLoginRequestFilter filter;
    private ImageView tvBack;
    private TextView tv_NoNet;
    private LinearLayout llNo_shopLayout;
    private MainBusiListRequestFilter mainBusiListRequestFilter;
    private List<StationArea.ServiceStation> serviceStations;

    /**
     * Used only by centerShowPopwindow to close its popup after a delay.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_service_station);
        // Start of the stay on this screen. It is set only here, so each onPause reports the time
        // since creation, not the time since the last resume.
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processProvinceByNet();
    }

    private void processProvinceByNet() {
        // A list filled by an earlier instance is reused without a request. initProvice then runs
        // filledData again on the already converted entries, which gives the same names, ids and
        // letters.
        if (provinceList.size() > 0) {
            initProvice();
        } else {
            getProvinceListByNet();
        }
    }


    @Override
    public void getDataFromOtherComponent() {
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void findViewFromLayout() {
        WindowManager wm = (WindowManager) this
                .getSystemService(WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        lvProvince = (ListView) findViewById(R.id.add_province);
        rootView = (RelativeLayout) findViewById(R.id.mRootView);
        lvCity = (ListView) findViewById(R.id.add_city);
        slSideListBar = (SideListBar) findViewById(R.id.sidrbar);
        tvDialog = (TextView) findViewById(R.id.dialog);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        tvBack = (ImageView) findViewById(R.id.back);
        tv_NoNet = (TextView) findViewById(R.id.tv_no_net);
        llNo_shopLayout = (LinearLayout) findViewById(R.id.no_shopLayout);
        // These are the lists' own LayoutParams objects; later width changes edit them and pass
        // them back with setLayoutParams.
        provinceLayoutParams = (ViewGroup.MarginLayoutParams) lvProvince.getLayoutParams();
        cityLayoutParams = (ViewGroup.MarginLayoutParams) lvCity.getLayoutParams();

        slSideListBar.setTextView(tvDialog);
        titleLayout.setVisibility(View.VISIBLE);
    }


    private void addSideBarClick() {
        slSideListBar.setOnTouchingLetterChangedListener(new SideListBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                MobUtil.MobStatistics(ProvinceOrCityActivity.this, 0, "selectStationPage_letter_click", 0);
                // The side bar works on provinces only, so the city list is hidden and the
                // province list is set to the full screen width.
                provinceLayoutParams.width = screenWidth;
                lvProvince.setLayoutParams(provinceLayoutParams);
                lvCity.setVisibility(View.GONE);
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no province has that sort letter, so the list stays where it is.
                if (position != -1) {
                    lvProvince.setSelection(position);
                }
            }
        });
    }

    private void addItemClick() {
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The old city list is hidden at once; it reappears only if the new province's
                // city request returns a non-empty list.
                lvCity.setVisibility(View.GONE);
                mAdapter.setSelectedPositionProcince(i);
                final String procvinceName = provinceList.get(i).name;

                Log.d("TAG", "new:" + procvinceName);
                // This local provinceId hides the field of the same name; the field is set later,
                // in setListViewPosition, when the cities arrive.
                final String provinceId = provinceList.get(i).iD + "";
                getCityListByNet(provinceId, i, procvinceName);
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mAdapterCity.setSelectedPositionCity(i);
                mAdapterCity.notifyDataSetChanged();
                // Storing city here makes setListViewPosition drop city responses until
                // processUIByNet clears it, so a province tap during the check does not replace
                // the city list.
                city = cityList.get(i);
                cityId = city.iD + "";
                processUIByNet();
            }
        });
    }


    @Override
    public void processUI() {
        processBack();
    }

    private void processBack() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 为ListView填充数据
     *
     */
    private List<ProvinceList.Province> filledData(List<ProvinceList.Province> list) {
        List<ProvinceList.Province> mSortList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // Fresh Province objects are built and only name, iD and sortLetters are filled, so no
            // other field of the source entries is carried over.
            ProvinceList.Province pe = new ProvinceList().new Province();
            pe.name = list.get(i).name;
            pe.iD = list.get(i).iD;
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).name);
            String sortString = "";
            // Pinyin starting with "zhong" is rewritten to "chong" before the first letter is
            // taken, so such a name is filed under C instead of Z: "zhongabc" becomes "chongabc"
            // and gives "C". Both branches then take the first character in upper case.
            if (pinyin.startsWith("zhong")) {
                pinyin = pinyin.replace("zhong", "chong");
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                pe.sortLetters = sortString.toUpperCase();
            } else {
                pe.sortLetters = "#";
            }
            mSortList.add(pe);
        }
        return mSortList;

    }


    public void callPhoneAfter(final Context mcontext) {
        // 点击后出弹框询问
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(mcontext,
                R.layout.item_alert_no_station, false);
        View serviceAlertView = CenterAlertViewUtil.getParentView();
        // 两个参数是相对于手机屏幕象素的实际大小
        CenterAlertViewUtil.setDiaglogSize(
                (int) mcontext.getResources().getDimension(R.dimen.x552),
                (int) mcontext.getResources().getDimension(R.dimen.y500));
        final TextView tvPhone = (TextView) serviceAlertView
                .findViewById(R.id.content);
        TextView tvConfrim = (TextView) serviceAlertView.findViewById(R.id.confrim);
        TextView tvCancle = (TextView) serviceAlertView.findViewById(R.id.cancleIcon);

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean telFirst = SharedPreferencesUtil.getBooleanValue(ProvinceOrCityActivity.this,
                        Constants.spXmlName, Constants.spTelFirst);
                // When the telFirst preference is false, the number on the dialog goes through
                // CallPhoneUtils. Otherwise the system dialer opens with a tel: URI and the dialog
                // closes.
                if (!telFirst) {
                    CallPhoneUtils.callTelPhone(ProvinceOrCityActivity.this, tvPhone.getText()
                            .toString(), -1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + tvPhone.getText().toString()));
                    startActivity(intent);
                    CenterAlertViewUtil.dimissDiaglog();
                }
            }
        });

        tvConfrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
    }





    @Override
    public void processUIByNet() {
        filter = new StationCityLoginRequestFilter(this);
        filter.stationAreaLoginRequestBean.paras.cityId = cityId;
        filter.stationAreaLoginRequestBean.paras.provinceId = provinceId;
        filter.upLoaddingJson(filter.stationAreaLoginRequestBean);
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = true;
        filter.offerErrorParams(rootView);
        filter.setDebug(false);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<StationByLogin>() {
            @Override
            public void onSuccess(StationByLogin result) {
                Log.e("TAG", "" + result.message);
                // respCode arrives as a string and is parsed to choose the outcome.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        isGet = true;
                        // Code 0 accepts the city: the result intent is built and the activity
                        // finishes.
                        setBrocastReceiver();
                        break;
                    case 1:
                        isGet = false;
                        // Clearing city lets setListViewPosition accept the next province's cities
                        // again.
                        city = null;
                        callPhoneAfter(ProvinceOrCityActivity.this);
                        break;
                    default:
                        isGet = false;
                        city = null;
                        break;
                }


            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A failed request also clears the choice, so another province can still be
                // opened.
                city = null;
                isGet = false;
            }
        });
    }


    private void centerShowPopwindow(String string) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(ProvinceOrCityActivity.this,
                R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(
                getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y200));
        View phoneAlertView = CenterAlertViewUtil.getParentView();
        TextView tv1Content = (TextView) phoneAlertView
                .findViewById(R.id.tvPopContent);

        tv1Content.setText(string);
        // Pending dismiss timers from an earlier popup are dropped, so an old timer cannot close
        // the new popup early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);

    }


    private void setBrocastReceiver() {
        Intent intent = new Intent();
        intent.putExtra("procvince", procvince);
        // The city extras are added only when city is non-null; cityList is the whole city list of
        // the province the user opened.
        if (city != null) {
            intent.putExtra("city", city.name);
            intent.putExtra("cityId", city.iD + "");
            intent.putExtra("cityList", cityList);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 根据省份的id返回城市集合
     *
     * @param id
     */
    private void getCityListByNet(final String id, final int position, final String procvinceName) {
        CityListRequestFilter cityFilter = new CityListRequestFilter(this);
        // id was built as iD + "", so it parses back to the province's number.
        cityFilter.cityListRequestBean.paras.provinceId = Integer.parseInt(id);
        cityFilter.upLoaddingJson(cityFilter.cityListRequestBean);
        cityFilter.isNeedLoaddingLayout = true;
        cityFilter.isTransparence = true;
        cityFilter.isNeedNoNetLayout = false;
        cityFilter.offerErrorParams(rootView);
        cityFilter.setDebug(false);

        //请求网络
        cityFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CityList>() {
            @Override
            public void onSuccess(CityList result) {
                // Every response code passes areaList to setListViewPosition; onFailed is the only
                // path that skips it.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        setListViewPosition(result.areaList, id, procvinceName);
                        break;

                    default:
                        setListViewPosition(result.areaList, id, procvinceName);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                centerShowPopwindow("您当前网络不佳，请稍后重试");
                lvCity.setVisibility(View.GONE);
            }
        });


    }

    private void setListViewPosition(final List<CityList.City> list, String id, String procvinceName) {
        // While a city is chosen the response is dropped entirely, so the visible list, procvince
        // and provinceId stay as they were.
        if (city == null) {
            // cityList is replaced before the size check, so an empty response also empties it.
            cityList = (ArrayList<CityList.City>) list;
            if (list.size() > 0) {
                procvince = procvinceName;
                provinceId = id;

                mAdapterCity = new ProvinceAndCityAdapter(list, ProvinceOrCityActivity.this, 1);
                lvCity.setAdapter(mAdapterCity);
                // The city list covers part of the screen: on a screen 1080 px wide, 1080 / 1.8
                // gives 600 px.
                cityLayoutParams.width = (int) (screenWidth / 1.8);
                lvCity.setLayoutParams(cityLayoutParams);
                lvCity.setVisibility(View.VISIBLE);
                // The list starts one parent width to the right and slides into place over 100 ms,
                // with no vertical movement.
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f);
                ta.setDuration(100);
                lvCity.startAnimation(ta);
            } else {
                // A province with no cities gets the no-station dialog instead of an empty list.
                callPhoneAfter(ProvinceOrCityActivity.this);
                lvCity.setVisibility(View.GONE);
            }
        }
    }

    private void getProvinceListByNet() {
        ProvinceListRequestFilter provinceFilter = new ProvinceListRequestFilter(this);
        provinceFilter.upLoaddingJson(provinceFilter.provinceListRequestBean);
        provinceFilter.isNeedLoaddingLayout = true;
        provinceFilter.isTransparence = true;
        provinceFilter.isNeedNoNetLayout = false;
        provinceFilter.offerErrorParams(rootView);
        provinceFilter.setDebug(false);

        //请求网络
        provinceFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProvinceList>() {
            @Override
            public void onSuccess(ProvinceList result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Only code 0 replaces the list. Other codes call initProvice on the list
                        // as it was, which is empty when reached from processProvinceByNet, so the
                        // empty layout is shown.
                        provinceList = result.areaList;
                        initProvice();
                        break;

                    default:
                        initProvice();
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On failure both lists and the side bar are hidden, and the message appears in
                // the empty layout.
                llNo_shopLayout.setVisibility(View.VISIBLE);
                tv_NoNet.setText("您的网络不给力，请您检查后重试");
                lvCity.setVisibility(View.GONE);
                lvProvince.setVisibility(View.GONE);
                slSideListBar.setVisibility(View.GONE);
            }
        });
    }

    private void initProvice() {
        if (provinceList.size() > 0) {
            slSideListBar.setVisibility(View.VISIBLE);
            // 实例化汉字转拼音类
            characterParser = CharacterParser.getInstance();

            pinyinComparator = new PinyinComparator();

            provinceList = filledData(provinceList);

            // 根据a-z进行排序源数据
            Collections.sort(provinceList, pinyinComparator);
            mAdapter = new ProvinceAndCityAdapter(provinceList, ProvinceOrCityActivity.this, 0);
            lvProvince.setAdapter(mAdapter);
            // The click and side bar listeners are attached only when provinces exist, since both
            // use mAdapter.
            addItemClick();
            addSideBarClick();
        } else {
            llNo_shopLayout.setVisibility(View.VISIBLE);
            lvCity.setVisibility(View.GONE);
            lvProvince.setVisibility(View.GONE);
            slSideListBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // The difference from pageStartTime is cast to int before it is reported.
        MobUtil.MobStatistics(this, 1, "selectStation_during", (int) (pageEndTime - pageStartTime));
    }
}
