/*
 * Hosts a three-tab inquiry list whose pages are all the same fragment type, each told its tab
 * position through setClassType. onCreate reads the launch extras, binds the views, wires the
 * pager to the tab indicator and then sets the back and add buttons, in that order because each
 * later step uses views bound earlier. The add button checks a stored first-use flag: when it is
 * false, the button sets the flag and opens a guide overlay; otherwise it opens the enquiry form
 * directly. An isCheckInquiry extra of "y", from the first or a later intent, makes onResume
 * return the pager to the first tab, and leaving through finish stops any media playback.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.integralpage.TabPageIndicator;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;

public class InquiryActivity extends BaseActivity {

    private ImageView backImageView;

    private ImageView addImageView;

    private ViewPager pager;

    private TabPageIndicator indicator;


    private FragmentPagerAdapter adapter;

    /**
     * Index of the last tab the indicator reported; the next tapped position is compared against
     * it to decide whether playback must stop.
     */
    private int mCurrent = 0;

    private int type = -1;

    /**
     * Key handed to the indicator through setType before the indicator is bound to the pager.
     */
    public static final String Inquiry_typeIndicator = "Inquiry_typeIndicator";

    private boolean isFristClick;

    /**
     * Last isCheckInquiry extra seen; it stays empty when an intent carries no extras, and
     * Bundle.getString gives null when extras exist without that key.
     */
    private String isCheckInquiry = "";

    /**
     * Tab titles in display order; the array length also fixes the page count at three.
     */
    private static final String[] CONTENT = new String[]{"询价中", "已结束", "全部"};

    /**
     * Static, so the value is shared by every instance of this activity; it is set to this class's
     * name whenever a new intent is delivered.
     */
    public static String TAG1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        setBackAndAddCilck();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Only the extra is refreshed here; Android calls onNewIntent before onResume, so the tab
        // check in onResume already sees the new value.
        getOtherIntent(intent);
        TAG1 = "InquiryActivity";
    }

    ;

    private void getOtherIntent(Intent intent) {
        Bundle b = intent.getExtras();
        if (b != null) {
            isCheckInquiry = b.getString("isCheckInquiry");
        }
    }

    private void setBackAndAddCilck() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                InquiryActivity.this.finish();
            }
        });
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(InquiryActivity.this, 0,"needInquiryPage_addInquiry_click",0);
                processEnquiryFirst();
            }
        });

    }

    @Override
    public void getDataFromOtherComponent() {
        getOtherIntent(getIntent());
    }

    @Override
    public void findViewFromLayout() {
        backImageView = (ImageView) this.findViewById(R.id.iv_back);
        addImageView = (ImageView) findViewById(R.id.iv_addinquiry);
        pager = (ViewPager) findViewById(R.id.vp_inquiry);
        indicator = (TabPageIndicator) findViewById(R.id.tpi_Navigation);
        indicator.setType(Inquiry_typeIndicator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is not cleared after use, so with "y" the pager returns to the first tab on
        // every resume, not just the one following the intent.
        if ("" != isCheckInquiry) {
            if ("y".equals(isCheckInquiry)) {
                pager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void processUI() {
        adapter = new GoogleMusicAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnTabSelectedListener(new TabPageIndicator.onTabSelected() {
            @Override
            public void onTabReselected(int position) {
                // Playback stops only when the tapped tab differs from the current one; tapping
                // the same tab again leaves it playing.
                if (mCurrent != position) {
                    if (MediaPlayerUtil.isPlaying()) {
                        MediaPlayerUtil.stop();
                    }
                }
                // Records the new tab and logs a per-tab click event; a position outside 0 to 2
                // changes nothing.
                switch (position) {
                    case 0:
                        mCurrent = 0;
                        MobUtil.MobStatistics(InquiryActivity.this, 0,"myInquiryPage_inquiring_click",0);
                        break;
                    case 1:
                        mCurrent = 1;
                        MobUtil.MobStatistics(InquiryActivity.this, 0,"myInquiryPage_inquiryed_click",0);
                        break;
                    case 2:
                        mCurrent = 2;
                        MobUtil.MobStatistics(InquiryActivity.this, 0,"myInquiryPage_inquiries_click",0);
                        break;
                }
            }
        });
    }

    class GoogleMusicAdapter extends FragmentPagerAdapter {

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns a fresh fragment that does not know its position; the position is applied in
         * instantiateItem instead.
         */
        @Override
        public Fragment getItem(int position) {
            return InquiyFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any index inside the array, e.g. position 4 gives 4 % 3 = 1, the
            // second title.
            return CONTENT[position % CONTENT.length].toString();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns the fragment already added for this position, or calls
            // getItem when none exists, so setClassType runs for reused and new fragments alike.
            InquiyFragment f = (InquiyFragment) super.instantiateItem(container, position);
            int pageId = position;
            f.setClassType(pageId);
            return f;
        }
    }

    @Override
    public void processUIByNet() {

    }

    private void processEnquiryFirst() {
        // A stored false sends the user to the guide; a stored true sends them straight to the
        // enquiry form.
        isFristClick = SharedPreferencesUtil.getBooleanValue(this, Constants.spXmlName, Constants.spSellerInquiryFirst);
        if (!isFristClick) {
            // The flag is written before the guide opens, so the next tap skips the guide even if
            // the user leaves the guide early.
            addGuideEnquiryImage();
            saveInquirytate();
        } else {
            MobUtil.MobStatistics(this, 0,"needInquiryPage_addInquiry_click",0);
            Intent intent = new Intent(this, MakeEnquiryActivity.class);
            startActivity(intent);
        }
    }

    private void addGuideEnquiryImage() {
        saveInquirytate();
        Intent intent = new Intent(this, MesInquiryShadeActivity.class);
        startActivity(intent);
    }

    private void saveInquirytate() {
        SharedPreferencesUtil.setBooleanValue(this,
                Constants.spXmlName, Constants.spSellerInquiryFirst, true);
    }


    @Override
    public void finish() {
        // Stops playback on every finish, including the one triggered by the back image's handler.
        MediaPlayerUtil.stop();
        super.finish();
    }
}
