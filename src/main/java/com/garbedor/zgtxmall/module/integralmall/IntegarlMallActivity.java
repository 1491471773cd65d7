/*
 * Hosts the points mall: a tab strip and a ViewPager with one IntegarlMallFragment per product
 * category, plus the available points total. Each onResume calls processNetTitle, which requests
 * the category list. setTitle then either builds the pager through addFragments or shows a
 * pull-to-refresh "no data" list. The static titleList is shared by the adapter and the page
 * listener. mCurrentId keeps the selected category id across reloads so the same tab is selected
 * again. The static IntegarlMallFragment.TYPE and ISLOAD flags are updated as pages are selected
 * and scrolled.
 */
package com.garbedor.zgtxmall.module.integralmall;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.httputil.EntryPageName;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.IntegarlMallNoTypeDataAdapter;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.view.integralpage.TabPageIndicator;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.network.javabean.PointProductTitle;
import com.garbedor.zgtxmall.network.requestfilter.PointProductTitleRequestFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称：integralmall ;类描述：积分商城的滑动界面，用于分类列表界面的承载展示
 */
public class IntegarlMallActivity extends BaseActivity implements IntegarlMallFragment.IntegarlMallInterface {

	public static final String TAG = "IntegarlMallActivity";

	/**
	 * Stored by setChangeViewCallback; the interface reports drag direction and page index.
	 */
	private ChangeViewCallback changeViewCallback;

	/** 分类列表界面引擎 */
	private IntegarlMallAdapter mTabFragmentPagerAdapter;

	/** 标签切换控件 */
	private TabPageIndicator tbNavigation;

	/** 标签栏的滚动容器 */
	private HorizontalScrollView hsRootview;

	/** 显示积分总额 */
	private TextView tvIntegarl;

	/** ViewPager来显示界面 */
	private ViewPager vpViewPager;

	/** 显示返回 */
	private ImageView ivBack;

	/** 显示 积分规则 规则对应一个webview界面 */
	private TextView tvRule;

	/** 载入分类的界面引擎 */
	public ArrayList<Fragment> mFragments = new ArrayList<>();

	/** 可用积分 */
	public String mIntegarl = "";

	/** 载入标题列表以及过滤器 */
	private PointProductTitleRequestFilter titleFilter;

	/** 整个界面的基本布局 */
	private View mRootView;

	/**
	 * Container shown instead of the pager when there are no categories or the request fails.
	 */
	private LinearLayout noShopLayout;

	/**
	 * List inside noShopLayout; its adapter gets the error string ("" or "noNet"), and pulling it
	 * down repeats the category request.
	 */
	private PullToRefreshListView noNetListView;

	/** 设置向左或者向右移动 */
	private boolean left = false;
	/**
	 * left and right record the direction of the latest drag; each is true only while that
	 * direction is detected, and they are read through getMoveLeft and getMoveRight.
	 */
	private boolean right = false;
	/**
	 * Index of the selected page; -1 until addFragments first runs.
	 */
	private int type = -1;
	/**
	 * True between the start of a drag (scroll state 1) and the next state change.
	 */
	private boolean isScrolling = false;
	/**
	 * Last positionOffsetPixels value, compared with the next one to detect the drag direction.
	 */
	private int lastValue = -1;

	// 结束下拉刷新
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every message ends the refresh animation; each sender posts it with a 1000 ms delay
			// so the spinner is visible briefly.
			noNetListView.onRefreshComplete();
		}
	};

	/** 标签数据 */
	public static List<PointProductTitle.Cat> titleList = new ArrayList<PointProductTitle.Cat>();

	/**
	 * Numeric id of the selected category, or -1 for none; addFragments uses it to reselect that
	 * tab after a reload.
	 */
	private int mCurrentId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		Log.d(TAG, "onCreate");
		getDataFromOtherComponent();
		// Views must be found before processUI attaches listeners and configures the list.
		findViewFromLayout();
		processUI();
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.d(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d(TAG, "onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// The categories are requested again on every resume, so the pager is rebuilt each time
		// the screen returns to the foreground.
		processUIByNet();
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.d(TAG, "onPause");
	}

	@Override
	public void getDataFromOtherComponent() {

	}

	@Override
	public void findViewFromLayout() {
		// Also passed to the request filter as the container for its loading and error layouts.
		mRootView = findViewById(R.id.ll_rootView);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		vpViewPager = (ViewPager) findViewById(R.id.vp_ViewPager);
		tbNavigation = (TabPageIndicator) findViewById(R.id.tb_Navigation);
		tvIntegarl = (TextView) findViewById(R.id.tv_integarl);
		noShopLayout = (LinearLayout) findViewById(R.id.no_shopLayout);
		noNetListView = (PullToRefreshListView) findViewById(R.id.pf_integarl_listview);
		hsRootview = (HorizontalScrollView) findViewById(R.id.hs_rootview);
	}

	@Override
	public void processUI() {
		pullToFresh();
		tvRule.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				MobUtil.MobStatistics(IntegarlMallActivity.this, 0, "appExchangePage_rule_click", 0);
				Intent intent = new Intent(IntegarlMallActivity.this, ADActivity.class);
				// Opens the rules page in ADActivity using the URL that EntryPageName returns for
				// entry 62.
				intent.putExtra(Constants.URL, EntryPageName.getURL(62));
				startActivity(intent);
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(IntegarlMallActivity.this, 0, "appExchangePage_back_click", 0);
				finish();
			}
		});
		// The points label only records a statistics event when tapped.
		totalPointMob();
	}

	private void totalPointMob() {
		tvIntegarl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(IntegarlMallActivity.this, 0, "appExchangePage_totalPoint_click", 0);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void processUIByNet() {
		processNetTitle();

	}

	private void addFragments() {
		// Each rebuild starts on page 0 and resets the fragments' shared TYPE and ISLOAD flags to
		// that state.
		type = 0;
		IntegarlMallFragment.TYPE = 0;
		IntegarlMallFragment.ISLOAD = false;
		// A new adapter is made on each call; because getItemPosition returns POSITION_NONE,
		// existing pages are not kept.
		IntegarlMallAdapter mTabFragmentPagerAdapter = new IntegarlMallAdapter(mFragments, getSupportFragmentManager());
		vpViewPager.setVisibility(View.VISIBLE);
		vpViewPager.setAdapter(mTabFragmentPagerAdapter);
		tbNavigation.setVisibility(View.VISIBLE);
		tbNavigation.setViewPager(vpViewPager);

		// Reselects the remembered category by id. For example, with ids "5","8","9" and
		// mCurrentId 8, i=0 selects page 0 and i=1 matches, selects page 1 and stops; with no
		// match the selection stays at 0. Each id must be a numeric string for Integer.parseInt.
		for (int i = 0; i < titleList.size(); i++) {
			if (mCurrentId == Integer.parseInt(titleList.get(i).id)) {
				mCurrentId = Integer.parseInt(titleList.get(i).id);
				vpViewPager.setCurrentItem(i);
				tbNavigation.setCurrentItem(i);
				break;
			} else {
				vpViewPager.setCurrentItem(0);
				tbNavigation.setCurrentItem(0);
			}
		}

		tbNavigation.setOnTabSelectedListener(new TabPageIndicator.onTabSelected() {

			@Override
			public void onTabReselected(int position) {

				MobUtil.MobStatistics(IntegarlMallActivity.this, 0, "appExchangePage_class_click", 0);

			}
		});

		tbNavigation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Keeps the local index, the fragments' static TYPE and mCurrentId in step, so the
				// next reload reopens this category.
				type = position;
				IntegarlMallFragment.TYPE = type;
				mCurrentId = Integer.parseInt(titleList.get(position).id);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Direction is checked only during a drag. For example, lastValue 300 then 250
				// sets right, 250 then 300 sets left, and an equal value clears both.
				if (isScrolling) {
					if (lastValue > positionOffsetPixels) {

						// scrollLeft（向右滑动）
						right = true;
						left = false;
					} else if (lastValue < positionOffsetPixels) {
						// scrollRight （向左滑动）
						right = false;
						left = true;
					} else if (lastValue == positionOffsetPixels) {
						right = left = false;
					}
				}
				// Updated even when not dragging, so a new drag compares against the latest
				// offset.
				lastValue = positionOffsetPixels;
				// Any scroll marks the fragments as past the initial load.
				IntegarlMallFragment.ISLOAD = true;

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 is ViewPager's dragging state; settling and idle both end the drag.
				if (state == 1) {// 手势滑动开始
					isScrolling = true;
				} else {
					if (type != -1) {
					}

					isScrolling = false;

				}
			}
		});

	}

	public boolean getMoveRight() {
		return right;
	}

	public boolean getMoveLeft() {
		return left;
	}

	/**
	 * Creates one IntegarlMallFragment per entry in titleList and tells each one its category id.
	 */
	class IntegarlMallAdapter extends FragmentPagerAdapter {

		public IntegarlMallAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {

			super(fm);
			Log.d(TAG, "IntegarlMallAdapter");
		}

		@Override
		public Fragment getItem(int position) {

			Log.d(TAG, titleList.get(position).id);
			return IntegarlMallFragment.newInstance();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The modulo leaves any position below the list size unchanged, for example 2 % 5 = 2.
			return titleList.get(position % titleList.size()).name;

		}

		@Override
		public int getCount() {
			Log.d(TAG, " titleList.size():" + titleList.size());

			return titleList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem may hand back a fragment the FragmentManager already holds, so
			// the category id is set on every call rather than only in getItem.
			IntegarlMallFragment f = (IntegarlMallFragment) super.instantiateItem(container, position);
			String pageId = titleList.get(position).id;
			f.setClassType(pageId);
			return f;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

		}

		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	public interface ChangeViewCallback {
		public void changeView(boolean left, boolean right);

		public void getCurrentPageIndex(int index);
	}

	public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {

		this.changeViewCallback = changeViewCallback;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 请求分类标签
	 */
	public void processNetTitle() {

		// A new filter is built for each request, and its loading, error and no-network layouts
		// are drawn inside mRootView.
		titleFilter = new PointProductTitleRequestFilter(this);
		titleFilter.offerErrorParams((ViewGroup) mRootView);

		titleFilter.isNeedLoaddingLayout = true;
		titleFilter.isTransparence = true;
		titleFilter.isNeedNoNetLayout = true;
		titleFilter.isNeedEncrypt = false;
		titleFilter.isNeedKeepLoadingLayout = true;
		titleFilter.setDebug(false);
		// The request bean must be loaded into the filter before sendRequest.
		titleFilter.upLoaddingJson(titleFilter.pointProductTitleRequestBean);

		titleFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PointProductTitle>() {

			@Override
			public void onSuccess(PointProductTitle result) {
				// respCode must be numeric, and each branch calls setTitle with an empty error, so
				// 0, 101 and any other code give the same result.
				switch (Integer.parseInt(result.respCode)) {

				case 0:
					setTitle(result, "");
					break;

				case 101:
					setTitle(result, "");
					break;

				default:
					setTitle(result, "");
					break;

				}

			}

			@Override
			public void onFailed(View mView, RequestError serverError, int failedType) {
				// Clears the remembered category, so the next successful load opens on the first
				// tab. It then shows the no-network list and ends any pull-to-refresh after 1 s.
				mCurrentId = -1;
				setTitle(null, "noNet");
				Message msg = new Message();
				mHandler.sendMessageDelayed(msg, 1000);
			}
		});
	}

	/**
	 * 根据请求结果显示分类标签、可用积分或无数据界面
	 * 
	 * @param result
	 */
	private void setTitle(PointProductTitle result, String error) {

		// Cases: categories present → pager; no categories but points present → no-data list and
		// points header; neither → header hidden too; null result → the hidden layout with the
		// given error.
		if (result != null) {

			vpViewPager.setVisibility(View.VISIBLE);
			tbNavigation.setVisibility(View.VISIBLE);
			hsRootview.setVisibility(View.VISIBLE);
			// catList must be non-null here; an empty list leaves titleList unchanged.
			if (result.catList.size() > 0) {
				titleList = result.catList;
				mIntegarl = result.availPoint;

				// A non-empty availPoint must parse as a long. Grouped output: 1234567 shows as "1,234,567".
				if (!TextUtils.isEmpty(mIntegarl)) {
					tvIntegarl.setText(new DecimalFormat("###,###").format(Long.parseLong(mIntegarl)));
				}

				addFragments();

				noShopLayout.setVisibility(View.GONE);
			} else {

				// The tab strip and pager are hidden, but the scroll container stays visible, so
				// the points total can still be shown.
				if (!TextUtils.isEmpty(result.availPoint)) {

					removeLoadingLayout(titleFilter);
					noShopLayout.setVisibility(View.VISIBLE);
					hsRootview.setVisibility(View.VISIBLE);
					tbNavigation.setVisibility(View.GONE);
					vpViewPager.setVisibility(View.GONE);
					mIntegarl = result.availPoint;
					// Unlike the branch above, this path has no empty check before parsing;
					// availPoint is non-empty here and must parse as a long.
					tvIntegarl.setText(new DecimalFormat("###,###").format(Long.parseLong(mIntegarl)));
					Message msg = new Message();
					mHandler.sendMessageDelayed(msg, 1000);
					noNetListView.setAdapter(new IntegarlMallNoTypeDataAdapter(this, error));
				} else {

					removeLoadingLayout(titleFilter);

					hsRootview.setVisibility(View.GONE);
					tbNavigation.setVisibility(View.GONE);
					vpViewPager.setVisibility(View.GONE);
					noShopLayout.setVisibility(View.VISIBLE);

					Message msg = new Message();
					mHandler.sendMessageDelayed(msg, 1000);
					noNetListView.setAdapter(new IntegarlMallNoTypeDataAdapter(this, error));
				}
			}
		} else {
			hsRootview.setVisibility(View.GONE);
			tbNavigation.setVisibility(View.GONE);
			vpViewPager.setVisibility(View.GONE);
			noShopLayout.setVisibility(View.VISIBLE);
			noNetListView.setAdapter(new IntegarlMallNoTypeDataAdapter(this, error));
		}

	}

	@Override
	public void removeLoadingLayout(BaseRequestFilterLayer filter) {
		super.removeLoadingLayout(filter);

	}

	private void pullToFresh() {

		// Only pull-down is enabled. The proxy with (false, true) sets the end labels and (true,
		// false) sets the start labels.
		noNetListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		noNetListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		noNetListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		noNetListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

		// 刷新标签
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			noNetListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		noNetListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		noNetListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		noNetListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

		noNetListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down repeats the category request; the handler message from setTitle or
				// onFailed later ends the refresh.
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
	}

	@Override
	public void getIntegarl(String integarl) {
		if (!TextUtils.isEmpty(integarl)) {
			mIntegarl = integarl;
			tvIntegarl.setText(new DecimalFormat("###,###").format(Long.parseLong(mIntegarl)));

		}
	}
}
