/*
 * Shows the user's orders with status "0,1" in a pull-to-refresh list, loading them from the
 * server 15 orders per page. The view tree is built once in onCreate and reused by onCreateView.
 * Becoming visible schedules processUIByNet after 500 ms, which resets to page 1 and rebuilds the
 * adapter. A pull-up calls loadMore, which appends the next page into the same static
 * currentOrderList the adapter reads. A local "Refresh" broadcast, order cancellation and payment
 * success all trigger the same first-page reload, while one Handler ends the refresh indicator and
 * dismisses popups.
 */
package com.garbedor.zgtxmall.module.order.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.garbedor.zgtxmall.common.adapter.OrderListNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.network.javabean.OrderList;
import com.garbedor.zgtxmall.network.requestfilter.OrderListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageQueryRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageSettingRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面
 */
@Instrumented
public class CheckPendingFragment extends Fragment implements AllOrderListAdapter.OnCancelOrderListener,
        AllOrderListAdapter.OnOrderPaySuccessListener {

    private final static String TAG = "Update";

    private View rootView;

    /**
     * 标记当前页数
     */
    int pageNum = 1;

    private Intent intent;
    /**
     * 当前显示的订单列表
     */
    private static List<OrderList.Orders> currentOrderList = new ArrayList<OrderList.Orders>();

    private Context mContext;
    private PullToRefreshListView lvOrderList;
    private RelativeLayout rlBaseLayout;

    /**
     * 注册的广播接收者
     */
    private BroadcastReceiver myBroadcastReciver;

    private PushMessageQueryRequestFilter pushRequestFilter;
    private PushMessageSettingRequestFilter pushSettingrequestFilter;

    private AllOrderListAdapter orderListAdapter;
    /**
     * 数据为空时候显示
     */
    OrderListNoDataAdapter orderNoDataListAdapter;
    /**
     * 请求过滤类
     */
    OrderListRequestFilter requestFilter;

    /**
     * 订单列表返回数据
     */
    private OrderList mResult;

    private boolean listInitOver;

    private long pageStartTime;

    private String rsa;
    private String encryptContent;
    private LocalBroadcastManager localBroadcastManager;
    private boolean isOrderPay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Taken once at creation, and onPause measures time from here, so each reported duration
        // runs from creation to that pause rather than from the latest time the page became
        // visible.
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        getDataFromOtherComponent();
        // Views must exist before processUI, because pullToFresh and every later callback use
        // lvOrderList and rlBaseLayout; the view is inflated here rather than in onCreateView.
        findViewFromLayout();
        processUI();

    }

    /**
     * Logs one system setting, read with a default of 0, and returns true whatever that value is.
     */
    private boolean getSystemPush() {
        Log.i("系统", "" + Settings.System.getInt(mContext.getContentResolver(), Settings.System.WIFI_STATIC_DNS2, 0));
        return true;
    }

    public void getDataFromOtherComponent() {

    }

    /**
     * 绑定控件操作
     */
    public void findViewFromLayout() {
        // Inflated with no parent so the same view object can be returned from every onCreateView
        // call.
        rootView = View.inflate(mContext, R.layout.activity_order_list, null);
        lvOrderList = (PullToRefreshListView) rootView.findViewById(R.id.lvOrderList);
        rlBaseLayout = (RelativeLayout) rootView.findViewById(R.id.rlBaseLayout);
    }

    public void processUI() {

        pullToFresh();
        processBroadcast();
    }


    /**
     * 设置广播接收者
     */
    private void processBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter filter = new IntentFilter();
        filter.addAction("Refresh");
        // Reloads only when Constants.CheckPending is already true and the fragment is marked
        // visible to the user, so a broadcast arriving while this tab is hidden is ignored and the
        // runnable posted on becoming visible does the reload instead.
        myBroadcastReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constants.CheckPending &&
                                getUserVisibleHint()) {
                    Constants.CheckPending = true;
                    processUIByNet();
                }
            }
        };
        // Stays registered for the fragment's lifetime and is removed in onDestroy; the anonymous
        // receiver holds a reference to this fragment until then.
        localBroadcastManager.registerReceiver(myBroadcastReciver, filter);

    }

    /**
     * Chooses the list adapter. The no-network branch needs both a null list and the "noNet" tag;
     * otherwise the choice rests on mResult.sumOrderCnt, so mResult must already have been set by
     * a successful first-page load. Example: sumOrderCnt 3 shows the orders with pulling in both
     * directions, while sumOrderCnt 0 shows the empty view with pull-down only, so no further page
     * can be requested.
     */
    private void processList(List<OrderList.Orders> orderlist, String fromWhere) {

        if (orderlist == null && fromWhere.equals("noNet")) {
            orderNoDataListAdapter = new OrderListNoDataAdapter(mContext, "noNet");
            lvOrderList.setAdapter(orderNoDataListAdapter);
            lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (mResult.sumOrderCnt > 0) {
            lvOrderList.setVisibility(View.VISIBLE);
            lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
            // The adapter keeps this list reference, so items that loadMore adds to the same list
            // appear after notifyDataSetChanged without building a new adapter.
            orderListAdapter = new AllOrderListAdapter(mContext, currentOrderList, this, this, rlBaseLayout);
            lvOrderList.setAdapter(orderListAdapter);
        } else {
            orderNoDataListAdapter = new OrderListNoDataAdapter(mContext, "");
            lvOrderList.setAdapter(orderNoDataListAdapter);
            lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public void processUIByNet() {
        Log.e("maaa", "1");
        // Resets paging so that the next pull-up asks for page 2.
        pageNum = 1;
        requestFilter = new OrderListRequestFilter((BaseParentActivity) mContext);
        requestFilter.requestBean.paras.pageNum = 1;
        requestFilter.requestBean.paras.pageSize = 15;
        // Same status filter and page size as loadMore, so appended pages continue this query.
        requestFilter.requestBean.paras.orderStatus = "0,1";
        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.setDebug(false);
        requestFilter.isNeedEncrypt = true;
        requestFilter.offerErrorParams(rlBaseLayout);
        requestFilter.isNeedLoaddingLayout = true;
        // Follows isLoaddingTransparence, which is false until the first pull and is then left
        // true by both pull handlers.
        requestFilter.isTransparence = isLoaddingTransparence;
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<OrderList>() {
            @Override
            public void onSuccess(OrderList result) {
                // Ends the pull indicator for every response code, not only for success.
                lvOrderList.onRefreshComplete();
                switch (result.respCode) {
                    case 0:
                        mResult = result;

                        Log.i("orderLIstresult", "respcode:" + mResult.respCode + " | message:" + mResult.message + "| count: " + mResult.sumOrderCnt);

                        // Replaces the shared list object instead of clearing it, so an existing
                        // adapter no longer sees it, which is why processList builds a new
                        // adapter.
                        currentOrderList = mResult.orderInfoList;
                        processList(currentOrderList, "");
                        // Once a first page has loaded, every notification this app has posted is
                        // cancelled.
                        NotificationManager nm = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
                        nm.cancelAll();
                        break;
                    // Codes 3, 99, 100, 101 and 200 all show the same account-problem popup and
                    // leave the list unchanged; any other nonzero code does nothing.
                    case 3:

                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");

                        break;
                    case 99:
                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");

                        break;
                    case 100:
                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");

                        break;
                    case 101:
                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");
                        break;
                    case 200:
                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError,
                                 int failedType) {
                // Swaps in the no-network view, which allows only pull-down, so the user retries
                // with a fresh first-page load.
                processList(null, "noNet");
                Message msg = new android.os.Message();
                // MSG_REFRESH_COMPLETE is 0, and the handler below reacts only to that value. The one-second
                // delay lets the refresh indicator end after the placeholder is shown.
                msg.what = MSG_REFRESH_COMPLETE;
                handler.sendMessageDelayed(msg, 1000l);
            }
        });


    }

    /**
     * Shows a centered popup with the given text and hides it after
     * CenterAlertViewUtil.defaultDissmissTime.
     */
    private void centerShowPopwindow(String content) {
        CenterAlertViewUtil.createView(mContext, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        ((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(content);
        // Clears every pending message and callback on the shared handler first, including the
        // delayed reload posted by setUserVisibleHint and any pending refresh-complete message, so
        // only the latest dismiss timer remains.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    @Override
    public void OnCancelOrder(boolean isCancel) {
        if (isCancel) {
            processUIByNet();
        }
    }

    @Override
    public void onOrderPaySuccess(boolean isSuccess) {
        if (isSuccess) {
            Log.i("订单支付成功", "刷新");
            isOrderPay = isSuccess;
            processUIByNet();
            orderListAdapter.notifyDataSetChanged();
        }
    }

    private void pullToFresh() {
        /**
         * 配置刷新
         */
        lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrderList.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.pull_to_load));
        lvOrderList.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.loading));
        lvOrderList.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.release_to_load));
        // A missing drawable only loses the custom header icon; the labels below are still set.
        try {
            Drawable reFreshDrawable = mContext.getResources().getDrawable(R.drawable.refresh_btn_n);
            lvOrderList.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        lvOrderList.getLoadingLayoutProxy(true, false)
                .setPullLabel(getString(R.string.pull_to_fresh));
        lvOrderList.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel(getString(R.string.freshing));
        lvOrderList.getLoadingLayoutProxy(true, false)
                .setReleaseLabel(getString(R.string.release_to_fresh));

        // Item clicks are only reported to the analytics agent; nothing else happens on a click.
        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });

        lvOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoaddingTransparence = true;
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoaddingTransparence = true;
                // Pre-increment: after a first load pageNum is 1, so the first pull-up requests
                // page 2 and leaves pageNum at 2; a later pull-down resets it to 1.
                loadMore(++pageNum);
            }
        });
    }

    /**
     * 处理listview到底隐藏加载更多
     */
    private void listviewHideLoad() {
        trueListView = lvOrderList.getRefreshableView();
        int lastVisiblePosition = trueListView.getLastVisiblePosition();
        int bottom = trueListView.getBottom();
        int lastVisibleIndex = orderListAdapter.getCount() - 1;
        View lastVisibleChild = (View) trueListView.getItemAtPosition(lastVisibleIndex);
        int lastVisibleChildBottom = lastVisibleChild.getBottom();
    }

    private ListView trueListView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests one more page with the same filter and appends it to currentOrderList. Unlike
     * processUIByNet it sets the token id explicitly and leaves the encryption and loading-layout
     * flags as the request filter has them. The page number advanced by the pull-up handler is
     * kept on failure or on an empty page.
     */
    private void loadMore(int newPageNum) {

        requestFilter = new OrderListRequestFilter((BaseParentActivity) mContext);
        requestFilter.requestBean.tokenId = requestFilter.getTokenId();
        requestFilter.requestBean.paras.pageNum = newPageNum;
        requestFilter.requestBean.paras.pageSize = 15;
        requestFilter.requestBean.paras.orderStatus = "0,1";

        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.isTransparence = isLoaddingTransparence;
        requestFilter.offerErrorParams(rlBaseLayout);

        requestFilter.setDebug(false);
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<OrderList>() {
            @Override
            public void onSuccess(OrderList result) {


                switch (result.respCode) {
                    case 0:

                        // Ends the pull-up indicator before the returned list is inspected.
                        lvOrderList.onRefreshComplete();
                        // A null list means there is no further page: after 2000 ms the indicator
                        // is ended again and a no-more-data popup appears.
                        if (result.orderInfoList == null) {
                            lvOrderList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lvOrderList.onRefreshComplete();
                                    centerShowPopwindow("没有更多数据了");
                                }
                            }, 2000l);
                        } else {
                            // A zero total also shows the popup, but any returned items are still
                            // appended below.
                            if (result.sumOrderCnt == 0) {
                                centerShowPopwindow("没有更多数据了");
                            }
                            Log.i("orderLIstresult", "respcode:" + result.respCode + " | message:" + result.message + "| count: " + result.sumOrderCnt + " | listsize" + result.orderInfoList.size());
                            for (int i = 0; i < result.orderInfoList.size(); i++) {
                                currentOrderList.add(result.orderInfoList.get(i));
                            }
                            // The adapter exists only after a first load with sumOrderCnt above 0;
                            // without it the items are stored in the list but not redrawn.
                            if (orderListAdapter != null) {
                                orderListAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 3:

                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");

                        break;
                    case 99:

                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");

                        break;
                    case 100:

                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");
                        break;
                    case 101:
                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");

                        break;
                    case 200:
                        centerShowPopwindow("您的账户异常，请联系客服4000-000000");

                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError,
                                 int failedType) {
                // Also swaps in the no-network view, so pages already loaded vanish from the
                // screen although they stay in currentOrderList.
                processList(null, "noNet");
                Message msg = new android.os.Message();
                msg.what = MSG_REFRESH_COMPLETE;
                handler.sendMessageDelayed(msg, 1000l);
            }
        });
    }

    public boolean isLoaddingTransparence = false;

    static final int MSG_REFRESH_COMPLETE = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment, and shared by the
     * refresh-complete messages, the visibility runnable and popup dismissal.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_COMPLETE:
                    lvOrderList.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sets Constants.CheckPending before reloading, which also lets later "Refresh" broadcasts act
     * while this page is visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Constants.CheckPending = true;
            processUIByNet();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same view is returned on every view recreation, so it is first detached from any
        // previous container, because adding a view that still has a parent throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        Log.i("待审核页面setUserVisibleHint", isVisibleToUser + "");
        if (isVisibleToUser) {
            // If visibility is lost within 500 ms, the else branch removes this runnable and no
            // request is sent.
            handler.postDelayed(runnable, 500);

        } else {
            handler.removeCallbacks(runnable);

        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        // Duration is the difference of two values from MyDateUtils, narrowed to int for the
        // statistics call.
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        long durationTime = pageEndTime - pageStartTime;
        MobUtil.MobStatistics(getActivity(), 1, "duration_orderDetail_pendingAudit", (int) durationTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in processBroadcast; without it the receiver would keep this
        // fragment reachable after destruction.
        localBroadcastManager.unregisterReceiver(myBroadcastReciver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

}
