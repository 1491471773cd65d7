/*
 * Hosts a two-page pager of red packet record lists with a radio-group tab bar, a date filter and
 * a state filter. The page shown first comes from the "tabType" extra. Radio checks and page
 * swipes each update the other, and both keep currentItem in step. The adapter gives each page a
 * RedPacketIncomeAndExpensesFragment, sets its class type and stores it as mTimeSelectLisener,
 * which receives choices from both the time picker and the state popup.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.redpacket;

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
 * 
 * 红包
 * 
 */
public class RedPacketIncomeAndExpensesActivity extends BaseActivity {

    private ImageView ivBack;
    private RadioGroup rgTopMenu;

    /**
     * Page titles. The number of entries fixes the number of pages, and each index matches a radio
     * button index in rgTopMenu.
     */
    private static final String[] CONTENT = new String[] { "红包获取记录", "取出记录" };

    // 指定从红包获取记录还是取出记录的界面跳过来
    private int currentItem = 0;
    private MySingleViewPager pager;

    private FragmentPagerAdapter adapter;
    private RelativeLayout rl_rootView;

    /**
     * Filter callback. It is reassigned in the adapter's instantiateItem to whichever fragment was
     * handled last, and both filters deliver their choice through it.
     */
    private TimePickerShow.FilterSelectLisener mTimeSelectLisener;
    private LinearLayout llDateFilter;
    private ImageView ivDateFilter;
    private LinearLayout llStateFilter;
    private TextView tvStateFilter;
    private ImageView ivStateFilter;

    private long endDate;
    private long startDate;
    String dateFilter = "asc";
    private TimePickerShow timePickerShow;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_red_packet_income_expenses);
	getDataFromOtherComponent();
	findViewFromLayout();
	processUI();
	processUIByNet();

    }

    @Override
    public void getDataFromOtherComponent() {
	currentItem = getIntent().getIntExtra("tabType", 0);

    }

    @Override
    public void findViewFromLayout() {

	rl_rootView = (RelativeLayout) this.findViewById(R.id.rl_inquirytitle);

	ivBack = (ImageView) findViewById(R.id.ivBack);
	pager = (MySingleViewPager) findViewById(R.id.vp_inquiry);
	rgTopMenu = (RadioGroup) findViewById(R.id.rgTopMenu);

	llDateFilter = (LinearLayout) this.findViewById(R.id.llDateFilter);
	ivDateFilter = (ImageView) this.findViewById(R.id.ivDateFilter);

	llStateFilter = (LinearLayout) this.findViewById(R.id.llStateFilter);
	tvStateFilter = (TextView) this.findViewById(R.id.tvStateFilter);
	ivStateFilter = (ImageView) this.findViewById(R.id.ivStateFilter);

    }

    @Override
    public void processUI() {
	back();

	// processAllFragment runs before processRadioGroup, so the initial setChecked on the starting
	// tab happens before the check listener exists and does not trigger it.
	processAllFragment();
	processRadioGroup();
	processFilter();

    }

    private void processFilter() {
	timePickerShow = new TimePickerShow(this);

	llDateFilter.setOnClickListener(new View.OnClickListener() {
	    @Override
	    @Instrumented
	    public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// 弹出时间选择器
		timePickerShow.timePickerAlertDialog(RedPacketIncomeAndExpensesActivity.this, rl_rootView, mTimeSelectLisener, 0);
	    }
	});

	llStateFilter.setOnClickListener(new View.OnClickListener() {
	    @Override
	    @Instrumented
	    public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Swaps the arrow to its up image while the popup is open. The popup's dismiss listener in
		// showPopwindow swaps it back.
		ivStateFilter.setImageResource(R.drawable.business_station_up_bg_n);
		// Passing currentItem makes the popup list the states that belong to the visible tab.
		showPopwindow(currentItem);
	    }
	});

    }

    private void processAllFragment() {
	adapter = new GoogleMusicAdapter(getSupportFragmentManager());

	pager.setAdapter(adapter);

	((RadioButton) rgTopMenu.getChildAt(currentItem)).setChecked(true);
	// The tab from the intent is applied to the pager as well; for example, tabType 1 checks the
	// second radio button and opens the second page.
	pager.setCurrentItem(currentItem);
	pager.setOnPageChangeListener(new MySingleViewPager.SimpleSingleOnPageChangeListener() {
	    @Override
	    public void onPageScrolled(int i, float v, int i1) {

	    }

	    @Override
	    public void onPageSelected(int i) {
		((RadioButton) rgTopMenu.getChildAt(i)).setChecked(true);

		// Swiping updates both the checked tab and currentItem, so the state popup follows the
		// page on screen.
		currentItem = i;

	    }

	    @Override
	    public void onPageScrollStateChanged(int i) {

	    }
	});

    }

    private void processRadioGroup() {
	rgTopMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	    @Override
	    @Instrumented
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this, group, checkedId);
		int RadiobuttonId = group.getCheckedRadioButtonId();
		RadioButton chekedBt = (RadioButton) group.findViewById(RadiobuttonId);
		// The checked button's position within the group is used as the page index, so the radio
		// buttons must be the group's direct children, in page order.
		int index = group.indexOfChild(chekedBt);
		pager.setCurrentItem(index);

		currentItem = index;

	    }
	});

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

    @Override
    public void processUIByNet() {

    }

    private void showPopwindow(int filterType) {

	// Builds the popup from the filter item layout, anchored to tvStateFilter and sized from the
	// x190 and y350 dimensions. Its rows are then reached through getRootView.
	TitlePopUpWindowUtils.createView(this, tvStateFilter, R.layout.item_popupwindow_capital_filter, getResources().getDimensionPixelOffset(R.dimen.x190), getResources().getDimensionPixelOffset(R.dimen.y350), -50, 0);

	View parentView = TitlePopUpWindowUtils.getRootView();

	TextView tvI = (TextView) parentView.findViewById(R.id.tvI);
	TextView tvII = (TextView) parentView.findViewById(R.id.tvII);
	TextView tvIII = (TextView) parentView.findViewById(R.id.tvIII);
	TextView tvIIII = (TextView) parentView.findViewById(R.id.tvIIII);

	// Tab 0 gets state labels for received packets and tab 1 gets labels for withdrawals. Any
	// other value leaves the layout's own labels.
	switch (filterType) {
	case 0:
	    tvI.setText("全部");
	    tvII.setText("已可用");
	    tvIII.setText("不可用");
	    tvIIII.setText("已失效");
	    break;
	case 1:

	    tvI.setText("全部");
	    tvII.setText("已打款");
	    tvIII.setText("处理中");
	    tvIIII.setText("支付失败");

	    break;

	default:
	    break;
	}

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

    public void filterSelect(final TextView tv) {

	tv.setOnClickListener(new View.OnClickListener() {
	    @Override
	    @Instrumented
	    public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The chosen row's label text itself is passed on, for example "全部" from the first row,
		// and then the popup is closed.
		mTimeSelectLisener.setOnStateSelect(tv.getText().toString());
		TitlePopUpWindowUtils.dimissPop();
	    }
	});

    }

    class GoogleMusicAdapter extends FragmentPagerAdapter {

	public GoogleMusicAdapter(FragmentManager fm) {
	    super(fm);
	}

	@Override
	public Fragment getItem(int position) {
	    // Returns a new fragment for each page. FragmentPagerAdapter calls this only when no
	    // fragment exists yet for that position.
	    return RedPacketIncomeAndExpensesFragment.newInstance();
	}

	@Override
	public CharSequence getPageTitle(int position) {
	    // The modulo keeps any position inside the array; for example, position 3 gives 3 % 2 = 1,
	    // the second title.
	    return CONTENT[position % CONTENT.length].toString();
	}

	@Override
	public int getCount() {
	    return CONTENT.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    // super may return a fragment already attached at this position rather than a new one, so
	    // the class type is set on every call, not only when the fragment is created.
	    RedPacketIncomeAndExpensesFragment fragment = (RedPacketIncomeAndExpensesFragment) super.instantiateItem(container, position);
	    mTimeSelectLisener = fragment;
	    switch (position) {
	    case 0:
		fragment.setClassType(0);
		break;

	    case 1:
		fragment.setClassType(1);
		break;

	    }
	    return fragment;
	}
    }

}
