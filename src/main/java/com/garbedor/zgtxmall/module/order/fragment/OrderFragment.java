/*
 * Shows the user's orders for one status tab at a time in a pull-to-refresh list, loaded page by
 * page through OrderListRequestFilter. The index in tab picks the STATUS value to send and the
 * Constants refresh flag to consume. Each load clears that flag and remembers its tab, so a reply
 * that arrives after the user switches tabs is dropped. showList switches between an empty-state
 * adapter, which allows only pull-down, and the order adapter, which allows both directions. The
 * adapter's cancel and pay callbacks reload the first page.
 */
package com.garbedor.zgtxmall.module.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.AllOrderListAdapter;
import com.garbedor.zgtxmall.common.adapter.OrderListNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseFragment;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.OrderList;
import com.garbedor.zgtxmall.network.requestfilter.OrderListRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单 (the orders tab of HomeActivity): order-state tabs over one order list. The tabs are 全部,
 * then the sub-pages that Constants.orderFragment numbers: 0 待审核 (states 0 and 1, as
 * CheckPendingFragment asks), 1 待付款 (2), 2 待发货 (3), 3 待收货 (4). Entering from the home tab
 * bar sets Constants.ForceToAllFragment, which shows 全部. A tab loads its first page each time it is
 * chosen; pulling up appends the next page. The flags Constants.AllOrder, CheckPending, NoPayment,
 * SendOut and Receiving ask the tab they name to load again when the page comes back.
 */
public class OrderFragment extends BaseFragment implements HomeActivity.OnHomeActivityChangedOrder,
		AllOrderListAdapter.OnCancelOrderListener, AllOrderListAdapter.OnOrderPaySuccessListener {

	/**
	 * Indexed by tab: entry 0 leaves orderStatus null for 全部, and the others are the
	 * comma-separated status codes of their tab.
	 */
	private static final String[] STATUS = { null, "0,1", "2", "3", "4" };
	private static final int PAGE_SIZE = 15;

	private RadioGroup rgOrderState;
	private PullToRefreshListView lvOrderList;
	private RelativeLayout rlBaseLayout;
	private final List<OrderList.Orders> orders = new ArrayList<>();
	private AllOrderListAdapter orderListAdapter;
	/**
	 * Stays -1 until a tab is chosen; onResume skips reloading while it is -1, and the radio
	 * listener compares against it so that re-checking the current tab does nothing.
	 */
	private int tab = -1;
	/**
	 * Last page that came back with rows (or 1 after a first-page load); pull-up asks for pageNum
	 * + 1.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_order, container, false);
		rgOrderState = (RadioGroup) rootView.findViewById(R.id.rgOrderState);
		lvOrderList = (PullToRefreshListView) rootView.findViewById(R.id.lvOrderList);
		rlBaseLayout = (RelativeLayout) rootView.findViewById(R.id.rlBaseLayout);
		// Starts with pull-down only; showList widens it to BOTH once there are orders to page
		// through.
		lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(pageNum + 1);
			}
		});
		rgOrderState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's position among the group's children is the tab index, so
				// the layout must keep the buttons as direct children in STATUS order.
				int index = group.indexOfChild(group.findViewById(checkedId));
				// showAskedTab sets tab before it checks the button, so this listener sees index
				// == tab and the tab is not loaded twice.
				if (index >= 0 && index != tab) {
					tab = index;
					load(1);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showAskedTab();
	}

	/** 主页点击工单切换 */
	@Override
	public void setOnHomeActivityChangedOrder() {
		// Null until onCreateView has run; a call that arrives earlier is skipped, and
		// onActivityCreated shows the asked tab once the views exist.
		if (rgOrderState != null) {
			showAskedTab();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showAskedTab();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the shown tab's flag was set; reading the flag clears it, so each
		// request causes one reload.
		if (tab >= 0 && !isHidden() && takeRefreshFlag(tab)) {
			load(1);
		}
	}

	/** Chooses the tab that Constants ask for and loads it. */
	private void showAskedTab() {
		// ForceToAllFragment wins and is cleared at once, so later calls follow orderFragment
		// again. Otherwise the page number is clamped to 0..3 and shifted past 全部: 2 gives tab 3
		// (待发货), -5 gives 1 and 9 gives 4.
		int asked = Constants.ForceToAllFragment ? 0 : Math.min(Math.max(Constants.orderFragment, 0), 3) + 1;
		Constants.ForceToAllFragment = false;
		tab = asked;
		((RadioButton) rgOrderState.getChildAt(asked)).setChecked(true);
		load(1);
	}

	/** Reads and clears the refresh flag of a tab. */
	private boolean takeRefreshFlag(int tab) {
		boolean flag;
		switch (tab) {
		case 0:
			flag = Constants.AllOrder;
			Constants.AllOrder = false;
			break;
		case 1:
			flag = Constants.CheckPending;
			Constants.CheckPending = false;
			break;
		case 2:
			flag = Constants.NoPayment;
			Constants.NoPayment = false;
			break;
		case 3:
			flag = Constants.SendOut;
			Constants.SendOut = false;
			break;
		// Covers tab 4 and any other value.
		default:
			flag = Constants.Receiving;
			Constants.Receiving = false;
			break;
		}
		return flag;
	}

	/** Loads a page of the current tab's orders; page 1 replaces the list, later pages append. */
	private void load(final int page) {
		// Any load counts as the refresh a flag asked for, so a later onResume does not repeat it.
		takeRefreshFlag(tab);
		// Captured so the reply can tell whether the user has since moved to another tab.
		final int loadingTab = tab;
		OrderListRequestFilter requestFilter = new OrderListRequestFilter((BaseParentActivity) getActivity());
		requestFilter.requestBean.paras.pageNum = page;
		requestFilter.requestBean.paras.pageSize = PAGE_SIZE;
		requestFilter.requestBean.paras.orderStatus = STATUS[tab];
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.setDebug(false);
		requestFilter.isNeedEncrypt = true;
		requestFilter.offerErrorParams(rlBaseLayout);
		// The full loading layout is shown only for a first page; paging keeps the current rows
		// visible.
		requestFilter.isNeedLoaddingLayout = page == 1;
		requestFilter.isTransparence = true;
		requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<OrderList>() {
			@Override
			public void onSuccess(OrderList result) {
				// The refresh indicator is stopped before the stale-tab check so it never keeps
				// spinning after a dropped reply.
				lvOrderList.onRefreshComplete();
				// A reply for a tab that is no longer chosen is dropped.
				if (loadingTab != tab || getActivity() == null) {
					return;
				}
				// A non-zero respCode shows the popup and leaves the list as it was.
				if (result.respCode != 0) {
					centerShowPopwindow("您的账户异常，请联系客服4000-000000");
					return;
				}
				if (page == 1) {
					orders.clear();
				}
				if (result.orderInfoList != null) {
					orders.addAll(result.orderInfoList);
				}
				// An empty later page does not advance pageNum, so the next pull-up asks for the
				// same page again: with pageNum 3 and page 4 empty, the next pull asks for 4
				// again.
				if (page > 1 && (result.orderInfoList == null || result.orderInfoList.isEmpty())) {
					centerShowPopwindow("没有更多数据了");
				} else {
					pageNum = page;
				}
				showList();
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				lvOrderList.onRefreshComplete();
				// A failed later page keeps the rows already shown. Only a failed first page
				// replaces the list with the no-network view and drops the adapter, so the next
				// success builds a fresh one.
				if (loadingTab == tab && getActivity() != null && page == 1) {
					orderListAdapter = null;
					lvOrderList.setAdapter(new OrderListNoDataAdapter(getActivity(), "noNet"));
					lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		});
	}

	private void showList() {
		if (orders.isEmpty()) {
			// The adapter is dropped because setAdapter replaced it; the next non-empty result
			// must build and attach a new one.
			orderListAdapter = null;
			lvOrderList.setAdapter(new OrderListNoDataAdapter(getActivity(), ""));
			lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (orderListAdapter == null) {
			// The adapter is given the same orders list, so later appends need only
			// notifyDataSetChanged.
			orderListAdapter = new AllOrderListAdapter(getActivity(), orders, this, this, rlBaseLayout);
			lvOrderList.setAdapter(orderListAdapter);
			lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			orderListAdapter.notifyDataSetChanged();
		}
	}

	private void centerShowPopwindow(String content) {
		CenterAlertViewUtil.createView(getActivity(), R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(content);
		// Posted on the list view so the popup closes itself after the helper's default time.
		lvOrderList.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	@Override
	public void OnCancelOrder(boolean isCancel) {
		if (isCancel) {
			// A cancelled order changes the lists, so page 1 of the current tab is loaded again.
			load(1);
		}
	}

	@Override
	public void onOrderPaySuccess(boolean isSuccess) {
		if (isSuccess) {
			// After a successful payment the order moves to another status, so the current tab
			// reloads from page 1.
			load(1);
		}
	}
}
