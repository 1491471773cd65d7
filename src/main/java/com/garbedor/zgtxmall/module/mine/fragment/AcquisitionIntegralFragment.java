/*
 * Shows a paged list of point-log records requested with flag 0 in a pull-to-refresh list whose
 * view is built once in onCreate. onCreate inflates the layout, sets the pull labels and
 * listeners, then loads page 1. Pulling down reloads page 1, and pulling up requests the next
 * page. Each successful response stops the refresh animation, pushes point_cnt to the hosting
 * MyIntegralActivity, and then either replaces the list (page 1) or appends to acquisitionList
 * (later pages). pageNum is the shared state that tells the response handler which of the two to
 * do, and a failed request swaps in a no-network placeholder adapter.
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
public class AcquisitionIntegralFragment extends Fragment {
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
	 * Last page number requested. A value of 1 makes the next successful response replace the
	 * list; anything higher makes it append.
	 */
	int pageNum = 1;
	private OrderList mResult;
	/**
	 * Records shown so far. After page 1 it is the same list object that was passed to the
	 * IntegralRecordAdapter constructor, so later pages are added here rather than to a new list.
	 */
	private List<Pointlog.Record> acquisitionList = new ArrayList<Pointlog.Record>();
	
	/**
	 * Schedules the delayed popup dismissal in centerShowPopwindow.
	 */
	Handler mHandler = new Handler();

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
		// Order matters: the views must exist before processUI configures them and before
		// processUIByNet's request uses rlBaseLayout and lvOrderList.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	public void getDataFromOtherComponent() {

	}

	public void findViewFromLayout() {
		// Inflated without a parent here in onCreate, not in onCreateView, so the same view and
		// its list state are reused each time the fragment's view is recreated.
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
		// There are three outcomes. A failed request (null list with "noNet") shows the no-network
		// placeholder, a non-empty list shows the records, and an empty list shows the no-data
		// placeholder. Both placeholders limit the list to pull-down, so the user can retry but
		// not page further; the records branch turns both directions back on.
		if(record == null&&error.equals("noNet")){
			orderNoDataListAdapter=new MyIntegralNoDataAdapter(mContext,"noNet");
			lvOrderList.setAdapter(orderNoDataListAdapter);
			lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else if (record.size() > 0) {
			lvOrderList.setVisibility(View.VISIBLE);
 
			lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
			// The third argument is 0 here; the consumption fragment passes 1 for its list.
			integralRecordAdapter = new IntegralRecordAdapter(getActivity(),record,0);
			lvOrderList.setAdapter(integralRecordAdapter);
		} else {
			orderNoDataListAdapter=new MyIntegralNoDataAdapter(mContext,"");
			lvOrderList.setAdapter(orderNoDataListAdapter);
			lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
 
		}
	}

	public void processUIByNet() {
		// pageNum is reset after the request is issued. The response handler reads it to choose
		// between replacing and appending, so it must be 1 by the time page 1 is handled.
		requestData("1");
		pageNum = 1;
	}
 
 
	private void pullToFresh() {
		lvOrderList.setBackgroundColor(getResources().getColor(R.color.white));
		// The end (pull-up) proxy gets the load-more strings and the start (pull-down) proxy gets
		// the refresh strings. Both share the item_loading drawable.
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
				// Item taps are only reported to the VdsAgent instrumentation; no other action
				// follows.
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
						// Pre-increments, so the first pull-up after a reload sends "2" and the
						// next sends "3". If that page fails or comes back empty, pageNum keeps
						// the advanced value and the next pull-up asks for the page after it.
						requestData(""+(++pageNum));

					}
				});

	}
 
	private void requestData(String pageNo) {
		 
		PointLogRequestFilter pointLogRequestFilter=new PointLogRequestFilter((BaseParentActivity)getActivity());
		// flag "0" selects this fragment's log type, while the consumption fragment sends "1".
		// Page number and page size of 15 also travel as strings.
		pointLogRequestFilter.pointLogRequestBean.paras.flag="0";
		pointLogRequestFilter.pointLogRequestBean.paras.pageNo=pageNo;
		pointLogRequestFilter.pointLogRequestBean.paras.pageSize="15";
		 
		pointLogRequestFilter.offerErrorParams(rlBaseLayout);
		pointLogRequestFilter.setDebug(false);
		pointLogRequestFilter.isNeedEncrypt=true;
		pointLogRequestFilter.isNeedLoaddingLayout = true;
		pointLogRequestFilter.isNeedNoNetLayout = true;
		pointLogRequestFilter.isTransparence = false;
		// All request options are set before the bean is handed to upLoaddingJson and the request
		// is sent.
		pointLogRequestFilter.upLoaddingJson(pointLogRequestFilter.pointLogRequestBean);
		pointLogRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Pointlog>() {
			 
			@Override
			public void onSuccess(Pointlog result) {
				// Ends the pull animation first so it stops whatever respCode turns out to be,
				// including codes the switch ignores.
				lvOrderList.onRefreshComplete();
				 
				// respCode must be a numeric string for Integer.parseInt.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					MyIntegralActivity activity=(MyIntegralActivity)getActivity();
					// getActivity() can be null once the fragment is detached, so the point total
					// is pushed only while the activity is present.
					if (activity != null) {
						activity.IntegralCount(""+result.point_cnt);
					}
					if (pageNum == 1) {
						// Page 1: a null record list clears the old rows and shows the no-data
						// placeholder. Otherwise the response list becomes acquisitionList and is
						// shown through a fresh adapter.
						if (result.pointLogList.record == null) {
							acquisitionList.clear();
							processList(acquisitionList,"");
						} else {
							acquisitionList = result.pointLogList.record;
							processList(result.pointLogList.record,"");
						}
					} else {

						// Later pages: a null or empty page only shows a "no more data" popup and
						// leaves the current rows as they are.
						if (result.pointLogList.record == null) {
							centerShowPopwindow("没有更多数据了");
						} else if (result.pointLogList.record.size() == 0) {
							centerShowPopwindow("没有更多数据了");
						} else {
							// Appends into the list the current adapter was built with, then
							// notifies it. With 15 rows shown and a full page 2, the list grows to
							// 30 rows without a new adapter.
							for (int i = 0; i < result.pointLogList.record.size(); i++) {
								acquisitionList.add(result.pointLogList.record.get(i));
							}
							if (integralRecordAdapter != null) {
								integralRecordAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				// These four codes share the system-exception popup. Any other non-zero code does
				// nothing beyond stopping the animation.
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
				// A failure on any page replaces the adapter with the no-network placeholder, so
				// rows already shown leave the list view.
				processList(null,"noNet");
			}
		});
		 
	}

	

	private void centerShowPopwindow(String string) {
		// Builds a centered popup from item_popupwindow_simple, sized by the x500 and y120
		// dimensions, and puts the message in tvPopContent.
		CenterAlertViewUtil.createView(getActivity(),
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources()
				.getDimensionPixelOffset(R.dimen.x500), getResources()
				.getDimensionPixelOffset(R.dimen.y120));
		((TextView) CenterAlertViewUtil.getParentView().findViewById(
				R.id.tvPopContent)).setText(string);
		// Clears any pending dismissal from an earlier popup so it cannot close this one early,
		// then schedules this one to close after defaultDissmissTime.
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

		// rootView was built in onCreate and may still be attached to an earlier container.
		// Android refuses to add a view that already has a parent, so it is detached before being
		// returned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * This and the next three overrides run the normal lifecycle step first, then report the same
	 * event to VdsAgent.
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
