/*
 * Shows a paged list of point-log records requested with flag 1 in a pull-to-refresh list whose
 * view is built once in onCreate. onCreate inflates the layout, sets the pull labels and
 * listeners, and loads page 1. Pulling down reloads page 1, and pulling up fetches the next page.
 * Every successful response stops the refresh animation and sends point_cnt to the hosting
 * MyIntegralActivity. Page 1 then replaces the shown list, and later pages are appended to
 * consumptionList, with pageNum deciding which. A failed request swaps in a no-network placeholder
 * adapter.
 */
package com.garbedor.zgtxmall.module.mine.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.AllOrderListAdapter;
import com.garbedor.zgtxmall.common.adapter.IntegralRecordAdapter;
import com.garbedor.zgtxmall.common.adapter.MyIntegralNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.module.mine.MyIntegralActivity;
import com.garbedor.zgtxmall.network.javabean.OrderList;
import com.garbedor.zgtxmall.network.javabean.Pointlog;
import com.garbedor.zgtxmall.network.requestfilter.OrderListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PointLogRequestFilter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@Instrumented
public class ConsumptionIntegralFragment extends Fragment {
	private Context mContext;
	/**当前是那个layout*/
	private View rootView;

	private PullToRefreshListView lvOrderList;
 
	private RelativeLayout rlBaseLayout;
  
	private AllOrderListAdapter orderListAdapter;
	private IntegralRecordAdapter integralRecordAdapter;
	MyIntegralNoDataAdapter orderNoDataListAdapter;
	public  boolean isLoaddingTransparence = false;
	private Intent intent;
	private RadioButton rbConsumption;

	OrderListRequestFilter requestFilter;
	/**
	 * Page last requested. 1 tells the response handler to replace the list, and a higher value
	 * tells it to append.
	 */
	int pageNum = 1;
	private OrderList mResult;
	/**
	 * Rows currently shown. Once page 1 arrives it is the very list passed into
	 * IntegralRecordAdapter, which is why later pages are appended to it in place.
	 */
	private List<Pointlog.Record> consumptionList = new ArrayList<Pointlog.Record>();
	
	/**
	 * Used only to post and cancel the popup's delayed dismissal.
	 */
	Handler mHandler = new Handler();

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
		// findViewFromLayout has to run before processUI and processUIByNet, because both use the
		// views it looks up.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	public void getDataFromOtherComponent() {

	}

	public void findViewFromLayout() {
		// The view is created here rather than in onCreateView, so one instance, with its list and
		// scroll state, serves every view recreation.
		rootView = View.inflate(mContext, R.layout.activity_order_list, null);
		lvOrderList = (PullToRefreshListView) rootView
				.findViewById(R.id.lvOrderList);
		 
		rlBaseLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlBaseLayout);
	}

	public void processUI() {
		pullToFresh();
	}

	private void processList(List<Pointlog.Record> record,String error) {
		// Chooses between three displays: the no-network placeholder for a failed request (null
		// plus "noNet"), the records for a non-empty list, and the no-data placeholder for an
		// empty one. The placeholders allow only pull-down so the user can retry; showing records
		// re-enables pull-up.
		if(record == null&&error.equals("noNet")){
			orderNoDataListAdapter=new MyIntegralNoDataAdapter(mContext,"noNet");
			lvOrderList.setAdapter(orderNoDataListAdapter);
			lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else if (record.size() > 0) {
			lvOrderList.setVisibility(View.VISIBLE);
 
			lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
			// This fragment passes 1 as the third argument; the acquisition fragment passes 0.
			integralRecordAdapter = new IntegralRecordAdapter(getActivity(),record,1);
			lvOrderList.setAdapter(integralRecordAdapter);
		} else {
			orderNoDataListAdapter=new MyIntegralNoDataAdapter(mContext,"");
			lvOrderList.setAdapter(orderNoDataListAdapter);
			lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
 
		}
	}

	public void processUIByNet() {
		// The reset comes after the request call. Since onSuccess branches on pageNum, it needs to
		// be 1 when the page-1 response is handled.
		requestData("1");
		pageNum = 1;
	}
 
 
	private void pullToFresh() {
		lvOrderList.setBackgroundColor(getResources().getColor(R.color.white));
		// The end (pull-up) proxy uses the load-more texts and the start (pull-down) proxy the
		// refresh texts, with item_loading as both drawables.
		lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
		lvOrderList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		lvOrderList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		lvOrderList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		lvOrderList.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.drawable.item_loading));
		
		lvOrderList.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.item_loading));
		lvOrderList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvOrderList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvOrderList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tap is only forwarded to the VdsAgent instrumentation.
				VdsAgent.onItemClick(this, parent, view, position, id);
			}});
		lvOrderList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						processUIByNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// ++pageNum runs before the call: right after a reload this sends "2",
						// then "3". An empty or failed page still leaves pageNum advanced, so the
						// next pull-up skips ahead.
						requestData(""+(++pageNum));

					}
				});

	}
 
	private void requestData(String pageNo) {
		 
		PointLogRequestFilter pointLogRequestFilter=new PointLogRequestFilter((BaseParentActivity)getActivity());
		// flag "1" picks this fragment's log type, while the acquisition fragment sends "0". The
		// page size is fixed at 15, and all values are strings.
		pointLogRequestFilter.pointLogRequestBean.paras.flag="1";
		pointLogRequestFilter.pointLogRequestBean.paras.pageNo=pageNo;
		pointLogRequestFilter.pointLogRequestBean.paras.pageSize="15";
		 
		pointLogRequestFilter.offerErrorParams(rlBaseLayout);
		pointLogRequestFilter.setDebug(false);
		pointLogRequestFilter.isNeedEncrypt=true;
		pointLogRequestFilter.isNeedLoaddingLayout = true;
		pointLogRequestFilter.isTransparence = false;
		// The options above must be set before upLoaddingJson takes the bean and sendRequest
		// starts the call.
		pointLogRequestFilter.upLoaddingJson(pointLogRequestFilter.pointLogRequestBean);
		pointLogRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Pointlog>() {
			 
			@Override
			public void onSuccess(Pointlog result) {
				// Stopping the animation before the switch ensures it ends for every respCode,
				// even ones with no case.
				lvOrderList.onRefreshComplete();
				 
				// Integer.parseInt needs respCode to hold digits.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					MyIntegralActivity activity=(MyIntegralActivity)getActivity();
					// Skips the point-count update when the fragment is no longer attached and
					// getActivity() returns null.
					if (activity != null) {
						activity.IntegralCount(""+result.point_cnt);
					}
					if (pageNum == 1) {
						// For page 1, a null record list empties consumptionList and shows the
						// no-data view. Otherwise the server's list takes its place and gets a new
						// adapter.
						if (result.pointLogList.record == null) {
							consumptionList.clear();
							processList(consumptionList,"");
						} else {
							consumptionList = result.pointLogList.record;
							processList(result.pointLogList.record,"");
						}
					} else {

						// For later pages, both a null and an empty record list only show the "no
						// more data" popup, and the rows already listed stay.
						if (result.pointLogList.record == null) {
							centerShowPopwindow("没有更多数据了");
						} else if (result.pointLogList.record.size() == 0) {
							centerShowPopwindow("没有更多数据了");
						} else {
							// New rows go into the same list the adapter holds, followed by a
							// redraw. For example, 15 shown rows plus a full second page give 30
							// rows.
							for (int i = 0; i < result.pointLogList.record.size(); i++) {
								consumptionList.add(result.pointLogList.record.get(i));
							}
							if (integralRecordAdapter != null) {
								integralRecordAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				// These four codes all show the system-exception text. Other codes fall through to
				// default with no visible effect.
				case 3:
				case 100:
				case 101:
				case 330:
					centerShowPopwindow(ToolBox.getString(R.string.xitong_exception));
					break;
				default:
					break;
				}
			}
			@Override
			public void onFailed(View errorLayout, RequestError serverError,int failedType) {
				lvOrderList.onRefreshComplete();
				// On failure of any page, the no-network placeholder takes over the list view and
				// earlier rows are no longer displayed.
				processList(null,"noNet");
			}
		});
		 
	}

	

	private void centerShowPopwindow(String string) {
		// Builds the centered popup from item_popupwindow_simple at the x500 by y120 size, and
		// tvPopContent receives the message.
		CenterAlertViewUtil.createView(getActivity(),
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources()
				.getDimensionPixelOffset(R.dimen.x500), getResources()
				.getDimensionPixelOffset(R.dimen.y120));
		((TextView) CenterAlertViewUtil.getParentView().findViewById(
				R.id.tvPopContent)).setText(string);
		// Removing every pending callback first keeps an earlier popup's timer from closing this
		// one. A new dismissal is then posted for defaultDissmissTime.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent in Android, so the reused rootView is taken out of any
		// previous container before it is handed back.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Like the other three lifecycle overrides below, it calls super and then passes the event to
	 * VdsAgent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
