/*
 * Shows the user's inquiries in four pager tabs: all, unquoted, quoted and ended. onCreate looks
 * up the views, reads the intent extras, builds the pager and radio tabs, and then requests the
 * unquoted and quoted counts for the tab badges. When the extras carry an add-place request, the
 * city is posted to the server, and on success the fragment held in mOnPlaceChangeListener is told
 * to reload. A "searchInquiryOrderCount" broadcast fetches the badge counts again. The radio group
 * and the pager each move the other, so a tab's radio index and its page index must stay equal.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CoverUtil;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MySingleViewPager;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.enquiry.EnquiryProcessUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.MakeInquiryCoverActivity;
import com.garbedor.zgtxmall.network.javabean.AddInquiryPlace;
import com.garbedor.zgtxmall.network.javabean.MyInquiryCountResponse;
import com.garbedor.zgtxmall.network.requestfilter.AddInquiryPlaceRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.MyEnquiryCountRequestFilter;

/**
 * Keeps the extras, the listener fragment and the popup handler as fields, because the network
 * callbacks, onResume and onNewIntent read them after onCreate has returned.
 */
public class MyInquiryActivity extends BaseActivity {
    private RadioGroup rgTopMenu;
    private RadioButton rbNoInquiry, rbHaveInquiry;
    private MySingleViewPager pager;
    private FragmentPagerAdapter adapter;
    private ImageView backImageView;
    private RelativeLayout rl_rootView;
    private int mCurrent = 0;
    private int type = -1;
    /**
     * Holds the "isCheckInquiry" extra until onResume. onResume clears it once it has acted on
     * "y", so each intent triggers that action once.
     */
    private String isCheckInquiry = "", inquiryId;
    private TextView tvToEnquiry, tvNoInquiry, tvHaveInquiry;
    private GetSearchCountReceiver getSearchCountReceiver;
    /**
     * Taken from the launching intent's "tabType" extra, with a default of 0. processAllFragment
     * applies only values from 1 to 3.
     */
    private int tabIndex = 0;
    /**
     * Set in GoogleMusicAdapter.instantiateItem. It holds the fragment instantiated most recently,
     * which need not be the page on screen.
     */
    private OnPlaceChangeListener mOnPlaceChangeListener;
    /**
     * The city, province and classType of a pending add-place request. Each new intent whose
     * "addInquiryPlace" extra is non-empty overwrites them.
     */
    private City mAddCity;
    private String mAddProvinceId, mAddProvinceName, mClassType;

    private GetInquiryOrderCount mGetInquiryOrderCount;

    public void getOrderCoundListener(GetInquiryOrderCount mGetInquiryOrderCount) {
        this.mGetInquiryOrderCount = mGetInquiryOrderCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiry);
        // The views come first: the place request that the extras may start shows its loading and
        // error layouts in rl_rootView.
        findViewFromLayout();
        getDataFromOtherComponent();
        processUI();
        processUIByNet();
    }

    /**
     * Tab titles. The array's length fixes the page count and the upper bound on tabIndex.
     */
    private static final String[] CONTENT = new String[]{"全部", "未报价", "已报价", "已结束"};

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Reads the new intent's extras so a reused instance can start another add-place request
        // or tab switch. setIntent is not called, so getIntent() and tabIndex still reflect the
        // first launch.
        getOtherIntent(intent);
    }

    private void getOtherIntent(Intent intent) {
        Bundle b = intent.getExtras();
        if (b != null) {
            // Bundle.getString returns null when the key is absent, so an intent without this key
            // replaces any earlier value with null.
            isCheckInquiry = b.getString("isCheckInquiry");
            String addInquiryPlace = b.getString("addInquiryPlace");
            // The request is sent only when this flag extra is non-empty and a City object came
            // with it. Otherwise the fields are still updated but nothing is sent.
            if (!StringUtils.isEmpty(addInquiryPlace)) {
                mAddCity = (City) b.getSerializable("city");
                mAddProvinceId = b.getString("provinceId");
                mAddProvinceName = b.getString("provinceName");
                inquiryId = b.getString("inquiryId");
                mClassType = b.getString("classType");
                Log.i("classType", mClassType + "");
                if (mAddCity != null) {
                    addInquiryPlace();
                }
            }
        }
    }

    /**
     * Copies the city, province and inquiry id into the request body. It gives rl_rootView as the
     * error and loading host, with an opaque loading layout and no no-network layout.
     */
    private void addInquiryPlace() {
        AddInquiryPlaceRequestFilter addInquiryPlaceRequestFilter = new AddInquiryPlaceRequestFilter(MyInquiryActivity.this);
        addInquiryPlaceRequestFilter.addInquiryPlaceRequestBean.paras.inquiryId = inquiryId;
        addInquiryPlaceRequestFilter.addInquiryPlaceRequestBean.paras.cityId = mAddCity.getId();
        addInquiryPlaceRequestFilter.addInquiryPlaceRequestBean.paras.cityName = mAddCity.getName();
        addInquiryPlaceRequestFilter.addInquiryPlaceRequestBean.paras.provinceId = mAddProvinceId;
        addInquiryPlaceRequestFilter.addInquiryPlaceRequestBean.paras.provinceName = mAddProvinceName;
        addInquiryPlaceRequestFilter.offerErrorParams(rl_rootView);
        addInquiryPlaceRequestFilter.isNeedLoaddingLayout = true;
        addInquiryPlaceRequestFilter.isTransparence = false;
        addInquiryPlaceRequestFilter.isNeedNoNetLayout = false;
        addInquiryPlaceRequestFilter.isNeedEncrypt = false;
        addInquiryPlaceRequestFilter.isNeedKeepLoadingLayout = false;
        addInquiryPlaceRequestFilter.setDebug(false);
        addInquiryPlaceRequestFilter.upLoaddingJson(addInquiryPlaceRequestFilter.addInquiryPlaceRequestBean);
        addInquiryPlaceRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<AddInquiryPlace>() {
            @Override
            public void onSuccess(AddInquiryPlace result) {
                // respCode is read as an integer. Code 0 reloads the listener fragment, codes 2,
                // 101 and 1012 each show a popup, and any other code is ignored.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Passes the classType string exactly as received in the extras.
                        mOnPlaceChangeListener.OnPlaceChange(mClassType);
                        break;
                    case 2:
                        centerShowPopwindow("重复的城市");
                        break;
                    case 101:
                        centerShowPopwindow("系统异常");
                        break;
                    case 1012:
                        centerShowPopwindow("没有询价id");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                //No need to process
            }
        });
    }

    /**
     * Created on the UI thread and shared by every popup, so clearing its queue also cancels an
     * earlier popup's pending dismissal.
     */
    Handler mHandler = new Handler();

    /**
     * Closes any popup still open and builds a new one at the x580 by y140 dimensions. It then
     * schedules its dismissal after CenterAlertViewUtil.defaultDissmissTime. Calling it again
     * within that time restarts the full delay for the new text.
     */
    public void centerShowPopwindow(String string) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x580), getResources().getDimensionPixelOffset(R.dimen.y140));
        TextView tvMessage = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvMessage.setText(string);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    private void setBackAndAddCilck() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvToEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Records the statistics event before handing the add-inquiry flow to
                // EnquiryProcessUtil.
                MobUtil.MobStatistics(MyInquiryActivity.this, 0, "needInquiryPage_addInquiry_click", 0);
                processEnquiryFirst();
            }
        });
    }

    @Override
    public void getDataFromOtherComponent() {
        getOtherIntent(getIntent());
    }

    private void processBrocast() {
        getSearchCountReceiver = new GetSearchCountReceiver();
        // Registered once per onCreate through processUI. onDestroy unregisters the same instance,
        // so the two calls must stay paired.
        registerReceiver(getSearchCountReceiver, new IntentFilter("searchInquiryOrderCount"));
    }

    @Override
    public void findViewFromLayout() {
        // Read from the original intent only. Tab changes from onNewIntent go through
        // isCheckInquiry instead.
        tabIndex = getIntent().getIntExtra("tabType", 0);
        rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        tvToEnquiry = (TextView) findViewById(R.id.tvToEnquiry);
        pager = (MySingleViewPager) findViewById(R.id.vp_inquiry);
        rgTopMenu = (RadioGroup) findViewById(R.id.rgTopMenu);
        rbNoInquiry = (RadioButton) findViewById(R.id.rbNoInquiry);
        rbHaveInquiry = (RadioButton) findViewById(R.id.rbHaveInquiry);
        tvNoInquiry = (TextView) findViewById(R.id.tvNoInquiry);
        tvHaveInquiry = (TextView) findViewById(R.id.tvHaveInquiry);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On "y", it moves to page 1, the unquoted tab. If that page is already showing, it asks
        // the listener to reload with "0", which matches the class type instantiateItem gives
        // position 1.
        if (!StringUtils.isEmpty(isCheckInquiry) && "" != isCheckInquiry) {
            if (isCheckInquiry.equals("y")) {
                if (pager.getCurrentItem() == 1) {
                    if (mOnPlaceChangeListener != null) {
                        mOnPlaceChangeListener.OnPlaceChange("0");
                    }
                } else {
                    pager.setCurrentItem(1);
                }
                isCheckInquiry = "";
            }
        }
    }

    @Override
    public void processUI() {
        // processAllFragment runs before processRadioGroup, so the setChecked call for the
        // starting tab fires before any checked-change listener exists. That is why the pager is
        // also moved directly there.
        processBrocast();
        setMaskImage();
        redPoint();
        processAllFragment();
        processRadioGroup();
        setBackAndAddCilck();
    }

    private void setMaskImage() {
        // Shows the three cover images over rl_rootView only while the first-visit flag is false,
        // then sets the flag so later launches skip the cover.
        if (SharedPreferencesUtil.getBooleanValue(MyInquiryActivity.this,
                Constants.spXmlName, Constants.spMeInquiryFirst) == false) {
            int[] viewId = new int[]{R.drawable.inquiry_cover_check,
                    R.drawable.inquiry_cover_end, R.drawable.inquiry_cover_add_place};
            CoverUtil.setCoverView(this, viewId, rl_rootView);
            SharedPreferencesUtil.setBooleanValue(this, Constants.spXmlName,
                    Constants.spMeInquiryFirst, true);
        }
    }

    private void processAllFragment() {
        adapter = new GoogleMusicAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Index 0 is skipped because it is already the pager's starting page. For example, tabType
        // 2 checks the third radio and shows page 2, while tabType 7 is ignored.
        if (tabIndex > 0 && tabIndex < CONTENT.length) {
            ((RadioButton) rgTopMenu.getChildAt(tabIndex)).setChecked(true);
            pager.setCurrentItem(tabIndex);
        }
        pager.setOnPageChangeListener(new MySingleViewPager.SimpleSingleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgTopMenu.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void processRadioGroup() {
        rgTopMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Turns the checked id into its child position, which is used directly as the page
                // index.
                int RadiobuttonId = group.getCheckedRadioButtonId();
                RadioButton chekedBt = (RadioButton) group.findViewById(RadiobuttonId);
                int index = group.indexOfChild(chekedBt);
                pager.setCurrentItem(index);
            }
        });
    }

    private void redPoint() {
        rbNoInquiry.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
    }

    @Override
    public void processUIByNet() {
        getMyOrderCount();
    }

    /**
     * Sent with no loading layout and a transparent setting, so a background refresh does not
     * cover the screen. It runs from onCreate and on each broadcast. A failed request leaves the
     * badges unchanged.
     */
    public void getMyOrderCount() {
        MyEnquiryCountRequestFilter inquirySubmitRequestFilter = new MyEnquiryCountRequestFilter(this);
        inquirySubmitRequestFilter.isNeedEncrypt = false;
        inquirySubmitRequestFilter.isNeedLoaddingLayout = false;
        inquirySubmitRequestFilter.isTransparence = true;
        inquirySubmitRequestFilter.upLoaddingJson(inquirySubmitRequestFilter.inquiryRequestBean);
        inquirySubmitRequestFilter.setDebug(false);
        inquirySubmitRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<MyInquiryCountResponse>() {
            @Override
            public void onSuccess(MyInquiryCountResponse result) {
                // Code 0 shows the server counts capped at "99+": 150 displays as "99+" and 99 as
                // "99". Any other code shows "0" on both badges.
                switch (Integer.valueOf(result.respCode)) {
                    case 0:
                        tvNoInquiry.setVisibility(View.VISIBLE);
                        tvHaveInquiry.setVisibility(View.VISIBLE);
                        if (result.unquoted > 99) {
                            tvNoInquiry.setText("99+");
                        } else {
                            tvNoInquiry.setText(result.unquoted + "");
                        }
                        if (result.quoted > 99) {
                            tvHaveInquiry.setText("99+");
                        } else {
                            tvHaveInquiry.setText(result.quoted + "");
                        }
                        break;
                    default:
                        tvNoInquiry.setVisibility(View.VISIBLE);
                        tvHaveInquiry.setVisibility(View.VISIBLE);
                        tvNoInquiry.setText("0");
                        tvHaveInquiry.setText("0");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                //No need to process
            }
        });
    }

    private void processEnquiryFirst() {
        EnquiryProcessUtil.processEnquiryFirst(this);
    }

    private void addGuideEnquiryImage() {
        saveInquirytate();
        Intent intent = new Intent(this, MakeInquiryCoverActivity.class);
        startActivity(intent);
    }

    private void saveInquirytate() {
        SharedPreferencesUtil.setBooleanValue(this, Constants.spXmlName,
                Constants.spSellerInquiryFirst, true);
    }

    /**
     * getItem builds each fragment with no arguments. The per-tab class type is set in
     * instantiateItem instead, so it is applied whether the FragmentManager creates the fragment
     * or returns an existing one.
     */
    class GoogleMusicAdapter extends FragmentPagerAdapter {

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return InquiyFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is always below CONTENT.length here, so the modulo leaves it unchanged.
            return CONTENT[position % CONTENT.length].toString();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            InquiyFragment f = (InquiyFragment) super.instantiateItem(container, position);
            // The cast and assignment require InquiyFragment to implement OnPlaceChangeListener.
            mOnPlaceChangeListener = f;
            // maps the tab position to the fragment's inquiry class type
            switch (position) {
                case 0:
                    f.setClassType(3);
                    break;
                case 1:
                    f.setClassType(0);
                    break;
                case 2:
                    f.setClassType(2);
                    break;
                case 3:
                    f.setClassType(1);
                    break;
            }
            return f;
        }
    }

    @Override
    public void finish() {
        // Stops playback on every finish path, including the back arrow's click handler.
        MediaPlayerUtil.stop();
        super.finish();
    }

    @Override
    protected void onDestroy() {

        // Unregisters the receiver registered in processBrocast.
        unregisterReceiver(getSearchCountReceiver);
        super.onDestroy();
    }

    class GetSearchCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("广播", "收到");
            // Each broadcast re-runs the count request, which rewrites both badges when the
            // response arrives.
            getMyOrderCount();

        }

    }

    public interface OnPlaceChangeListener {
        /**
         * Receives the class type as a string. The add-place success passes the extra's value,
         * while onResume passes "0".
         */
        void OnPlaceChange(String classType);
    }

    public interface GetInquiryOrderCount {
        void inquiryOrderCount(int i);
    }
}
