/*
 * Hosts the car selector as two tabs, small car and big car, in a ViewPager driven by a
 * TabPageIndicator, with one letter side bar shared by both tabs. Constants.selectCarFragment
 * chooses the opening tab and is rewritten on every page change, so a screen that sets it before
 * returning here (as SelectBigCarTypeActivity sets 1) reopens that tab. The opening fragment is
 * marked as loaded; the other fetches its data the first time it is selected. Letters touched on
 * the side bar go to whichever listener a fragment registered through setISideListOnTouch. Back
 * and the back icon choose their target from Constants.judgeSelectCar.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.common.view.ViewPagerCompat;
import com.garbedor.zgtxmall.common.view.integralpage.TabPageIndicator;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.SearchCarsPageActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCarActivity extends BaseActivity {
	private FrameLayout flFramLayout;
	private ImageView ivBack;
	private TextView tvSearch;
	private RelativeLayout mRootView;

	// 新建ViewPager容纳Fragment
	private ViewPagerCompat vpViewPager;// 自定义的ViewPager，不是Android.support里面的
	/**
	 * Index 0 is SelectCarFragment and index 1 is SelectBigCarFragment; the casts in addFragments
	 * and the title order depend on this order.
	 */
	private ArrayList<Fragment> arrayList;
	private TabPageIndicator tbNavigation;
	private IntegarlMallAdapter mTabFragmentPagerAdapter;
	/**
	 * Filled in processUI before addFragments so getPageTitle finds a title when the indicator is
	 * bound.
	 */
	public List<String> titleList = new ArrayList<String>();

	private SideListBar slSideListBar;// 右侧边栏
	private TextView tvDialog;// 弹出框

	/**
	 * Posts the delayed dismissal of the centre popup.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_car);

		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {

	}

	@Override
	public void findViewFromLayout() {
		mRootView = (RelativeLayout) findViewById(R.id.llRootView);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		vpViewPager = (ViewPagerCompat) findViewById(R.id.vpViewPager);
		tbNavigation = (TabPageIndicator) findViewById(R.id.tbNavigation);
		flFramLayout = (FrameLayout) findViewById(R.id.flFramlayout);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		slSideListBar = (SideListBar) mRootView.findViewById(R.id.slSidelistbar);
		tvDialog = (TextView) mRootView.findViewById(R.id.dialog);
	}

	/**************** 为每个ListView设置适合的右侧列表栏 **********/
	public void setSideBarData(final String[] spells) {

		// A null array leaves the bar's current letters and visibility unchanged.
		if (spells == null) {
			return;
		}

		slSideListBar.setSideList(spells);
		slSideListBar.setVisibility(View.VISIBLE);
		slSideListBar.invalidate();
		// Width comes from the x50 dimension and height wraps the content; the bar is pinned to
		// the right edge, vertically centred, which requires a FrameLayout parent.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.x50), FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		slSideListBar.setLayoutParams(layout);
	}

	/**
	 * Set by a fragment through setISideListOnTouch, and the last one registered receives the
	 * letters. It is called without a null check, so one must be registered before the bar is
	 * touched.
	 */
	public ISideListBarOnTouch isTouch;// 通过接口让数据传递到最终需要用的地方，就是切换IntegralPage的时候，要动态的给右侧bar设置事件

	public interface ISideListBarOnTouch {
		public void setOnTouchSideList(String str);
	}

	/******* 设置右侧列表栏的事件，根据字母去跳转某个列表处 **************/
	private void addSideBarClick() {
		slSideListBar.setOnTouchingLetterChangedListener(new SideListBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				isTouch.setOnTouchSideList(s);
			}
		});
	}

	@Override
	public void processUI() {
		procssTittle();
		// Title order must match the fragment order in addFragments.
		titleList.add("小车型");
		titleList.add("大车型");

		/** 右侧列表点击字母跳转的事件 ***/
		addSideBarClick();
		// The bar uses this view to show the currently touched letter.
		slSideListBar.setTextView(tvDialog);

		addFragments();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// judgeSelectCar 0 opens home with fragment 0 and 1 opens search results, both finishing
		// this screen and consuming the key; any other value falls back to the default back
		// behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			if (Constants.judgeSelectCar == 0) {
				Intent intent = new Intent(SelectCarActivity.this, HomeActivity.class);
				Constants.homeActivityCurrentFragment = 0;
				startActivity(intent);
				finish();
			} else if (Constants.judgeSelectCar == 1) {
				Intent intent = new Intent(SelectCarActivity.this, SearchResultUpdateActivity.class);
				startActivity(intent);
				finish();
			} else if (Constants.judgeSelectCar == 2) {
				return super.onKeyDown(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void procssTittle() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Same mapping as onKeyDown, except that values other than 0 and 1 simply finish.
				if (Constants.judgeSelectCar == 0) {
					Intent intent = new Intent(SelectCarActivity.this, HomeActivity.class);
					Constants.homeActivityCurrentFragment = 0;
					startActivity(intent);
					finish();

				} else if (Constants.judgeSelectCar == 1) {
					Intent intent = new Intent(SelectCarActivity.this, SearchResultUpdateActivity.class);
					startActivity(intent);
					finish();
				} else if (Constants.judgeSelectCar == 2) {
					finish();
				} else {
					finish();
				}
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 车型搜索统计
				MobUtil.MobStatistics(SelectCarActivity.this, 0,
						"searchPage_selectCarType_click", 0);
				// Opens the search screen without finishing, so going back from it returns here.
				Intent intent = new Intent(SelectCarActivity.this, SearchCarsPageActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void processUIByNet() {
	}

	/**************************************************************************
	 * Method:addFragments Description:添加所有需要展示的Fragment SelectCarFragment
	 * 小车型类 SelectBigCarFragment 大车型类
	 * 
	 ***************************************************************************/
	private void addFragments() {
		flFramLayout.setVisibility(View.VISIBLE);
		arrayList = new ArrayList<Fragment>();
		arrayList.add(new SelectCarFragment());
		arrayList.add(new SelectBigCarFragment());
		mTabFragmentPagerAdapter = new IntegarlMallAdapter(getSupportFragmentManager());
		vpViewPager.setVisibility(View.VISIBLE);
		vpViewPager.setAdapter(mTabFragmentPagerAdapter);
		tbNavigation.setVisibility(View.VISIBLE);
		tbNavigation.setViewPager(vpViewPager);

		// 首次显示的Fragment标记为已加载
		if (Constants.selectCarFragment == 0) {
			vpViewPager.setCurrentItem(0);
			tbNavigation.setCurrentItem(0);
			((SelectCarFragment) arrayList.get(0)).isload = true;
		} else {
			vpViewPager.setCurrentItem(1);
			tbNavigation.setCurrentItem(1);
			((SelectBigCarFragment) arrayList.get(1)).isload = true;
		}

		// On each selection the fragment fetches data only if it is not marked loaded, is always
		// refreshed to show its first entry, and its index is saved to selectCarFragment so later
		// returns reopen it.
		tbNavigation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					if (!((SelectCarFragment) arrayList.get(0)).isload) {
						((SelectCarFragment) arrayList.get(0)).processUIByNet();
					}
					// 设置每次显示都是第一条数据
					((SelectCarFragment) arrayList.get(0)).refresh();

					Constants.selectCarFragment = 0;
				} else {
					if (!((SelectBigCarFragment) arrayList.get(1)).isload) {
						((SelectBigCarFragment) arrayList.get(1)).processUIByNet();
					}
					// 设置每次显示都是第一条数据
					((SelectBigCarFragment) arrayList.get(1)).refresh();
					Constants.selectCarFragment = 1;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 提示弹窗 type： 0:短的 1：长的
	 */
	private void centerShowPopwindow(String string, int type) {
		// Closes any open popup first. Type 0 uses height y120, type 1 uses y200, and other values
		// leave the size unchanged.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(SelectCarActivity.this, R.layout.item_popupwindow_simple, true);
		switch (type) {
		case 0:
			CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
					getResources().getDimensionPixelOffset(R.dimen.y120));
			break;
		case 1:
			CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
					getResources().getDimensionPixelOffset(R.dimen.y200));
			break;
		default:
			break;
		}

		((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(string);
		// Clears earlier pending dismissals so an older timer cannot close this new popup early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);// 默认消失时间
	}

	public void setISideListOnTouch(ISideListBarOnTouch listenner) {
		isTouch = listenner;
	}

	/**
	 * Class:IntegarlMallAdapter Description:将Fragment添加到VP中
	 **/
	class IntegarlMallAdapter extends FragmentPagerAdapter {

		/**
		 * Pages come from the prebuilt fragment list rather than new instances, so the flags and
		 * calls in addFragments reach the same objects the pager shows.
		 */
		public IntegarlMallAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return arrayList.get(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Assumes titleList has an entry for every fragment index.
			return titleList.get(position).toString();
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}
	}
}
