/*
 * Lets the user create a new delivery address or edit an existing one. Constants.functionCode
 * picks the mode: 9 means new, anything else edits, and 8 also prefills the fields from the
 * AddressList.Address passed in the intent. The region is picked on three linked wheels, whose
 * data is parsed from the address_data.xml asset into parallel name and id arrays and maps. Wheel
 * changes cascade from province to city to district and keep the mCurrent name and id fields in
 * step. Saving runs a chain of field checks, then sends those ids and the typed text through the
 * add or edit request filter, and the result popup closes the screen after a delay.
 */
package com.garbedor.zgtxmall.module.address;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.JudgePhoneResolution;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.ResizeLayout;
import com.garbedor.zgtxmall.common.widget.OnWheelChangedListener;
import com.garbedor.zgtxmall.common.widget.WheelView;
import com.garbedor.zgtxmall.common.widget.adapters.ArrayWheelAdapter;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.network.javabean.AddAddress;
import com.garbedor.zgtxmall.network.javabean.AddressList;
import com.garbedor.zgtxmall.network.javabean.EditAddress;
import com.garbedor.zgtxmall.network.requestfilter.AddAddressRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.EditAddressRequestFilter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 新增编辑收货地址
 */

public class AddressEditActivity extends BaseActivity implements OnWheelChangedListener {
    private int functionCode;
    /**
     * Address being edited. It stays null when the intent carries no extras, and the edit-mode
     * branch in processUI and editAddressRequest both read it without a null check.
     */
    private AddressList.Address mAddressEntity;
    private ImageView ivBack;
    private TextView tvServiceTitle;
    private ResizeLayout rlBaseLayout;
    private EditText etConsignee, etPhone, etDetailAddress;
    private RelativeLayout rlConsignee, rlPhone, rlSelectAddress, rlSelectAddressForms, rlTitle;
    private TextView tvAddress, tvDetailCount, tvSave;// 选择收货地址

    private Intent intent;
    private static final int MSG_RESIZE = 1;

    /**
     * Province names, with their ids at the same index in mProvinceDatasId, so one province wheel
     * position yields both the name and the id.
     */
    protected String[] mProvinceDatas;
    protected String[] mProvinceDatasId;
    /**
     * City names keyed by province name. mCitisDatasIdMap holds the matching city ids keyed by
     * province id, index for index, so the city wheel position indexes both.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * District names keyed by province name and city name joined by one space, e.g. "北京市 北京市".
     * mDistrictDatasIdMap holds the matching district ids keyed by city id, index for index.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    protected Map<String, String[]> mCitisDatasIdMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasIdMap = new HashMap<>();
    /**
     * Reverse lookups from id to name for each level. setInitial uses them to turn a saved
     * address's numeric ids back into the names the wheels are searched by.
     */
    protected Map<String, String> mProvinceIdDatasMap = new HashMap<>();
    protected Map<String, String> mCitisIdDatasMap = new HashMap<>();
    protected Map<String, String> mDistrictIdDatasMap = new HashMap<>();
    /**
     * In each of these two declarations only the last variable gets the empty-string initialiser;
     * the other names and ids start as null until initProvinceDatas, the wheel updates or the edit
     * prefill set them.
     */
    protected String mCurrentProviceName, mCurrentCityName, mCurrentDistrictName = "";
    protected String mCurrentProviceId, mCurrentCityId, mCurrentDistrictId = "";
    protected String mCurrentZipCode = "";
    /**
     * Province, city and district names that setInitial moves the wheels to. They come from the
     * saved address, from the confirm button, or from the default region when no region text is
     * shown.
     */
    private String[] initialCity;
    /**
     * Split of the region text taken on save; both requests send the mCurrent ids rather than
     * these names.
     */
    private String[] submitCities;
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;
    private TextView tvFormsBackground, tvFormsClose, tvFormsFinish;
    Handler handler = new Handler();
    private boolean submitStatus = true;
    private LinearLayout llTouch;
    private int cursorPos;
    private String inputAfterText;
    private EditAddressRequestFilter editAddressRequestFilter;
    private AddAddressRequestFilter addAddressRequestFilter;
    /**
     * Mirrors the detail-address field's focus. InputHandler only collapses the upper rows while
     * it is true.
     */
    private boolean adressState = false;
    /**
     * Serves both the resize messages from processResizeLayout and the delayed popup dismissal in
     * centerShowPopwindow, so both run on the main thread.
     */
    private InputHandler mHandler = new InputHandler();
    private String provinceName, cityName, townName;
    /**
     * Inquiry id taken from a new intent; it is forwarded if the user chooses to leave for
     * QuoteOrderActivity.
     */
    private String pushInquiryId;

    // 统计
    private long pageStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        // Publishes this screen's class name in a shared static field; onDestroy resets it to an
        // empty string.
        Constants.cannotJumpActivity = this.getClass().getName();
        // 统计
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils
                .getCurrentDate());
        // Order matters: the address must be read from the intent before processUI prefills from
        // it, and the views must be bound before processUI attaches listeners to them.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        intent = getIntent();
        // Without extras mAddressEntity stays null, which is only expected when a new address is
        // being created.
        if (intent.getExtras() != null) {
            mAddressEntity = (AddressList.Address) intent
                    .getSerializableExtra(Constants.editAddress);
        }
    }

    /**
     * 监听系统导航Back键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSystemBackKeyEventDone;
        // Only the first back event of a press closes the screen; repeated key events and other
        // keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            isSystemBackKeyEventDone = true;
        } else {
            isSystemBackKeyEventDone = super.onKeyDown(keyCode, event);
        }
        return isSystemBackKeyEventDone;
    }

    @Override
    public void findViewFromLayout() {
        // 绑定页面布局
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        tvServiceTitle = (TextView) findViewById(R.id.tvServiceTitle);
        etConsignee = (EditText) findViewById(R.id.etConsignee);
        etPhone = (EditText) findViewById(R.id.etPhone);
        rlSelectAddress = (RelativeLayout) findViewById(R.id.rlSelectAddress);
        etDetailAddress = (EditText) findViewById(R.id.etDetailAddress);
        tvSave = (TextView) findViewById(R.id.tvSave);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        llTouch = (LinearLayout) findViewById(R.id.llTouch);
        rlBaseLayout = (ResizeLayout) findViewById(R.id.rlBaseLayout);
        tvDetailCount = (TextView) findViewById(R.id.tvDetailCount);
        rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
        rlConsignee = (RelativeLayout) findViewById(R.id.rlConsignee);
        rlSelectAddressForms = (RelativeLayout) findViewById(R.id.rlSelectAddressForms);
        tvFormsClose = (TextView) findViewById(R.id.tvFormsClose);
        tvFormsFinish = (TextView) findViewById(R.id.tvFormsFinish);
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        wvDistrict = (WheelView) findViewById(R.id.wvDistrict);
        tvFormsBackground = (TextView) findViewById(R.id.tvFormsBackground);
    }

    @Override
    public void processUI() {
        // processCitys loads the region data, so it must run before the edit branch below and
        // before the picker is opened.
        processResizeLayout();
        processCitys();
        // Tapping the dimmed area behind the picker closes it without applying the wheel selection
        // to the region text.
        tvFormsBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlSelectAddressForms.setVisibility(View.GONE);

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobStatistics(0, "click_addAddress_back", 0);
                finish();
            }
        });
        processTitle();
        // 修改收货地址需要显示数值
        if (Constants.functionCode == 8) {
            etConsignee.setText(mAddressEntity.receiverName);
            etPhone.setText(mAddressEntity.mobilePhoneNum);
            etDetailAddress.setText(mAddressEntity.detailedAddress);
            tvAddress.setText(mAddressEntity.provinceName + " "
                    + mAddressEntity.cityName + " " + mAddressEntity.townName);
            // Seeds the counter that edittextCount keeps updated, e.g. a 12-character saved
            // address shows "12/50".
            tvDetailCount.setText(mAddressEntity.detailedAddress.length()
                    + "/50");
            // The ids sent on save are the shown region's until another one is picked.
            mCurrentProviceId = mAddressEntity.provinceId + "";
            mCurrentCityId = mAddressEntity.cityId + "";
            mCurrentDistrictId = mAddressEntity.townId + "";
        }
        // Both watchers are added after the prefill above, so setting the saved text does not
        // trigger the consignee length check.
        edittextCount();
        processSaveButton();
        rlSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and brings back the title, phone and consignee rows that
                // InputHandler may have hidden while the detail field was being typed in.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                }
                rlTitle.setVisibility(View.VISIBLE);
                rlPhone.setVisibility(View.VISIBLE);
                rlConsignee.setVisibility(View.VISIBLE);
                // Clearing focus makes the detail field's focus listener set adressState to false,
                // so later layout resizes no longer collapse the rows.
                etConsignee.clearFocus();
                etPhone.clearFocus();
                etDetailAddress.clearFocus();
                rlSelectAddressForms.setVisibility(View.VISIBLE);
                // Positions the wheels on the last confirmed, saved or default region each time the
                // picker opens, instead of leaving them where the user last scrolled.
                setInitial();
            }
        });

        // Any touch on the root layout hides the keyboard and the picker. Returning false leaves
        // the event unconsumed.
        rlBaseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                }

                rlSelectAddressForms.setVisibility(View.GONE);
                return false;
            }
        });
        processConsignee();
    }

    // 统计
    private void MobStatistics(int type, String function, int value) {
        // Type 0 sends a plain click event; any other type sends a valued event whose map and
        // numeric value both carry the given number.
        if (type == 0) {
            MobclickAgent.onEvent(this, function);
        } else {
            Map<String, String> map_value = new HashMap<String, String>();
            map_value.put("新建收货人页面", value + "");
            MobclickAgent.onEventValue(this, function, map_value, value);
            Log.i("统计", value + "");
        }
    }

    private void processSaveButton() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                }

                // Checks run in a fixed order and stop at the first failure, showing one message:
                // consignee, phone, region, then detail address. Only when every check passes is
                // the save event logged and the request sent.
                if (etConsignee.getText().toString().trim().length() == 0) {
                    centerShowPopwindow("收货人不能为空", false, 0);
                } else if (etConsignee.length() < 2) {
                    centerShowPopwindow("收货人不能少于2个字符", false, 0);
                } else {
                    String eL = "[a-zA-Z\u4e00-\u9fa5]+";
                    Pattern pL = Pattern.compile(eL);
                    Matcher mL = pL.matcher(etConsignee.getText().toString());
                    if (!mL.matches()) {
                        centerShowPopwindow("收货人只能中英文", false, 0);
                    } else if (etPhone.getText().toString().equals("")) {
                        centerShowPopwindow("请输入手机号", false, 0);
                    } else {
                        // 固定电话号码
                        String e = "^(^0\\d{2}-?\\d{8}$)|(^0\\d{3}-?\\d{7}$)|(^\\(0\\d{2}\\)-?\\d{8}$)|(^\\(0\\d{3}\\)-?\\d{7}$)$";
                        // The landline pattern accepts 0 plus two digits, an optional hyphen and
                        // eight digits, or 0 plus three digits and seven digits, each optionally
                        // with the area code in parentheses, e.g. "010-12345678" or
                        // "(0571)1234567".
                        Pattern p = Pattern.compile(e);
                        Matcher m = p.matcher(etPhone.getText().toString());
                        // A number is rejected only when it is neither a mobile number by
                        // JudgeNumberLegal nor a landline by the pattern above. Eleven zeros are
                        // rejected even if one of those accepts them.
                        if ((!JudgeNumberLegal.isMobileNum(etPhone.getText().toString()) && !m
                                .matches()) || etPhone.getText().toString().equals("00000000000")) {
                            centerShowPopwindow("联系方式错误", false, 0);
                        } else if (tvAddress.getText().length() == 0) {
                            centerShowPopwindow("请选择所在地区", false, 0);
                        } else if (etDetailAddress.getText().length() == 0) {
                            centerShowPopwindow("详细地址不能为空", false, 0);
                        } else if (etDetailAddress.getText().length() < 2) {
                            centerShowPopwindow("地址长度在2-50个字之间", false, 0);
                        } else {
                            // 获取识别特殊地址的正则表达式
                            String eS = "^[\u4e00-\u9fa5,\u3000-\u301e,\ufe10-\ufe19,\ufe30-\ufe44,\ufe50-\ufe6b,\uff01-\uffee,\\u0020,a-z,A-Z,0-9," +
                                    "\\-,\\/,\\|,\\$,\\+,\\%,\\&,\\',\\(,\\),\\*,\\x20-\\x2f,\\x3a-\\x40,\\x5b-\\x60,\\x7b-\\x7e,\\x80-\\xff,\u3000-\u3002," +
                                    "\u300a,\u300b,\u300e-\u3011,\u2014,\u2018,\u2019,\u201c,\u201d,\u2026,\u203b,\u25ce,\uff01-\uff5e,\uffe5]+$";
                            // The pattern is a single character class repeated to the end. The
                            // commas inside it are literal members of the class, and the whole
                            // text must consist of these characters.
                            Pattern pS = Pattern.compile(eS);
                            Matcher mS = pS.matcher(etDetailAddress.getText().toString());
                            if (!mS.matches()) {
                                centerShowPopwindow("详细地址不能含有特殊字符", false, 0);
                            } else {
                                MobStatistics(0, "click_addAddress_save", 0);
                                // This branch is the only path that sends a request; every failed
                                // check above only shows a popup and leaves the form as it is.
                                upLoadAddressToServer();
                            }
                        }
                    }
                }
            }
        });
    }

    private void processConsignee() {
        etConsignee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps the consignee name to 20 characters and moves the cursor to the end. The
                // setText call re-enters this watcher, but the text is then exactly 20 long, so it
                // does not loop.
                String input = etConsignee.getText().toString();
                if (input.length() > 20) {
                    centerShowPopwindow("收货人姓名长度在2-20位之间", false, 0);
                    etConsignee.setText(input.substring(0, 20));
                    etConsignee.setSelection(20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void processTitle() {
        // Only code 9 gets the new-address title; every other code, including 8, shows the edit
        // title.
        if (Constants.functionCode == 9) {
            tvServiceTitle.setText("新建收货人");
        } else {
            tvServiceTitle.setText("修改收货人");
        }
    }

    // 获取修改过的城市信息
    private String seekCitys(String proviceId, String cityId, String townId) {
        // Maps ids back to names and stores them in the name fields. An unknown id gives null,
        // which the concatenation turns into the text "null".
        provinceName = mProvinceIdDatasMap.get(proviceId);
        cityName = mCitisIdDatasMap.get(cityId);
        townName = mDistrictIdDatasMap.get(townId);
        return provinceName + " " + cityName + " " + townName;
    }

    private void edittextCount() {
        etDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live counter of the detail text length over 50. This watcher does not itself
                // stop input beyond 50.
                tvDetailCount.setText(etDetailAddress.getText().toString().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etDetailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tracks focus so InputHandler only collapses the upper rows while this field is
                // being edited.
                adressState = hasFocus;
            }
        });
    }

    private void processResizeLayout() {
        rlBaseLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A growing or unchanged height is treated as BIGGER and only a strictly smaller
                // height as SMALLER. The result is sent as a message so handleMessage makes the
                // visibility changes.
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }

        });
    }

    /**
     * BIGGER and SMALLER are the two values carried in arg1 of a MSG_RESIZE message.
     */
    private static final int HEIGHT_THREADHOLD = 30;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;

    @SuppressWarnings("HandlerLeak")
    class InputHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // On a shrink the picker is always hidden. The upper rows are hidden, and on growth
            // shown again, only when JudgePhoneResolution.judgePhone returns true and the detail
            // field has focus.
            switch (msg.what) {
                case MSG_RESIZE:
                    if (msg.arg1 == BIGGER) {
                        if (JudgePhoneResolution.judgePhone(AddressEditActivity.this) && adressState) {
                            rlTitle.setVisibility(View.VISIBLE);
                            rlPhone.setVisibility(View.VISIBLE);
                            rlConsignee.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (JudgePhoneResolution.judgePhone(AddressEditActivity.this) && adressState) {
                            rlTitle.setVisibility(View.GONE);
                            rlPhone.setVisibility(View.GONE);
                            rlConsignee.setVisibility(View.GONE);
                        }
                        //  隐藏选择收货地址的界面RelativeLayout
                        rlSelectAddressForms.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 显示Dialog
     **/
    private void centerShowPopwindow(String content, final boolean status, int maxWidth) {
        // Builds the shared centered popup with the given text. The third argument maxWidth is not
        // read here.
        CenterAlertViewUtil.createView(this,
                R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tvContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvContent.setText(content);
        // After CenterAlertViewUtil.defaultDissmissTime the popup is dismissed. When status is
        // true the screen also finishes with RESULT_CANCELED, which is how every request outcome
        // closes this screen.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                if (status) {
                    intent = new Intent(AddressEditActivity.this, AddressListActivity.class);
                    setResult(RESULT_CANCELED);
                    finish();
                }
                CenterAlertViewUtil.dimissDiaglog();
            }
        };
        mHandler.postDelayed(r, CenterAlertViewUtil.defaultDissmissTime);
    }

    @Override
    public void processUIByNet() {

    }

    //---------------------------------------选择省市区-----------------------------------------------

    protected void initProvinceDatas() {
        // Parses the asset once per setUpData call and fills the index-aligned arrays and maps
        // described at the fields.
        List<ProvinceEntity> provinceList = null;
        AssetManager asset = getAssets();
        try {
            // A SAX parse with XmlParserHandler collects the provinces, each with its cities and
            // each city's districts.
            InputStream input = asset.open("address_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // The first province, its first city and that city's first district become the
            // starting current names, and that district's id the starting district id.
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityEntity> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictEntity> districtList = cityList.get(0)
                            .getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentDistrictId = districtList.get(0).getId();
                }
            }
            // If parsing produced no list this line throws, and the catch below leaves
            // mProvinceDatas null and the maps empty.
            mProvinceDatas = new String[provinceList.size()];
            mProvinceDatasId = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                mProvinceDatasId[i] = provinceList.get(i).getId();
                mProvinceIdDatasMap.put(provinceList.get(i).getId(), mProvinceDatas[i]);
                List<CityEntity> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                String[] cityId = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    cityId[j] = cityList.get(j).getId();
                    List<DistrictEntity> districtList = cityList.get(j)
                            .getDistrictList();
                    // Each district's name and id go into two arrays at the same index k, so a
                    // district wheel position maps to both.
                    String[] distrinctNameArray = new String[districtList.size()];
                    String[] distrinctIdArray = new String[districtList.size()];
                    DistrictEntity[] distrinctArray = new DistrictEntity[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictEntity districtModel = new DistrictEntity(
                                districtList.get(k).getName(), districtList.get(k).getId());
                        mDistrictIdDatasMap.put(districtList.get(k).getId(), districtList.get(k).getName());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                        distrinctIdArray[k] = districtModel.getId();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(mProvinceDatas[i] + " " + cityNames[j], distrinctNameArray);
                    mDistrictDatasIdMap.put(cityId[j], distrinctIdArray);
                    mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
                mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void processCitys() {
        // 添加change事件
        wvProvince.addChangingListener(this);
        // 添加change事件
        wvCity.addChangingListener(this);
        // 添加change事件
        wvDistrict.addChangingListener(this);
        // Loads the data and fills the wheels before the confirm button can read the current
        // names.
        setUpData();
        tvFormsFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current wheel names into the region text and remembers them, so the
                // picker reopens on this choice. The matching ids were already set while the
                // wheels moved.
                tvAddress.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                initialCity = new String[]{mCurrentProviceName, mCurrentCityName, mCurrentDistrictName};
                etConsignee.clearFocus();
                etPhone.clearFocus();
                etDetailAddress.clearFocus();
                rlSelectAddressForms.setVisibility(View.GONE);
            }
        });
        tvFormsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the wheel movement for the region text. The ids changed by
                // wheel movement are not restored.
                rlSelectAddressForms.setVisibility(View.GONE);
            }
        });
    }

    private void setUpData() {
        // The province wheel must have its adapter before updateCities reads its current item to
        // fill the city and district wheels.
        initProvinceDatas();
        // 选省下拉列表
        wvProvince.setViewAdapter(new ArrayWheelAdapter<>(this, mProvinceDatas));
        // 设置可见条目数量
        wvProvince.setVisibleItems(7);
        wvCity.setVisibleItems(7);
        wvDistrict.setVisibleItems(7);
        // Fills the city wheel for the initial province, and updateCities in turn fills the
        // district wheel.
        updateCities();
        updateAreas();
    }

    private void setInitial() {
        // A saved address is turned into names only until the user first confirms a choice; after
        // that initialCity keeps the confirmed names.
        if (mAddressEntity != null && initialCity == null) {
            String mProvinceName = mProvinceIdDatasMap.get(mAddressEntity.provinceId + "");
            String mCitisName = mCitisIdDatasMap.get(mAddressEntity.cityId + "");
            String mtownName = mDistrictIdDatasMap.get(mAddressEntity.townId + "");
            String s = mProvinceName + " " + mCitisName + " " + mtownName;
            initialCity = new String[]{mProvinceName, mCitisName, mtownName};
        }
        // With no region text yet, the wheels start on the default region, overriding any names
        // set above.
        if (tvAddress.getText().toString().length() == 0) {
            initialCity = "北京市 北京市 东城区".split(" ");
        }
        // The wheels are reset to 0 first, so a name that is not found leaves that wheel at the
        // top entry. The loops do not stop early, so if a name occurred twice the last match would
        // win.
        wvProvince.setCurrentItem(0);
        wvCity.setCurrentItem(0);
        wvDistrict.setCurrentItem(0);
        for (int i = 0; i < mProvinceDatas.length; i++) {
            if (mProvinceDatas[i].equals(initialCity[0])) {
                wvProvince.setCurrentItem(i);
            }
        }
        // When the province name is unknown, the ids fall back to the first province and its first
        // city and district. This mirrors the data's first entries, not the wheels' shown names.
        if (mCitisDatasMap.get(initialCity[0]) == null) {
            mCurrentProviceId = mProvinceDatasId[0];
            mCurrentCityId = mCitisDatasIdMap.get(mCurrentProviceId)[0];
            mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[0];
        } else {
            for (int j = 0; j < mCitisDatasMap.get(initialCity[0]).length; j++) {
                if (mCitisDatasMap.get(initialCity[0])[j].equals(initialCity[1])) {
                    wvCity.setCurrentItem(j);
                }
            }
        }
        // Same fallback at the district level, keyed by the province and city names joined by a
        // space.
        if (mDistrictDatasMap.get(initialCity[0] + " " + initialCity[1]) == null) {
            mCurrentProviceId = mProvinceDatasId[0];
            mCurrentCityId = mCitisDatasIdMap.get(mCurrentProviceId)[0];
            mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[0];
        } else {
            for (int m = 0; m < mDistrictDatasMap.get(initialCity[0] + " " + initialCity[1]).length; m++) {
                if (mDistrictDatasMap.get(initialCity[0] + " " + initialCity[1])[m].equals(initialCity[2])) {
                    wvDistrict.setCurrentItem(m);
                }
            }
        }
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Changes cascade: a new province rebuilds the city and district wheels, a new city
        // rebuilds the district wheel, and a new district only updates the current district name
        // and id at its index.
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateAreas();
        } else if (wheel == wvDistrict) {
            // The district name and id use the same newValue index in their two aligned arrays.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentProviceName + " " + mCurrentCityName)[newValue];
            mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[newValue];
        }
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // The city wheel position indexes both the name array keyed by province name and the id
        // array keyed by province id, so the current province name and id must already be updated.
        int pCurrent = wvCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        mCurrentCityId = mCitisDatasIdMap.get(mCurrentProviceId)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentProviceName + " " + mCurrentCityName);
        // A city without districts gets a single blank wheel entry, with an empty district name
        // and id.
        if (areas == null) {
            areas = new String[]{""};
            mCurrentDistrictName = "";
            mCurrentDistrictId = "";
        } else {
            // The district wheel resets to its first entry, so the current district becomes that
            // first name and id.
            mCurrentDistrictName = areas[0];
            mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[0];
        }
        wvDistrict.setViewAdapter(new ArrayWheelAdapter<>(this, areas));
        wvDistrict.setCurrentItem(0);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // The province wheel position indexes the parallel name and id arrays, e.g. position 3
        // sets both to the fourth province.
        int pCurrent = wvProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        mCurrentProviceId = mProvinceDatasId[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // An unknown province shows a single blank city entry.
        if (cities == null) {
            cities = new String[]{""};
        }
        wvCity.setViewAdapter(new ArrayWheelAdapter<>(this, cities));
        wvCity.setCurrentItem(0);
        // Resetting the city wheel to 0 and then calling updateAreas keeps the district wheel
        // consistent with the newly shown city list.
        updateAreas();
    }

    //---------------------------------------选择省市区-----------------------------------------------
    //---------------------------------------地址接口-----------------------------------------------
    private void upLoadAddressToServer() {
        // Mode 9 adds a new address; any other value edits the one passed in.
        submitCities = tvAddress.getText().toString().split(" ");
        if (Constants.functionCode == 9) {
            addAddressRequest();
        } else {
            editAddressRequest();
        }
    }

    // 修改收货人地址
    private void editAddressRequest() {
        editAddressRequestFilter = new EditAddressRequestFilter(AddressEditActivity.this);
        // Builds the edit request from the current picker ids, parsed from their numeric strings,
        // plus the typed fields. The address id and default flag come unchanged from the saved
        // address.
        editAddressRequestFilter.editAddressRequestBean.tokenId = EditAddressRequestFilter.tokenId;
        editAddressRequestFilter.editAddressRequestBean.paras.addressId = mAddressEntity.receiverAddressId;
        editAddressRequestFilter.editAddressRequestBean.paras.cityId = Integer.parseInt(mCurrentCityId);
        editAddressRequestFilter.editAddressRequestBean.paras.provinceId = Integer.parseInt(mCurrentProviceId);
        editAddressRequestFilter.editAddressRequestBean.paras.townId = Integer.parseInt(mCurrentDistrictId);
        editAddressRequestFilter.editAddressRequestBean.paras.receiverName = etConsignee.getText().toString();
        editAddressRequestFilter.editAddressRequestBean.paras.defaultFlag = mAddressEntity.defaultFlag;
        editAddressRequestFilter.editAddressRequestBean.paras.detailAddress = etDetailAddress.getText().toString();
        editAddressRequestFilter.editAddressRequestBean.paras.mobilePhoneNum = etPhone.getText().toString();
        editAddressRequestFilter.isNeedLoaddingLayout = true;
        editAddressRequestFilter.upLoaddingJson(editAddressRequestFilter.editAddressRequestBean);
        editAddressRequestFilter.setDebug(false);
        editAddressRequestFilter.offerErrorParams(rlBaseLayout);
        // The result is only handled in onSuccess; onFailed leaves the screen as it is.
        editAddressRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<EditAddress>() {
            @Override
            public void onSuccess(EditAddress result) {
                if (editAddressRequestFilter.isResponseError) {
                    // Error code "2002" marks the stored login status false, opens LoginActivity
                    // and closes this screen. Other gateway errors are only logged.
                    if (editAddressRequestFilter.requestError.errCode.equals("2002")) {
                        Intent backToLogin = new Intent(AddressEditActivity.this, LoginActivity.class);
                        SharedPreferencesUtil.setBooleanValue(AddressEditActivity.this, Constants.spXmlName, Constants.spLoginStatus, false);
                        startActivity(backToLogin);
                        finish();
                        overridePendingTransition(R.anim.login_fade_in, R.anim.fade_in);
                    }
                    Log.i("网关错误", editAddressRequestFilter.requestError.mess);
                } else {
                    // Each server response code disables Save and shows a popup that finishes the
                    // screen: "0" success, "1001" address not found, anything else a system error.
                    if (result.respCode.equals("0")) {
                        tvSave.setClickable(false);
                        centerShowPopwindow("修改成功", true, 1);
                    } else if (result.respCode.equals("1001")) {
                        tvSave.setClickable(false);
                        centerShowPopwindow("地址不存在", true, 1);
                    } else {
                        tvSave.setClickable(false);
                        centerShowPopwindow(ToolBox.getString(R.string.xitong_exception), true, 1);
                    }
                    Log.i("修改地址", result.respCode + " | " + result.message + " | ");
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            }
        });
    }

    // 新增收货人地址
    private void addAddressRequest() {
        addAddressRequestFilter = new AddAddressRequestFilter(AddressEditActivity.this);
        // Builds the add request the same way as the edit request, always with default flag 1.
        addAddressRequestFilter.addAddressRequestBean.tokenId = AddAddressRequestFilter.tokenId;
        addAddressRequestFilter.addAddressRequestBean.paras.cityId = Integer.parseInt(mCurrentCityId);
        addAddressRequestFilter.addAddressRequestBean.paras.provinceId = Integer.parseInt(mCurrentProviceId);
        addAddressRequestFilter.addAddressRequestBean.paras.townId = Integer.parseInt(mCurrentDistrictId);
        addAddressRequestFilter.addAddressRequestBean.paras.receiverName = etConsignee.getText().toString();
        addAddressRequestFilter.addAddressRequestBean.paras.defaultFlag = 1;
        addAddressRequestFilter.addAddressRequestBean.paras.detailAddress = etDetailAddress.getText().toString();
        addAddressRequestFilter.addAddressRequestBean.paras.mobilePhoneNum = etPhone.getText().toString();
        addAddressRequestFilter.isNeedLoaddingLayout = true;
        addAddressRequestFilter.upLoaddingJson(addAddressRequestFilter.addAddressRequestBean);
        addAddressRequestFilter.offerErrorParams(rlBaseLayout);
        addAddressRequestFilter.setDebug(false);
        addAddressRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<AddAddress>() {
            @Override
            public void onSuccess(AddAddress result) {
                // Code "1003" is the address-count limit. Save stays clickable in that case, but
                // the popup still finishes the screen like the other outcomes.
                if (result.respCode.equals("0")) {
                    tvSave.setClickable(false);
                    centerShowPopwindow("添加成功", true, 1);
                } else if (result.respCode.equals("1003")) {
                    centerShowPopwindow("已经创建了10个收货地址", true, 1);
                } else {
                    tvSave.setClickable(false);
                    centerShowPopwindow(ToolBox.getString(R.string.xitong_exception), true, 1);
                }
                // Unlike the edit request, this callback does not check the filter's
                // isResponseError flag before reading respCode.
                Log.i("新增地址", result.respCode + " | " + result.message + " | " + result.addressId);
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            }
        });
    }
    //---------------------------------------地址接口-----------------------------------------------

    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // Reports the time since onCreate, cast to int, on every pause. pageStartTime is never
        // reset, so after a resume the next report counts from creation again.
        MobStatistics(1, "duration_addAddress", (int) (pageEndTime - pageStartTime));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a new intent carrying "judgeJump" asks for confirmation. The first button listener
        // just dismisses the dialog; the second opens QuoteOrderActivity with the pushed inquiry
        // id and finishes this screen, dropping unsaved input.
        Bundle b = intent.getExtras();
        if (b != null) {
            String jump = b.getString("judgeJump");
            if (jump != null) {
                pushInquiryId = b.getString("pushInquiryId");
                CustomAlarmView.showDialog(this,
                        "", "现在离开，您编辑的信息会丢失哦",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CenterAlertViewUtil.dimissDiaglog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CenterAlertViewUtil.dimissDiaglog();
                                Intent toQuote = new Intent(AddressEditActivity.this, QuoteOrderActivity.class);
                                toQuote.putExtra("pushInquiryId", pushInquiryId);
                                startActivity(toQuote);
                                finish();
                            }
                        },
                        "确定离开",
                        "继续编辑", 0, 0, 0);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the class name published in onCreate.
        Constants.cannotJumpActivity = "";
    }
}
