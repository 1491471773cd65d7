/*
 * Shows the store tab of a search result screen: it loads pages of stores for the shared search
 * keyword, filtered by store type and sorted by one of three orders, into a pull-to-refresh list.
 * The whole view tree, the popup and all listeners are built once in onCreate, and onCreateView
 * returns that same root view each time. Every search goes through processSearchByNet, which is
 * reached from visibility changes, onResume, the sort tabs, the store-type popup, list pulls,
 * reaching the end of the list and a broadcast. The static didFresh flag lets only one request run
 * at a time. A page-1 answer replaces the list and later pages are appended; empty answers and
 * failures show the no-result layout with different texts.
 */
package com.garbedor.zgtxmall.module.searchparts.searchresault;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.PartSortAdapter;
import com.garbedor.zgtxmall.common.adapter.SearchResultStoreAdapter;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.searchparts.PartSortEntity;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.garbedor.zgtxmall.network.javabean.SearchResultStore;
import com.garbedor.zgtxmall.network.requestfilter.SearchResultStoreRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity must be a SearchResultUpdateActivity, because processSearchByNet casts to
 * it. It may also implement OnStoreHasChanged.
 */
@Instrumented
public class SearchResultStoreFragment extends Fragment {
	/**
	 * Inflated once and reused whenever the view is recreated. It is also handed to the request
	 * filter as the parent for its error page.
	 */
	private RelativeLayout rootView;
	/**
	 * Overlay that appears 150 ms after the store-type popup opens. It is hidden when the popup is
	 * dismissed or a no-result page is shown.
	 */
	private TextView tv_cover;

	/**
	 * ListView布局
	 */
	private PullToRefreshListView pullToRefreshListView;

	/**
	 * 没有结果时要显示的布局
	 */
	private LinearLayout ll_noresult;

	/**
	 * 展示搜索结果的标题布局
	 */
	private RadioGroup rgResultStoreTitle;

	/**
	 * 店铺类型筛选
	 */
	private RadioButton rbStoreType;

	/**
	 * 无数据警告语
	 */
	private TextView tv_alarm;

	/**
	 * 记录状态位是否是第一次搜索
	 */
	private boolean isFirstRequest = true;

	/**
	 * Built once in showPartSort; popWindowShowing opens and closes it.
	 */
	private PopupWindow pwMyPopWindow;
	private PartSortAdapter partSortAdapter;
	/**
	 * Three popup rows in fixed order: all, dealer, genuine. Exactly one row has select set, and
	 * that row is kept in step with currentStoreType.
	 */
	private ArrayList<PartSortEntity> partSortEntityList;
	private SearchPartsByConditions searchPartsByConditions;

	/**
	 * Static, so every instance shares it. It is true while a search request is pending, and both
	 * response callbacks reset it.
	 */
	public static boolean didFresh=false;


	/**
	 * 广播接收器
	 */
	private GetSearchResultUpdateActivityReceiver getSearchResultUpdateActivityReceiver;
	private String intentCategoryLevel=null;

	/**
	 * 标记是否到底部，负责上拉加载
	 */
	private boolean isBottom = false;

	/**
	 * 搜索结果列表
	 */
	private List<SearchResultStore.SearchResultStoreList> searchResultStoreResult;
	/**
	 * Null until the first page-1 success, so onLastItemVisible returns early until then. Each
	 * page-1 result replaces it with a new adapter.
	 */
	public  SearchResultStoreAdapter searchResultStoreAdapter;
	/**
	 * 当前页数
	 */
	private int pageNum = 1;


	/**
	 * 用户选择的省
	 */
	protected String mCurrentProviceId;

	/**
	 * 用户选择的城市
	 */
	protected String mCurrentCityId;

	/**
	 * 用户选择的区
	 */
	protected String mCurrentDistrictId = "";

	/**
	 * Set only when the activity implements OnStoreHasChanged, and cleared in onDetach.
	 */
	private OnStoreHasChanged onFilterButtonClickListener;
	/**
	 * 标记店铺类型。0全部 1正品 2经销商
	 */
	private int currentStoreType = 0;
	/**
	 * 标记排序
	 */
	private int orderBy = 0;

	/**
	 * Registers the receiver and builds all views here rather than in onCreateView. onDestroy must
	 * unregister the receiver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromOtherComponent();
		// Views must be looked up before processUI, which attaches listeners to them and builds
		// the popup.
		findViewFromLayout();
		processUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// rootView is reused across calls, and a view can have only one parent. It is detached
		// from any earlier container so it can be added again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	public void getDataFromOtherComponent() {
		// 注册广播
		processBrocast();
	}

	/**
	 * When the fragment becomes visible there are two cases. If the shared cancel flag is set, no
	 * search is made and the flag is cleared after 1 s. Otherwise a page-1 search is scheduled in
	 * 500 ms. When hidden, any pending runnableSearch posts are dropped.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			//加载后刷新
			if(Constants.searchResultCancelFresh){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Constants.searchResultCancelFresh=false;
					}
				},1000);
			}else{
				handler.postDelayed(runnableSearch, 500);
			}

		} else {
			handler.removeCallbacks(runnableSearch);
		}
	}

	/**
	 * Makes the same choice as setUserVisibleHint, but clears the cancel flag after 3 s. A search
	 * posted here and one posted from setUserVisibleHint both run; the second is dropped if the
	 * first request is still pending.
	 */
	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		if(Constants.searchResultCancelFresh){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.i("店铺","onResume不刷新  "+Constants.searchResultCancelFresh);
					Constants.searchResultCancelFresh=false;
				}
			},3000);
		}else{
			handler.postDelayed(runnableSearch, 500);
			Log.i("店铺","  onResume刷新"+Constants.searchResultCancelFresh);
		}

	}
	public void findViewFromLayout() {
		// Inflated with no parent. The cast requires the layout's root to be a RelativeLayout.
		rootView = (RelativeLayout) View.inflate(getActivity(), R.layout.fragment_search_result_store,null);
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrl_searchresult);
		tv_cover = (TextView) rootView.findViewById(R.id.tv_cover);
		tv_alarm = (TextView) rootView.findViewById(R.id.tv_alarm);
		ll_noresult = (LinearLayout) rootView.findViewById(R.id.ll_noresult);
		rgResultStoreTitle = (RadioGroup) rootView.findViewById(R.id.rgResultStoreTitle);
		rbStoreType = (RadioButton) rootView.findViewById(R.id.rbStoreType);
	}

	// 处理UI函数
	public void processUI() {

		// 上拉下拉刷新数据
		pullToFresh();

		//排序
		processTab();

		//店铺类型
		processStoreType();

		//店铺类型二级展示布局
		showPartSort();
	}

	/**
	 * 点击弹出店铺类型的事件
	 */
	private void processStoreType() {
		rbStoreType.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				popWindowShowing();
			}
		});
	}

	/**
	 * 处理点击筛选的过程
	 */
	private void processTab() {
		// Each tab maps to a server orderBy code: all 0, time 2, sales 6. Any other id keeps the
		// previous orderBy but still searches from page 1.
		rgResultStoreTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				switch (checkedId) {
					case R.id.rbAll:
						orderBy=0;
						break;
					case R.id.rbTime:
						orderBy=2;
						break;
					case R.id.rbSaleFirst:
						orderBy=6;
						break;
				}
				// This only resets the field, because runnableSearch always requests page 1
				// itself.
				pageNum=1;
				runnableSearch.run();
			}
		});
	}

	/**
	 * 实现广播
	 */
	private void processBrocast() {
		getSearchResultUpdateActivityReceiver = new GetSearchResultUpdateActivityReceiver();
		// The action string must match the one the sender uses. The receiver is unregistered in
		// onDestroy.
		getActivity().registerReceiver(getSearchResultUpdateActivityReceiver,
				new IntentFilter("com.garbedor.zgtxmall.module.searchparts.searchresultclickstore"));
	}

	/**
	 * 处理关键词
	 *
	 * @param searchPartsByConditions
	 */
	private void processKeyword(SearchPartsByConditions searchPartsByConditions) {
		// rkw takes priority. Otherwise latestRequest's keyword is used, so latestRequest must
		// then be non-null. The result goes into Constants.searchKeyword, which processSearchByNet
		// sends as storeName.
		if (searchPartsByConditions.rkw != null) {
			// 更换结果关键字
			Constants.searchKeyword = searchPartsByConditions.rkw;
			Log.d("BBB", "rkw :" + searchPartsByConditions.rkw);
		} else {
			// 更换结果关键字
			Constants.searchKeyword = searchPartsByConditions.latestRequest.keyword;
		}
	}

	/**
	 * 实现店铺类型PopupWindow
	 */

	private void showPartSort() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.task_detail_popupwindow, null);

		LinearLayout ll_cancel_ok = (LinearLayout) view.findViewById(R.id.ll_cancel_ok);
		// The confirm row is hidden because a tap on a row applies the choice at once.
		ll_cancel_ok.setVisibility(View.GONE);
		ListView lvPopupList = (ListView) view.findViewById(R.id.lv_popup_list);
		pwMyPopWindow = new PopupWindow(view);
		pwMyPopWindow.setFocusable(true);

		partSortEntityList = new ArrayList<PartSortEntity>();

		// Row i is at position i; whichSelect's classId is handled as a number from 0 to 2 in this
		// order.
		for (int i = 0; i < 3; i++) {
			PartSortEntity partSortEntity = new PartSortEntity();
			if (i == 0) {
				partSortEntity.setOrderBy("全部店铺");
				partSortEntity.setSelect(true);
			}
			if (i == 1) {
				partSortEntity.setOrderBy("经销商店铺");
				partSortEntity.setSelect(false);

			}
			if (i == 2) {
				partSortEntity.setOrderBy("正品店铺");
				partSortEntity.setSelect(false);
			}
			partSortEntityList.add(partSortEntity);
		}

		partSortAdapter = new PartSortAdapter(getActivity(), partSortEntityList, new PartSortAdapter.OneSelectInterface() {
			@Override
			public void whichSelect(final String classId) {
				// Selection, search and dismissal all run in this call, 80 ms after the tap.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// parseInt throws on a non-numeric classId. Row order differs from the
						// server codes: row 1 (dealer) sends shopTypeFilter 2 and row 2 (genuine)
						// sends 1. Any other number leaves the selection unchanged but still
						// searches.
						switch (Integer.parseInt(classId)) {
							case 0:
								rbStoreType.setText("全部店铺");
								partSortEntityList.get(0).setSelect(true);
								partSortEntityList.get(1).setSelect(false);
								partSortEntityList.get(2).setSelect(false);
								currentStoreType = 0;
								break;
							case 1:
								rbStoreType.setText("经销商店");
								partSortEntityList.get(0).setSelect(false);
								partSortEntityList.get(1).setSelect(true);
								partSortEntityList.get(2).setSelect(false);
								currentStoreType = 2;
								break;
							case 2:
								rbStoreType.setText("正品店铺");
								partSortEntityList.get(0).setSelect(false);
								partSortEntityList.get(1).setSelect(false);
								partSortEntityList.get(2).setSelect(true);
								currentStoreType = 1;
								break;
						}
						partSortAdapter.notifyDataSetChanged();
						isFirstRequest = false;
						pageNum = 1;
						runnableSearch.run();
						// Dismissing runs the dismiss listener, which hides the cover and unchecks
						// rbStoreType.
						pwMyPopWindow.dismiss();
					}
				}, 80);

			}
		});
		lvPopupList.setAdapter(partSortAdapter);
		lvPopupList.measure(0, 0);
		pwMyPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height is three times the y120 dimension, one unit per entry.
		pwMyPopWindow.setHeight((int) (getResources().getDimension(R.dimen.y120) * 3));
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.address_detail_bg));// 设置背景图片
		pwMyPopWindow.setOutsideTouchable(true);// 设置点击popupwindow外屏幕其它地方消失


		/**
		 * PopWindow消失处理方法
		 */
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal: a selection, a tap outside the popup, or a second press
				// on rbStoreType.
				coverRecover();
				rbStoreType.setChecked(false);
			}
		});
	}

	/**
	 * 切换店铺类型弹窗的显示
	 */
	public void popWindowShowing() {
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		} else {
			// Opens the popup below the sort tabs. VdsAgent wraps showAsDropDown for the GrowingIO
			// analytics SDK.
			VdsAgent.showAsDropDown(pwMyPopWindow, rgResultStoreTitle);
			coverBackground();
		}
	}

	//使覆盖物隐藏
	private void coverRecover() {
		tv_cover.setVisibility(View.GONE);
	}

	//设置覆盖物显示
	private void coverBackground() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_cover.setVisibility(View.VISIBLE);
			}
		}, 150);
	}

	/**
	 * 上拉刷新或者下拉刷新获取更多数据
	 */
	private void pullToFresh() {
		// 设置上拉下拉刷新模式
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置上拉加载时的提示语
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		// 设置上拉加载时提示语
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		// 设置上拉加载时提示语
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

		// 设置下拉刷新时的图片
		try {
			// A missing drawable is only logged, and the default pull-down image stays.
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			pullToRefreshListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}

		// 设置下拉刷新时的提示语
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		// 设置下拉刷新时提示语
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		// 设置下拉刷新时提示语
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

		// 上拉下拉刷新时的监听器
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads page 1 through runnableSearch.
				pageNum = 1;
				runnableSearch.run();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The field is incremented before sending, so it advances whether or not the page
				// arrives.
				isBottom = false;
				isFirstRequest = false;
				processSearchByNet(++pageNum);
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onLastItemVisible() {
				if (searchResultStoreAdapter == null) {
					return;
				}
				// Example: with 15 stores, count is 14, so the check passes once the last visible
				// position reaches 13.
				int count = searchResultStoreAdapter.getCount() - 1;
				int lastVisiblePosition = ((ListView) pullToRefreshListView.getRefreshableView()).getLastVisiblePosition();
				if (lastVisiblePosition >= count - 1) {
					final int childIndex = lastVisiblePosition - ((ListView) pullToRefreshListView.getRefreshableView()).getFirstVisiblePosition();
					final int childCount = ((ListView) pullToRefreshListView.getRefreshableView()).getChildCount();
					final int index = Math.min(childIndex, childCount - 1);
					final View lastVisibleChild = ((ListView) pullToRefreshListView.getRefreshableView()).getChildAt(index);
					if (lastVisibleChild != null && lastVisibleChild.getBottom() <= ((ListView) pullToRefreshListView.getRefreshableView()).getBottom()) {
						// With fewer than 15 stores, not even one page of pageSize 15 was filled,
						// so no next page is requested. isBottom blocks paging once the server has
						// reported no more data.
						if (searchResultStoreAdapter.getCount() >= 15) {
							if (isBottom == false) {
								isFirstRequest = false;
								// Requests the next page. pageNum is updated only when that page
								// arrives with stores.
								processSearchByNet(pageNum + 1);
							}
						}
					}
				}
			}
		});

		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A fling turns off pull gestures, and going idle restores pull-down.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Message 0 ends the refresh animation. runnableSearch is also posted on this Handler, so
	 * removeCallbacks in setUserVisibleHint must use this same instance.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// 告诉pull2refreshlistview已经刷新任务已经完成
					pullToRefreshListView.onRefreshComplete();
					break;
				case 1:
					break;
			}
		}
	};

	/**
	 * Always fetches page 1. The same instance is posted every time, so one removeCallbacks
	 * cancels every pending post.
	 */
	private Runnable runnableSearch = new Runnable() {
		@Override
		public void run() {
			processSearchByNet(1);
		}
	};

	/**
	 * onFailed uses it to end the refresh animation 1 s after the error page appears.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// 告诉pull2refreshlistview已经刷新任务已经完成
					pullToRefreshListView.onRefreshComplete();
					break;
				case 1:
					break;
			}
		}
	};

	/**
	 * Used for empty results. showNoNetPage uses the same layout with different text and is shown
	 * on request failure.
	 */
	private void showNoResult() {
		tv_alarm.setText("没有找到相关的店铺，请您更改条件重新搜索");
		ll_noresult.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.GONE);
		tv_cover.setVisibility(View.GONE);
	}

	private void showNoNetPage() {
		tv_alarm.setText("网络不佳，请重试");
		ll_noresult.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.GONE);
		tv_cover.setVisibility(View.GONE);
	}

	/**
	 * Leaves the cover as it is; only the popup's dismiss handler hides it.
	 */
	private void hideNoResult() {
		ll_noresult.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
	}

	private boolean getLoginStatus() {
		if (UserUtil.isLogin()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过关键字去搜索
	 */
	private void processSearchByNet(final int pageNum) {
		// Calls made while a request is pending are ignored, not queued, so their page number and
		// filters are lost.
		if(!didFresh){
			didFresh=true;
			// 重置到底标记
			isBottom = false;
			Log.d("BBB", "正在加载第" + pageNum + "页数据---------");
			// 网络请求
			SearchResultStoreRequestFilter searchResultStoreRequestFilter = new SearchResultStoreRequestFilter((SearchResultUpdateActivity) getActivity());

			// 标记登录状態
			if (getLoginStatus() == true) {
				// 需要在请求头中加入tokenID
				searchResultStoreRequestFilter.isNeedTokenId = true;
			} else {
				searchResultStoreRequestFilter.isNeedTokenId = false;
			}
			// 页号
			searchResultStoreRequestFilter.requestBean.paras.pageNo = pageNum + "";
			// Page size 15 matches the 15-item threshold in onLastItemVisible.
			searchResultStoreRequestFilter.requestBean.paras.pageSize = "15";
			// 店铺名称
			searchResultStoreRequestFilter.requestBean.paras.storeName = Constants.searchKeyword;
			// 店铺类型
			searchResultStoreRequestFilter.requestBean.paras.shopTypeFilter = ""+currentStoreType;
			// orderby
			searchResultStoreRequestFilter.requestBean.paras.orderBy = ""+orderBy;
			// 是否需要加密请求数据
			searchResultStoreRequestFilter.isNeedEncrypt = false;
			// 是否需要显示loading layout
			searchResultStoreRequestFilter.isNeedLoaddingLayout = true;
			// 是否需要显示黑色透明背景
			searchResultStoreRequestFilter.isTransparence = true;
			// 给父布局注册上错误页面的所需的参数
			searchResultStoreRequestFilter.offerErrorParams(rootView);
			searchResultStoreRequestFilter.setDebug(false);

			//每次发送请求 必须调用  组装请求json
			searchResultStoreRequestFilter.upLoaddingJson(searchResultStoreRequestFilter.requestBean);

			Log.d("BBB", "准备发送------");
			searchResultStoreRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchResultStore>() {
				@Override
				public void onSuccess(SearchResultStore response) {
					// Cleared first so a search started from this callback can be sent.
					didFresh=false;
					// parseInt throws on a non-numeric respCode. Codes other than 0 and 1 change
					// nothing except didFresh.
					switch (Integer.parseInt(response.respCode)) {
						case 0:
							pullToRefreshListView.onRefreshComplete();
							// This runs before the page test, so an empty later page also switches
							// to the no-result layout as well as showing the toast.
							if (response.stores.size() > 0) {
								hideNoResult();
							} else {
								showNoResult();
							}
							// This pageNum is the parameter; it shadows the field, which is
							// written through SearchResultStoreFragment.this.
							if (pageNum == 1) {
								SearchResultStoreFragment.this.pageNum = 1;
								searchResultStoreResult = response.stores;
								searchResultStoreAdapter = new SearchResultStoreAdapter(getActivity(),searchResultStoreResult);
								pullToRefreshListView.setAdapter(searchResultStoreAdapter);
							} else {
								// 说明还有店铺可以加载
								if (response.stores != null && response.stores.size() > 0) {
									// The field advances only here, once a later page returns
									// stores. Example: field 1, request for page 2 returns 15
									// stores, the field becomes 2 and the list grows to 30.
									SearchResultStoreFragment.this.pageNum = pageNum;
									searchResultStoreResult.addAll((response.stores));
									searchResultStoreAdapter.notifyDataSetChanged();
									((ListView)pullToRefreshListView.getRefreshableView()).smoothScrollBy(getActivity().getResources().getDimensionPixelOffset(R.dimen.y200), 1000);
								} else {
									// 说明服务器上面已经没有更多数据了
									VdsAgent.showToast(Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG));
									// Stops onLastItemVisible from paging until the next
									// processSearchByNet call or pull-up clears it.
									isBottom = true;
								}
							}
							break;
						// 没有数据
						case 1:
							if (pageNum == 1) {
								// Unlike code 0, this branch does not call onRefreshComplete.
								showNoResult();
							} else {
								VdsAgent.showToast(Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG));
								isBottom = true;
							}
							break;
					}
				}

				@Override
				public void onFailed(View errorView, RequestError serverError, int failedType) {
					// Shows the network text in the no-result layout; mHandler ends the refresh
					// animation 1 s later.
					didFresh=false;
					showNoNetPage();
					Message message = new Message();
					message.what = 0;
					mHandler.sendMessageDelayed(message, 1000);
				}
			});
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnStoreHasChanged) {
			// After super.onAttach, getActivity returns the same activity that was passed in.
			onFilterButtonClickListener = (OnStoreHasChanged) getActivity();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		onFilterButtonClickListener = null;
	}

	public interface OnStoreHasChanged {
		public void fromStoreFragment(int categoryId, Object data);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, which runs once per instance.
		getActivity().unregisterReceiver(getSearchResultUpdateActivityReceiver);
	}

	/**
	 * Only stores the three location ids. A broadcast carrying a fresh extra overwrites the same
	 * fields.
	 */
	public void setCity(String murrentProviceId, String cityId, String disId) {
		mCurrentProviceId=murrentProviceId;
		mCurrentCityId=cityId;
		mCurrentDistrictId=disId;
	}




	/**
	 * A hintClick extra reruns page 1. A fresh extra first copies the three location ids from the
	 * extras, then reruns page 1. If both extras arrive together, the second run is skipped while
	 * the first request is pending.
	 */
	class GetSearchResultUpdateActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("广播","收到");
			Bundle b = intent.getExtras();
			if (b != null) {
				String hint = b.getString("hintClick");
				String fresh=b.getString("fresh");

				if (hint != null) {
					runnableSearch.run();
				}
				if (fresh != null) {
					mCurrentProviceId=b.getString("mCurrentProviceId");
					mCurrentCityId=b.getString("mCurrentCityId");
					mCurrentDistrictId=b.getString("mCurrentDistrictId");
					fresh=b.getString("fresh");
					// Both branches search the same way, so "reset" and any other value behave
					// alike.
					if(fresh.equals("reset")){
						runnableSearch.run();
					}else{
						runnableSearch.run();
					}
				}
			}
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}
	/**
	 * Calls the framework first and then the analytics hook, the reverse of the order used in
	 * onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

}
