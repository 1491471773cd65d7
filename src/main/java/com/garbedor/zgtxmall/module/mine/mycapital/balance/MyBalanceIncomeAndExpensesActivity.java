/*
 * Hosts two pages of balance records, income and withdrawals, in a pager driven by a top
 * RadioGroup, plus a date filter and a type filter that pass the user's choice to a page fragment.
 * The starting tab comes from the "tabType" intent extra. It is applied to both the radio button
 * and the pager before either change listener is attached, so setup does not feed back through
 * them. After that, the pager's page-change listener and the group's check listener each copy the
 * new index into the other control and into currentItem. Both filters deliver to
 * mTimeSelectLisener, which the adapter replaces with each fragment it instantiates.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.balance;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MySingleViewPager;
import com.garbedor.zgtxmall.common.util.TitlePopUpWindowUtils;
import com.garbedor.zgtxmall.common.view.timepicker.TimePickerShow;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * 零钱收入和支出
 */
public class MyBalanceIncomeAndExpensesActivity extends BaseActivity {


    private FragmentPagerAdapter adapter;
    private ImageView ivBack;
    private MySingleViewPager pager;
    private RadioGroup rgTopMenu;

    //筛选
    private LinearLayout llDateFilter;
    private ImageView ivDateFilter;
    private LinearLayout llStateFilter;
    private TextView tvStateFilter;
    private ImageView ivStateFilter;
    private RelativeLayout rl_rootView;

    private TimePickerShow timePickerShow;

    private long startDate;
    private long endDate;

    /**
     * Index of the visible tab, 0 for income and 1 for withdrawals. It starts from the intent
     * extra, both change listeners keep it in step, and it also chooses the labels in the type
     * popup.
     */
    private int currentItem = 0;
    /**
     * Assigned only in the adapter's instantiateItem, so it refers to whichever fragment was
     * instantiated most recently, not necessarily the visible one. It stays null until the first
     * page is instantiated.
     */
    private TimePickerShow.FilterSelectLisener mTimeSelectLisener;
    Handler mHandler = new Handler();


    /**
     * Page titles; the array length also fixes the adapter's page count at two.
     */
    private final static String[] CONTENT = new String[]{"收入记录", "取出记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_income_expenses);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        currentItem = getIntent().getIntExtra("tabType",0);
    }

    @Override
    public void findViewFromLayout() {
        rl_rootView = (RelativeLayout) findViewById(R.id.rl_inquirytitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        pager = (MySingleViewPager) findViewById(R.id.vp_inquiry);
        rgTopMenu = (RadioGroup) findViewById(R.id.rgTopMenu);

        //日期筛选
        llDateFilter = (LinearLayout) findViewById(R.id.llDateFilter);
        ivDateFilter = (ImageView) findViewById(R.id.ivDateFilter);

        //类型筛选
        llStateFilter = (LinearLayout) findViewById(R.id.llStateFilter);
        tvStateFilter = (TextView) findViewById(R.id.tvStateFilter);
        ivStateFilter = (ImageView) findViewById(R.id.ivStateFilter);

    }

    @Override
    public void processUI() {

        back();
        // processAllFragment runs before processRadioGroup, so the initial setChecked inside it
        // happens while the group has no check listener yet.
        processAllFragment();
        processRadioGroup();

        processFilter();
    }

    /**
     * 处理筛选
     */
    private void processFilter() {

        timePickerShow = new TimePickerShow(MyBalanceIncomeAndExpensesActivity.this);
        // 时间选择器
        llDateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener field is read at click time, so the date picker reports to the
                // fragment the adapter instantiated last.
                timePickerShow.timePickerAlertDialog(MyBalanceIncomeAndExpensesActivity.this, rl_rootView, mTimeSelectLisener, 1);
            }
        });

        // 类型选择器
        llStateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The arrow flips to the up drawable while the popup is open; the popup's dismiss
                // listener in showPopwindow sets it back to the down drawable.
                ivStateFilter.setImageResource(R.drawable.business_station_up_bg_n);
                showPopwindow(currentItem);
            }
        });
    }

    private void processAllFragment() {
        adapter = new GoogleMusicAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        ((RadioButton) rgTopMenu.getChildAt(currentItem)).setChecked(true);
        pager.setCurrentItem(currentItem);
        // Attached after the initial setCurrentItem, so the starting tab does not pass through
        // onPageSelected, and the type filter keeps its layout visibility even when tabType is 1.
        pager.setOnPageChangeListener(new MySingleViewPager.SimpleSingleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                RadioButton r = (RadioButton) rgTopMenu.getChildAt(position);
                r.setChecked(true); // 选中对应的radiobutton
                currentItem = position;
                // The type filter applies only to the income page, so it is hidden on page 1 and
                // shown on page 0.
                if (position == 1) {
                    llStateFilter.setVisibility(View.GONE);
                } else {
                    llStateFilter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * 处理上面选择部分
     */
    private void processRadioGroup() {
        rgTopMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // The index is the checked button's position among the group's children, which
                // matches a pager position only while the group holds one button per page, in page
                // order.
                int RadiobuttonId = group.getCheckedRadioButtonId();
                RadioButton chekedBt = (RadioButton) group.findViewById(RadiobuttonId);
                int index = group.indexOfChild(chekedBt);
                pager.setCurrentItem(index);
                currentItem = index;


            }
        });
    }

    class GoogleMusicAdapter extends FragmentPagerAdapter {
        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is created for each position, and instantiateItem below configures
            // it.
            Fragment f = MyBalanceIncomeAndExpensesFragment.newInstance();

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return CONTENT[position % CONTENT.length].toString();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment that already exists. Either way, its
            // class type is set from the position and it becomes the filters' listener, which is
            // why the listener tracks the most recently instantiated page.
            MyBalanceIncomeAndExpensesFragment f = (MyBalanceIncomeAndExpensesFragment) super.instantiateItem(container, position);
            mTimeSelectLisener = f;
            switch (position) {
                case 0:
                    f.setClassType(0);
                    break;
                case 1:
                    f.setClassType(1);
                    break;
            }

            return f;
        }
    }


    @Override
    public void processUIByNet() {

    }

    private void back() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    /**
     * 筛选展开
     *
     * @param filterType
     */
    private void showPopwindow(int filterType) {

        // The popup is anchored to tvStateFilter, with a size taken from the x190 and y350
        // dimensions. Its root view is read back afterwards to reach the four label views.
        TitlePopUpWindowUtils.createView(MyBalanceIncomeAndExpensesActivity.this, tvStateFilter, R.layout.item_popupwindow_capital_filter
                , getResources().getDimensionPixelOffset(R.dimen.x190), getResources().getDimensionPixelOffset(R.dimen.y350)
                , -50, 0);

        View parentView = TitlePopUpWindowUtils.getRootView();
        final TextView tvI = (TextView) parentView.findViewById(R.id.tvI);
        final TextView tvII = (TextView) parentView.findViewById(R.id.tvII);
        // The second label is hidden for every filter type, so at most three options can be
        // picked.
        tvII.setVisibility(View.GONE);
        final TextView tvIII = (TextView) parentView.findViewById(R.id.tvIII);
        final TextView tvIIII = (TextView) parentView.findViewById(R.id.tvIIII);

        // Only type 0 sets labels; for type 1 the labels keep their layout text.
        switch (filterType) {
            case 0:
                tvI.setText("全部");
                tvII.setText("服务项收费");
                tvIII.setText("代收货款");
                tvIIII.setText("线上买单");
                break;
            case 1:
                break;
        }
        //筛选点击
        filterSelect(tvI);
        filterSelect(tvII);
        filterSelect(tvIII);
        filterSelect(tvIIII);

        TitlePopUpWindowUtils.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ivStateFilter.setImageResource(R.drawable.business_station_down_bg_n);
            }
        });


    }


    /**
     * Each option sends its own visible text to the current listener's setOnStateSelect and then
     * dismisses the popup. With the type 0 labels, tapping the fourth option delivers "线上买单".
     */
    public void filterSelect(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mTimeSelectLisener.setOnStateSelect(tv.getText().toString());
                TitlePopUpWindowUtils.dimissPop();
            }
        });
    }
}
