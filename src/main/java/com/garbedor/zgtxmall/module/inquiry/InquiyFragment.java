/*
 * One tab of the inquiry list, loaded page by page through a pull-to-refresh list. Loading needs
 * both isPrepared, which onCreateView sets, and isVisible, which the parent class sets, so
 * lazyLoad does its work on whichever of the two happens second. processUIByNet fetches page 1 and
 * rebuilds the adapter through setData. processLoadMore fetches later pages and appends them
 * through loadMore, and the two share pageNum and isBottom for paging. classType selects the
 * status filter, and OnPlaceChange lets the host activity change it and reload.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.InquiryAdapter;
import com.garbedor.zgtxmall.common.adapter.InquiryNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.network.javabean.InquiryList;
import com.garbedor.zgtxmall.network.requestfilter.InquiryListRequestFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InquiyFragment extends InquiryParentFragment implements
		MyInquiryActivity.OnPlaceChangeListener {

	private static final String KEY_CONTENT = "TestFragment:Content";

	private PullToRefreshListView mListView;

	private boolean isStop = false;

	private Context mContext;

	private InquiryAdapter mAdapter;

	/**
	 * Last page requested: each full reload resets it to 1, and it is pre-incremented before each
	 * load-more, so the first load-more asks for page 2.
	 */
	private int pageNum = 0;

	/**
	 * Response of the last non-empty full load; loadMore appends to its list, so a load-more can
	 * only add rows after a full load has filled it.
	 */
	private InquiryList mInquiryList = null;

	/**
	 * Set when a load-more reports no more data, which stops the automatic last-item load until a
	 * reload or a pull-up clears it.
	 */
	private boolean isBottom = false;

	/**
	 * Pull mode saved when a fling forces MANUAL_REFRESH_ONLY, and restored when scrolling stops.
	 */
	private PullToRefreshBase.Mode idleMode = PullToRefreshBase.Mode.BOTH;

	/**
	 * Holds one false entry per loaded inquiryId and is shared with InquiryAdapter, whose callback
	 * may replace it.
	 */
	private Map<String, Boolean> map = new HashMap<String, Boolean>();

	private View rootView;

	private ListView mRefreshListView;

	private int classType;

	private InquiryNoDataAdapter noDataAdapter;

	private boolean isPrepared;

	private View mRootView;

	/**
	 * Ends the refresh animation; failures post to it with a 1 s delay.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mListView.onRefreshComplete();
		}
	};

	public static InquiyFragment newInstance() {
		InquiyFragment fragment = new InquiyFragment();
		return fragment;
	}

	/**
	 * Every request reads classType, so a value set here applies from the next load onward.
	 */
	public void setClassType(int classType) {
		this.classType = classType;
		// classType 为 3 时查询全部
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and cached, so this first-time lazyLoad call happens only
		// when onCreateView runs for the first time.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_inquiry_content,
					null);
			// Set before lazyLoad, so loading starts now if the fragment is already visible;
			// otherwise a later visible hint starts it.
			isPrepared = true;
			// initialized the view
			lazyLoad();
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void lazyLoad() {
		// After both flags are true, every later visible hint runs this again, rebinding views,
		// reattaching listeners and reloading page 1.
		if (!isPrepared || !isVisible) {
			return;
		}
		// 填充各控件的数据
		findViewFromLayout();
		pullToFresh();

		processUIByNet();
	}

	@Override
	protected void nolazyLoad() {

	}

	private void findViewFromLayout() {
		mListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.pf_inquiryfragment);
		mRefreshListView = mListView.getRefreshableView();
		rootView = mRootView.findViewById(R.id.rl_rootview);
	}

	private void pullToFresh() {
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上拉刷新文本
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		// 设置刷新是文本
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		// 设置释放加载文本
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));

		// 设置刷新加载图标
		try {
			Drawable reFreshDrawable = getResources().getDrawable(
					R.drawable.refresh_btn_n);
			mListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(
					reFreshDrawable);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}

		// 设置下拉刷新文本
		mListView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pull_to_fresh));
		// 设置刷新是文本
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.freshing));
		// 设置释放刷新文本
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.release_to_fresh));

		// Pull-down reloads from page 1; pull-up asks for the next page.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 刷新
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up clears isBottom, so the user can always ask again; for example,
				// pageNum 3 becomes 4 and page 4 is requested.
				isBottom = false;
				int num = ++pageNum;
				processLoadMore(num);

			}

		});
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (mAdapter != null) {
							int lastItemPosition = mAdapter.getCount() - 1;
							int lastVisiblePosition = mRefreshListView
									.getLastVisiblePosition();
							// Acts only when the last or next-to-last row is visible; with 15
							// rows, lastItemPosition is 14, so this fires when lastVisiblePosition
							// is 13 or more.
							if (lastVisiblePosition >= lastItemPosition - 1) {
								int childIndex = lastVisiblePosition
										- mRefreshListView
												.getFirstVisiblePosition();
								int childCount = mRefreshListView
										.getChildCount();
								// Converts the adapter position to a child index and clamps it to
								// the last attached child so getChildAt stays in range.
								int index = Math
										.min(childIndex, childCount - 1);
								View lastVisibleChild = mRefreshListView
										.getChildAt(index);
								if (lastVisibleChild != null
										&& lastVisibleChild.getBottom() <= mRefreshListView
												.getBottom()) {
									// 15 rows is one full page, matching pageSize; a shorter first
									// page never triggers an automatic load-more.
									if (mAdapter.getCount() >= 15 && !isBottom) {
										int num = ++pageNum;
										processLoadMore(num);
									}
								}
							}
						}
					}
				});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A fling switches to MANUAL_REFRESH_ONLY so pulls cannot trigger a load
				// mid-fling; the previous mode is saved only when it is not already manual, so a
				// second fling keeps the real mode for the idle restore.
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (mListView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY)
						mListView.setMode(idleMode);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					if (mListView.getMode() != PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY)
						idleMode = mListView.getMode();
					mListView
							.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
	}

	/**
	 * 请求数据
	 */
	public void processUIByNet() {

		// Each full reload first broadcasts "searchInquiryOrderCount", then resets paging to page
		// 1.
		Intent searchOrderCount = new Intent("searchInquiryOrderCount");
		getActivity().sendBroadcast(searchOrderCount);

		isBottom = false;
		pageNum = 1;

		InquiryListRequestFilter inquiryListRequestFilter = new InquiryListRequestFilter(
				(BaseParentActivity) mContext);
		
		// Type 3 sends an empty status; any other type is sent as its digits, for example 1
		// becomes "1".
		if(classType == 3){
			inquiryListRequestFilter.requestBean.paras.status = "";
		}else{
			inquiryListRequestFilter.requestBean.paras.status = classType + "";
		}
		
		
		inquiryListRequestFilter.requestBean.paras.pageNo = 1;
		inquiryListRequestFilter.requestBean.paras.pageSize = 15;

		// The request's loading and error layouts are given mRootView as their container.
		inquiryListRequestFilter.offerErrorParams((ViewGroup) mRootView);
		inquiryListRequestFilter.isNeedLoaddingLayout = true;
		inquiryListRequestFilter.isTransparence = false;
		inquiryListRequestFilter.isNeedNoNetLayout = false;
		inquiryListRequestFilter.isNeedEncrypt = false;
		inquiryListRequestFilter.isNeedKeepLoadingLayout = false;
		inquiryListRequestFilter.setDebug(false);
		inquiryListRequestFilter
				.upLoaddingJson(inquiryListRequestFilter.requestBean);
		inquiryListRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryList>() {
					@Override
					public void onSuccess(InquiryList result) {
						if (mListView != null) {
							mListView.onRefreshComplete();
						}
						// parseInt throws on a non-numeric respCode; every code then goes to the
						// same setData call, which decides between list and empty view from the
						// rows alone.
						int respCode = Integer.parseInt(result.respCode);
						switch (respCode) {
						case 0:
							setData(result, "");
							break;
						case 101:
							setData(result, "");
							break;
						default:
							setData(result, "");
							break;
						}
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						// On failure the no-network adapter replaces the list, and the refresh
						// animation is stopped 1 s later.
						setData(null, "noNet");

						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessageDelayed(msg, 1000);
					}
				});

	}

	// 加载更多
	private void processLoadMore(int pageNo) {
		Log.e("-----------", pageNo + "");
		InquiryListRequestFilter inquiryListRequestFilter = new InquiryListRequestFilter(
				(BaseParentActivity) getActivity());
		
		if(classType == 3){
			inquiryListRequestFilter.requestBean.paras.status = "";
		}else{
			inquiryListRequestFilter.requestBean.paras.status = classType + "";
		}
		
		
		inquiryListRequestFilter.requestBean.paras.pageNo = pageNo;
		inquiryListRequestFilter.requestBean.paras.pageSize = 15;

		inquiryListRequestFilter.offerErrorParams((ViewGroup) mRootView);
		inquiryListRequestFilter.isNeedLoaddingLayout = true;
		inquiryListRequestFilter.isTransparence = false;
		inquiryListRequestFilter.isNeedNoNetLayout = false;
		inquiryListRequestFilter.isNeedEncrypt = false;
		inquiryListRequestFilter.setDebug(false);
		inquiryListRequestFilter
				.upLoaddingJson(inquiryListRequestFilter.requestBean);
		inquiryListRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryList>() {
					@Override
					public void onSuccess(InquiryList result) {
						mListView.onRefreshComplete();
						int respCode = Integer.parseInt(result.respCode);
						switch (respCode) {
						case 0:
							// Only code 0 with rows appends anything; an empty page, 101 or any
							// other code shows the end popup and sets isBottom, leaving pageNum at
							// the page just tried.
							if (result.inquiryList.size() == 0) {
								centerShowPopwindow("已经没有更多喽", 0);
								isBottom = true;
							} else {
								loadMore(result.inquiryList);
							}
							break;
						case 101:
							centerShowPopwindow("已经没有更多喽", 0);
							isBottom = true;
							break;
						default:
							centerShowPopwindow("已经没有更多喽", 0);
							isBottom = true;
							break;
						}
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						// A failed load-more replaces the whole list, including rows already
						// loaded, with the no-network adapter.
						setData(null, "noNet");

						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessageDelayed(msg, 1000);
					}
				});

	}

	/**
	 * Appends rows to the shared list and map, refreshes the adapter, then scrolls down by the
	 * y250 dimension over 1000 ms to reveal the new rows.
	 */
	private void loadMore(List<InquiryList.MyEnquiry> inquiryList) {
		for (int i = 0; i < inquiryList.size(); i++) {
			mInquiryList.inquiryList.add(inquiryList.get(i));
			map.put(inquiryList.get(i).inquiryId, false);
		}
		mAdapter.updateList(mInquiryList.inquiryList);
		mListView
				.getRefreshableView()
				.smoothScrollBy(
						mContext.getResources().getDimensionPixelOffset(
								R.dimen.y250), 1000);
	}

	/**
	 * Closes any open dialog, builds a new one sized x500 by y120 for type 0 or x500 by y200 for
	 * type 1 (other types keep the default size), and closes it after defaultDissmissTime.
	 */
	private void centerShowPopwindow(String content, int type) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(getActivity(),
				R.layout.item_popupwindow_simple, true);
		switch (type) {
		case 0:
			CenterAlertViewUtil
					.setDiaglogSize(
							getResources().getDimensionPixelOffset(R.dimen.x500),
							getResources().getDimensionPixelOffset(R.dimen.y120));
			break;
		case 1:
			CenterAlertViewUtil
					.setDiaglogSize(
							getResources()
									.getDimensionPixelOffset(R.dimen.x500),
							getResources().getDimensionPixelOffset(
									R.dimen.y200));
			break;

		default:
			break;
		}

		TextView tv_content = ((TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent));
		tv_content.setText(content);
		Handler handler = new Handler();
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * Adapter callback: adopts the adapter's map, then reloads page 1 for "processUIByNet" or only
	 * redraws for any other action.
	 */
	InquiryAdapter.NotifyRefreshData notifyRefreshData = new InquiryAdapter.NotifyRefreshData() {

		@Override
		public void notifyRefreshData(String action, Map<String, Boolean> map1) {
			map = map1;
			if (action.equals("processUIByNet")) {
				processUIByNet();
			} else {
				mAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * The map is cleared first and refilled only on the rows branch; no network allows only a pull
	 * from the start, rows allow both directions with a fresh InquiryAdapter, and an empty result
	 * shows the no-data adapter with pull-down only.
	 */
	private void setData(InquiryList inquiryList, String error) {

		map.clear();

		if (error.equals("noNet")) {
			noDataAdapter = new InquiryNoDataAdapter(mContext, classType, "noNet");
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mListView.setAdapter(noDataAdapter);
		} else if (inquiryList != null && inquiryList.inquiryList != null
		        && inquiryList.inquiryList.size() > 0) {
			mInquiryList = inquiryList;
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			for (int i = 0; i < mInquiryList.inquiryList.size(); i++) {
				map.put(mInquiryList.inquiryList.get(i).inquiryId, false);
			}

			mAdapter = new InquiryAdapter(mContext, mInquiryList.inquiryList,
					map, rootView, classType + "", notifyRefreshData, classType);

			mListView.setAdapter(mAdapter);
		} else {
			noDataAdapter = new InquiryNoDataAdapter(mContext, classType, "");
			mListView
					.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			mListView.setAdapter(noDataAdapter);

		}
	}

	@Override
	public void onDestroy() {
		Log.i("classType", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		Log.i("classType", "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		Log.i("classType", "onDetach");
		super.onDetach();
	}

	@Override
	public void OnPlaceChange(String mClassType2) {
		Log.i("classType", "mClassType" + mClassType2 + "  " + classType);
		if (classType != Integer.parseInt(mClassType2))
			this.classType = Integer.parseInt(mClassType2);
		processUIByNet();
	}
}
