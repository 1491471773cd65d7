/*
 * Lets the user pick a city for an inquiry and then confirm it before opening the inquiry screen.
 * On creation it reads the current city and inquiry extras, loads every city from a local database
 * into an indexed list with a letter side bar, and parses a province/city/district XML asset on a
 * pool thread into lookup maps. Typing in the search box swaps the full list for database search
 * results. Tapping a city from either list runs back(), which finds the city's province in the
 * parsed maps and then either warns that the city is already used or asks for confirmation. The
 * XML parse and that lookup both lock on the activity instance.
 */
package com.garbedor.zgtxmall.module.city;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.EnquiryCityListAdapter;
import com.garbedor.zgtxmall.common.adapter.SearchCityResultListAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.ThreadPoolUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.view.EnquirySideLetterBar;
import com.garbedor.zgtxmall.db.CityDBManager;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.MyInquiryActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class QuoteCityPickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; the two KEY_CURR_* values are read in getDataFromOtherComponent, while
     * the KEY_PICKED_* keys are not read or written in this class.
     */
    public static final String KEY_CURR_CITY_NAME = "key_curr_city_name";
    public static final String KEY_CURR_CITY_ID = "key_curr_city_id";
    public static final String KEY_PICKED_CITY = "picked_city";
    public static final String KEY_PICKED_PROVINCE_ID = "picked_province_id";
    public static final String KEY_PICKED_PROVINCE_NAME = "picked_province_name";
    /**
     * Created in a field initializer, so on the thread that builds the activity;
     * centerShowPopwindow uses it to schedule the delayed dismiss.
     */
    Handler mHandler = new Handler();
    private ImageView backBtn;
    private TextView titleNameTv;
    /**
     * Filled by initProvinceDatas in XML order and index-aligned with mProvinceDatasId, so index i
     * in both arrays is the same province.
     */
    protected String[] mProvinceDatas;
    protected String[] mProvinceDatasId;

    /**
     * Keyed by province id and holding that province's city ids in XML order; back() scans it to
     * find a picked city's province id.
     */
    protected Map<String, String[]> mCitisDatasIdMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * Keyed by province name and holding that province's city names, in the same order as the id
     * array for that province; back() scans it to find the province name.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasIdMap = new HashMap<String, String[]>();
    protected Map<String, String> mProvinceIdDatasMap = new HashMap<String, String>();
    protected Map<String, String> mCitisIdDatasMap = new HashMap<String, String>();
    protected Map<String, String> mDistrictIdDatasMap = new HashMap<String, String>();
    private String inquiryId;
    private String classType;

    private ListView mListView;
    private View mCityListHeader;
    private EnquiryCityListAdapter mCityAdapter;
    private SearchCityResultListAdapter mResultAdapter;
    private EnquirySideLetterBar mLetterBar;
    private List<City> mAllCities;
    private String mCurrCityName;
    private String mCurrCityId;
    private EditText searchBox;
    private ImageView clearBtn;
    private ListView mResultListView;
    private TextView mSelectCityTv;
    private ViewGroup emptyView;
    private CityDBManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_city_picker);
        // Order matters: the extras are read first, initData must build the adapters before
        // findViewFromLayout attaches them to the lists, and processUI fills the header with the
        // current city name.
        getDataFromOtherComponent();
        initData();
        findViewFromLayout();
        processUI();
    }

    @Override
    public void getDataFromOtherComponent() {
        mCurrCityName = getIntent().getStringExtra(KEY_CURR_CITY_NAME);
        mCurrCityId = getIntent().getStringExtra(KEY_CURR_CITY_ID);
        inquiryId = getIntent().getStringExtra("inquiryId");
        classType = getIntent().getStringExtra("classType");
        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // as the log message.
        Log.i("classType", classType + "");
    }

    @Override
    public void findViewFromLayout() {
        mListView = (ListView) findViewById(R.id.listview_all_city);
        mCityListHeader = LayoutInflater.from(this).inflate(R.layout.view_quote_city_picker_head, null);
        mSelectCityTv = (TextView) mCityListHeader.findViewById(R.id.select_city_tv);
        // The header becomes list position 0, so every adapter row sits one position lower in the
        // ListView.
        mListView.addHeaderView(mCityListHeader);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (EnquirySideLetterBar) findViewById(R.id.side_letter_bar);
        mListView.setAdapter(mCityAdapter);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new EnquirySideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Converts an adapter index to a ListView position by adding one for the header;
                // for example, a letter whose first row is adapter index 3 scrolls the list to
                // position 4.
                int position = mCityAdapter.getLetterPosition(letter);
                position++;
                mListView.setSelection(position);
            }
        });

        /**
         * 搜索城市布局
         */
        findViewById(R.id.search_layout).setBackgroundColor(ToolBox.getColor(R.color.gray_c9c9ce));
        searchBox = (EditText) findViewById(R.id.et_search);
        // The listener reads clearBtn, emptyView and mResultListView, which are assigned further
        // down; this works because it only fires after the user types.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty keyword restores the full city list and hides the clear button, the
                // empty view and the results.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    // Queries the database synchronously on the UI thread for each text change; a
                    // null or empty result shows the empty view in place of the results list.
                    List<City> result = dbManager.searchCity(keyword);
                    if (result != null && result.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                        mResultListView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        mResultListView.setVisibility(View.GONE);
                    }
                }
            }
        });
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);
                // Search results go through the same province lookup and duplicate check as taps
                // in the full list.
                back(mResultAdapter.getItem(position));
            }
        });
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText(ToolBox.getString(R.string.select_city));
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void processUI() {
        mSelectCityTv.setText(mCurrCityName);
        // Parsing runs on a pool thread; until it finishes, back() cannot match a city to a
        // province.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                initProvinceDatas();
            }
        });
    }

    @Override
    public void processUIByNet() {

    }

    private void initData() {
        dbManager = new CityDBManager(this);
        // The database file is copied before it is queried, so getAllCities reads the copied file.
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        // getAllCities may return null; the adapter then receives null, and the size is logged
        // only when a list is present.
        if (mAllCities != null){
            Log.d("citySize",""+mAllCities.size());
        }

        mCityAdapter = new EnquiryCityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new EnquiryCityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(City city) {
                back(city);
            }
        });

        // Starts with no data; afterTextChanged supplies results through changeData.
        mResultAdapter = new SearchCityResultListAdapter(this, null);
    }

    /**
     * A null city is ignored. Otherwise a pool thread scans the parsed maps for the province, then
     * the UI thread either warns about a repeated city or shows the confirmation dialog.
     */
    private void back(final City city) {
        if (city != null) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String proVinceName = "";
                    String proVinceId = "";
                    // Locks the same monitor as the synchronized initProvinceDatas, so a scan that
                    // starts while the XML is being parsed waits until the maps are complete.
                    synchronized (QuoteCityPickerActivity.this) {
                    for (String key : mCitisDatasMap.keySet()) {
                        String[] cityNameArr = mCitisDatasMap.get(key);
                        for (String item : cityNameArr) {
                            // Matches by prefix, not equality: a picked name "A" matches the first
                            // XML city name starting with "A" (such as "Ab") in whichever province
                            // the HashMap iterates first.
                            if (item.startsWith(city.getName())) {
                                proVinceName = key;
                                break;
                            }
                        }

                        // Stops scanning provinces once the name has been found.
                        if (!TextUtils.isEmpty(proVinceName)) {
                            break;
                        }
                    }
                    for (String key : mCitisDatasIdMap.keySet()) {
                        String[] cityIdArr = mCitisDatasIdMap.get(key);
                        for (String item : cityIdArr) {
                            // The province id is found separately by exact id equality, so the
                            // name and id can come from different provinces if the XML data
                            // disagrees with the database.
                            if (item.equals(city.getId())) {
                                proVinceId = key;
                                break;
                            }
                        }

                        if (!TextUtils.isEmpty(proVinceId)) {
                            break;
                        }

                    }
                    }
                    // Copies into final locals so the UI-thread runnable can capture them.
                    final String proVinceIdBuffer = proVinceId;
                    final String proVinceNameBuffer = proVinceName;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If either the province name or id was not found, nothing is shown
                            // and the tap has no visible effect.
                            if (!TextUtils.isEmpty(proVinceIdBuffer) && !TextUtils.isEmpty(proVinceNameBuffer)) {
                                // 获取上次选择的城市，若城市重复做提示
                                if (city.getName().equals(mCurrCityName) || city.getId().equals(mCurrCityId)) {
                                    centerShowPopwindow("该城市已经询价过了，更换一个城市吧");
                                } else {
                                    showConfirmChooseCity(city, proVinceNameBuffer, proVinceIdBuffer);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 使用居中气泡提示
     */
    public void centerShowPopwindow(String message) {
        // Dismisses any dialog already shown so only one centered view is visible at a time.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(QuoteCityPickerActivity.this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x575), getResources().getDimensionPixelOffset(R.dimen.y114));
        TextView contentTv = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        contentTv.setText(message);
        // Cancels the dismiss timer from an earlier popup; otherwise that older timer could close
        // this new popup early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    // 确认选择城市
    private void showConfirmChooseCity(final City city, final String proVinceNameBuffer, final String proVinceIdBuffer) {
        CenterAlertViewUtil.dimissDiaglog();
        // Any open popup is dismissed before the confirmation dialog is built.
        CenterAlertViewUtil.createView(QuoteCityPickerActivity.this, R.layout.item_alert_phone_quote_two_line, false);
        CenterAlertViewUtil.setDiaglogSize((int) getResources().getDimension(R.dimen.x535), (int) getResources().getDimension(R.dimen.y330));
        View contentView = CenterAlertViewUtil.getParentView();
        TextView tvYes = (TextView) contentView.findViewById(R.id.tvYes);
        TextView tvPhoneContent = (TextView) contentView.findViewById(R.id.tvPhoneContent);
        TextView tvNo = (TextView) contentView.findViewById(R.id.tvNo);

        // The prompt is a fixed five-character prefix, then the city name, then a suffix.
        tvPhoneContent.setText("您确认要向" + city.getName() + "发送询价吗");
        SpannableString sp = new SpannableString(tvPhoneContent.getText().toString());
        // Colors only the city name: it starts at index 5, right after the prefix, and spans its
        // own length, so a two-character name is colored from index 5 to 7.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zg_green)), 5, 5 + city.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhoneContent.setText(sp);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Passes the picked city, the province found by back(), and the inquiry id and
                // class type received by this screen; this activity is not finished, so it stays
                // on the back stack.
                Intent intent = new Intent(QuoteCityPickerActivity.this, MyInquiryActivity.class);
                intent.putExtra("addInquiryPlace", "addInquiryPlace");
                intent.putExtra("city", city);
                intent.putExtra("provinceId", proVinceIdBuffer);
                intent.putExtra("provinceName", proVinceNameBuffer);
                intent.putExtra("inquiryId", inquiryId);
                intent.putExtra("classType", classType);
                startActivity(intent);
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Records a statistics event for the cancel tap before closing the dialog.
                MobUtil.MobStatistics(QuoteCityPickerActivity.this, 0, "minePage_phone_cancel_click", 0);
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also triggers afterTextChanged with an empty keyword, which
                // shows the full city list again; the lines below hide the search views directly
                // as well.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 解析省市区的XML数据
     */

    protected synchronized void initProvinceDatas() {
        AssetManager asset = getAssets();
        try {
            // The asset stream is closed only after a successful parse.
            InputStream input = asset.open("address_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // The SAX handler collects province entities, each holding its cities and each city
            // its districts.
            parser.parse(input, handler);
            input.close();
            List<ProvinceEntity> provinceList = handler.getDataList();

            // A null or empty parse result leaves every array null and every map empty.
            if (provinceList != null && !provinceList.isEmpty()) {
                mProvinceDatas = new String[provinceList.size()];
                mProvinceDatasId = new String[provinceList.size()];
                for (int i = 0; i < provinceList.size(); i++) {
                    mProvinceDatas[i] = provinceList.get(i).getName();
                    mProvinceDatasId[i] = provinceList.get(i).getId();
                    // Example: a province "P" with id "1" whose cities are "C1" (id "11") and "C2"
                    // (id "12") gives mCitisDatasMap "P" → [C1, C2], mCitisDatasIdMap "1" → [11,
                    // 12], and a district map key "P C1".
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
                        // District names are keyed by province name and city name joined with a
                        // space, while district ids are keyed by city id alone.
                        mDistrictDatasMap.put(mProvinceDatas[i] + " " + cityNames[j], distrinctNameArray);
                        mDistrictDatasIdMap.put(cityId[j], distrinctIdArray);
                        mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);
                    }
                    mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
                    mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
