/*
 * Fragment that shows a paged list of point log records, requested with flag "0", in a
 * pull-to-refresh list. onCreate inflates the view and sets up the list, then requests page 1.
 * onCreateView returns that same cached view, detached from any old parent. Pull-down reloads page
 * 1, and pull-up increments pageNum and requests the next page. On success, page 1 replaces
 * acquisitionList through processList, which builds a new adapter; later pages append to that list
 * and notify the adapter. A failure shows a no-network placeholder. The host activity must be both
 * a BaseParentActivity and a MyIntegralActivity, because both casts happen during requests.
 */
package com.garbedor.zgtxmall.module.mine;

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
import com.garbedor.zgtxmall.network.javabean.OrderList;
import com.garbedor.zgtxmall.network.javabean.Pointlog;
import com.garbedor.zgtxmall.network.requestfilter.OrderListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PointLogRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得积分记录
 */
@Instrumented
public class AcquisitionIntegralFragment extends Fragment {
    private Intent intent;
    private View rootView;
    private PullToRefreshListView lvOrderList;
    /**
     * 1-based number of the last page requested. onSuccess compares it with 1 to choose between
     * replacing the list and appending to it.
     */
    int pageNum = 1;
    OrderListRequestFilter requestFilter;
    MyIntegralNoDataAdapter orderNoDataListAdapter;
    private RelativeLayout rlBaseLayout;
    public boolean isLoaddingTransparence = false;
    private Context mContext;
    private RadioButton rbConsumption;

    /**
     * Records gathered across pages. After a first page arrives it is the same list object that
     * was handed to IntegralRecordAdapter.
     */
    private List<Pointlog.Record> acquisitionList = new ArrayList<Pointlog.Record>();
    private AllOrderListAdapter orderListAdapter;
    private IntegralRecordAdapter integralRecordAdapter;

    private OrderList mResult;

    Handler mHandler = new Handler();

    /**
     * Android needs a public no-argument constructor to re-create the fragment from saved state.
     */
    public AcquisitionIntegralFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is already attached in onCreate, so getActivity() gives the hosting
        // activity.
        mContext = getActivity();
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    // 得到从上一个页面传来的值
    public void getDataFromOtherComponent() {

    }

    // 找到布局中的组件
    public void findViewFromLayout() {
        // Inflated in onCreate with no parent, before onCreateView runs, so the views exist for
        // the request made in processUIByNet.
        rootView = View.inflate(mContext, R.layout.activity_order_list, null);

        lvOrderList = (PullToRefreshListView) rootView.findViewById(R.id.lvOrderList);

        rlBaseLayout = (RelativeLayout) rootView.findViewById(R.id.rlBaseLayout);
    }

    // 处理除了联网数据除外的UI
    public void processUI() {
        pullToFresh();
    }

    /**
     * 处理获取到的积分记录
     *
     * @param items     获取到的积分记录
     * @param errorType 错误类型,网络请求出错时为noNet
     */
    private void processList(List<Pointlog.Record> items, String errorType) {
        // 当网络请求出错时
        if (items == null && errorType.equals("noNet")) {
            orderNoDataListAdapter = new MyIntegralNoDataAdapter(mContext, "noNet");
            lvOrderList.setAdapter(orderNoDataListAdapter);
            lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else if (items.size() > 0) {
            lvOrderList.setVisibility(View.VISIBLE);

            lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);

            integralRecordAdapter = new IntegralRecordAdapter(getActivity(), items, 0);
            lvOrderList.setAdapter(integralRecordAdapter);
        }
        else {
            // 当没有获取到积分记录(请求成功并获取不到)

            orderNoDataListAdapter = new MyIntegralNoDataAdapter(mContext, "");
            lvOrderList.setAdapter(orderNoDataListAdapter);
            lvOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    // 通过网络处理数据
    public void processUIByNet() {
        // 请求第一页
        requestData("1");
        pageNum = 1;
    }

    /**
     * 刷新
     */
    private void pullToFresh() {

        // In this library getLoadingLayoutProxy(includeStart, includeEnd) picks a header or
        // footer. (false, true) styles the pull-up footer, and (true, false) below styles the
        // pull-down header.
        lvOrderList.setBackgroundColor(getResources().getColor(R.color.white));
        lvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrderList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        lvOrderList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        lvOrderList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        lvOrderList.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.drawable.item_loading));

        lvOrderList.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.item_loading));
        lvOrderList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        lvOrderList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        lvOrderList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Item clicks are only reported to the analytics agent; tapping a record does not
                // navigate anywhere.
                VdsAgent.onItemClick(this, parent, arg1, position, arg3);
            }
        });

        lvOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first load pageNum is 1, so a pull-up makes it 2 and requests
                // "2". A pull-down sets it back to 1.
                requestData((++pageNum) + "");
            }
        });
    }

    /**
     * 通过网络请求获取积分记录
     *
     * @param pagenum 请求的页码
     */
    private void requestData(String pagenum) {
        PointLogRequestFilter pointLogRequestFilter = new PointLogRequestFilter((BaseParentActivity) getActivity());
        pointLogRequestFilter.pointLogRequestBean.paras.flag = "0";
        pointLogRequestFilter.pointLogRequestBean.paras.pageNo = pagenum;
        // Each page asks for 15 records.
        pointLogRequestFilter.pointLogRequestBean.paras.pageSize = "15";
        pointLogRequestFilter.offerErrorParams(rlBaseLayout);
        pointLogRequestFilter.setDebug(false);
        pointLogRequestFilter.isNeedEncrypt = true;
        pointLogRequestFilter.isNeedLoaddingLayout = true;
        pointLogRequestFilter.isNeedNoNetLayout = true;
        pointLogRequestFilter.isTransparence = false;

        // The bean's parameters must be filled in before upLoaddingJson is called and the request
        // is sent.
        pointLogRequestFilter.upLoaddingJson(pointLogRequestFilter.pointLogRequestBean);
        pointLogRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Pointlog>() {

            @Override
            public void onSuccess(Pointlog result) {

                // Called before inspecting respCode, so the pull indicator resets for every
                // response, including error codes.
                lvOrderList.onRefreshComplete();

                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Passes the total point count to the host activity on every successful
                        // page.
                        MyIntegralActivity act =(MyIntegralActivity)getActivity();
                        act.IntegralCount(result.point_cnt+"");
                        if (pageNum == 1) { // 是否为第一页
                            // 判断有没有数据回来，有就显示数据，没有就显示没有数据
                            if (result.pointLogList.record == null) {
                                acquisitionList.clear();
                                processList(acquisitionList, "");
                            }
                            else {
                                acquisitionList =result.pointLogList.record;
                                processList(result.pointLogList.record, "");
                            }
                        }
                        else {
                            // A later page with a null or empty record list leaves the list
                            // unchanged and only shows a popup.
                            if (result.pointLogList.record == null) {
                                centerShowPopwindow("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                            }
                            else {
                                if (result.pointLogList.record.size() == 0) {
                                    centerShowPopwindow("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                                }
                                else {
                                    for (int i = 0; i < result.pointLogList.record.size(); i++) {
                                        acquisitionList.add(result.pointLogList.record.get(i));
                                    }
                                    // The adapter exists only after a first page with records, so
                                    // an append before that notifies nothing.
                                    if (integralRecordAdapter != null) {
                                        integralRecordAdapter.notifyDataSetChanged();
                                    }


                                }
                            }
                        }

                        break;
                    // Codes 100, 101, 330 and 3 share one popup message. Any other non-zero code
                    // is ignored apart from the refresh reset above.
                    case 100:
                    case 101:
                    case 330:
                    case 3:
                        centerShowPopwindow("\u60a8\u7684\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d4008-654321");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(View v, RequestError sError, int accessType) {

                lvOrderList.onRefreshComplete();
                // 请求数据失败
                processList(null, "noNet");

            }
        });
    }

    /**
     * Builds a centered dialog sized from the x500 and y120 dimensions, fills in the text and
     * schedules its dismissal after defaultDissmissTime.
     */
    private void centerShowPopwindow(String content) {
        CenterAlertViewUtil.createView(getActivity(), R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y120));

        TextView tv = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tv.setText(content);

        // Drops any earlier dismiss timer so it cannot close this newer popup early; only the
        // latest popup's timer remains.
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * rootView outlives the fragment's view lifecycle. When the view is requested again it must
     * first be removed from its old parent, because a View can have only one parent and adding it
     * to a second one throws IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * This override and the following lifecycle and visibility overrides call super first, then
     * report the change to GrowingIO's VdsAgent.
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
