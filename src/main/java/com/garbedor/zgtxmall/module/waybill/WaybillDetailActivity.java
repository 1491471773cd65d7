/*
 * Shows the logistics tracking for one waybill, whose number arrives in the Intent extra
 * "wayBillNo". onCreate runs the BaseActivity steps in a fixed order: it reads the extra, finds
 * the views, wires the back, call and pull-to-refresh controls, and then sends a WayBillQuery
 * request. For respCode 0 with a non-empty list, it shows the detail panel and rebuilds the
 * timeline rows in llDataList; for an empty or null list it shows the no-information text instead.
 * A pull-to-refresh sends the request again. wayHandler then ends the refresh animation after a
 * fixed delay, whatever the state of the response.
 */
package com.garbedor.zgtxmall.module.waybill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CallServiceUtil;
import com.garbedor.zgtxmall.common.view.pulltofresh.PullToRefreshLayoutOnlyFreshDown;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.WayBillQuery;
import com.garbedor.zgtxmall.network.requestfilter.WayBillQueryRequestFilter;

import java.util.List;

/**
 * 运单详情
 */
public class WaybillDetailActivity extends BaseActivity {

    private RelativeLayout rootView;
    private String wayBillNo;//运单号

    private ImageView ivBack;//返回
    private TextView tvNoDetail;//查无物流信息
    private LinearLayout llDetail;//详细信息显示
    private RelativeLayout rlExpress;//快递
    private LinearLayout llDataList;//物流数据列表

    private TextView tvNumber;//运单号
    private TextView tvExpressName;//物流名称
    private TextView tvContinueSearch;//继续查询
    private ImageView ivCallExpress;//匹配快递

    /**
     * Taken from driverTel of the entries in processLogisticsData; the last entry with a non-empty
     * driver sets it.
     */
    private String expressPhone;//快递电话

    private PullToRefreshLayoutOnlyFreshDown refresh_view;

    /**
     * Created during activity construction on the main thread, so messages run on the UI thread;
     * what 0 ends the pull-to-refresh.
     */
    Handler wayHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    refresh_view.refreshFinish(0);
                    break;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_detail);
        // wayBillNo must be read before processUI shows it and before processUIByNet sends it, and
        // views must be found before any listener is attached.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * 获取上个页面数据
     */
    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        // Without extras, wayBillNo stays null, so tvNumber shows empty text and the request
        // carries a null number.
        if (intent.getExtras() != null) {
            wayBillNo = intent.getStringExtra("wayBillNo");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 寻找控件
     */
    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);
        llDataList = (LinearLayout) findViewById(R.id.llDataList);
        tvContinueSearch = (TextView) findViewById(R.id.tvContinueSearch);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        ivCallExpress = (ImageView) findViewById(R.id.ivCallExpress);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvNoDetail = (TextView) findViewById(R.id.tvNoDetail);
        tvExpressName = (TextView) findViewById(R.id.tvExpressName);
        rlExpress = (RelativeLayout) findViewById(R.id.rlExpress);
        refresh_view = (PullToRefreshLayoutOnlyFreshDown)findViewById(R.id.refresh_view);
    }

    /**
     * 处理UI
     */
    @Override
    public void processUI() {
        processBack();
        processContinSearch();
        processCallExpress();
        pullToFresh();

    }

    /**
     *  刷新
     */
    private void pullToFresh() {
        refresh_view.setOnRefreshListener(new PullToRefreshLayoutOnlyFreshDown.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayoutOnlyFreshDown pullToRefreshLayout) {
                processUIByNet();
                // The refresh stops 3000 ms after the pull, whether the response came back earlier
                // or has not arrived yet.
                wayHandler.sendEmptyMessageDelayed(0, 3000);

            }
        });

    }


    /**
     * 返回
     */
    private void processBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }

    /**
     * 联系商家
     */
    private void processCallExpress() {
        ivCallExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The call button goes through CallServiceUtil with rootView as its anchor view.
                CallServiceUtil.callService(WaybillDetailActivity.this, rootView);
            }
        });
    }

    /**
     * 继续查询
     */
    private void processContinSearch() {
        tvNumber.setText(wayBillNo);
    }

    @Override
    public void processUIByNet() {
        // A new filter is built on every call, so each refresh sends an independent request.
        WayBillQueryRequestFilter requestFilter = new WayBillQueryRequestFilter(this);
        requestFilter.requestBean.paras.wayBillNo = wayBillNo;
        requestFilter.isNeedLoaddingLayout = true;
        // Loading and error layouts are placed into rootView.
        requestFilter.offerErrorParams(rootView);
        requestFilter.isNeedNoNetLayout = true;
        requestFilter.isNeedEncrypt = false;
        requestFilter.setDebug(false);
        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<WayBillQuery>() {

            @Override
            public void onSuccess(WayBillQuery result) {
                // Only respCode 0 is handled; any other code leaves the current views unchanged.
                switch (Integer.valueOf(result.respCode)) {
                    case 0:
                        // A null list and an empty list both hide the detail panel and show the
                        // no-information text.
                        if (result.result != null && result.result.size() > 0) {
                            llDetail.setVisibility(View.VISIBLE);
                            tvNoDetail.setVisibility(View.GONE);
                            processLogisticsData(result.result);

                        } else {
                            llDetail.setVisibility(View.GONE);
                            tvNoDetail.setVisibility(View.VISIBLE);
                        }


                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {

            }
        });
    }


    /**
     * 快递详细信息
     */
    private void processLogisticsData(List<WayBillQuery.WayBill> result) {
        // Rebuilds the whole timeline: previous rows are removed, then one row is inflated per
        // entry in list order, plus a closing divider after the last.
        int size = result.size();
        llDataList.removeAllViews();
        for (int i = 0; i < size; i++) {
            // The express bar is overwritten on every pass, so the last entry decides its state;
            // for example entries with drivers "A" then "" leave it hidden.
            if (StringUtils.isEmpty(result.get(i).driver)) {
                rlExpress.setVisibility(View.GONE);
            } else {
                rlExpress.setVisibility(View.VISIBLE);
                tvExpressName.setText(result.get(i).driver);
                expressPhone = result.get(i).driverTel;
            }

            View inflate = View.inflate(this, R.layout.item_logistics_details, null);
            ImageView ivTimerShaft = (ImageView) inflate.findViewById(R.id.ivTimerShaft);
            TextView tvDetails = (TextView) inflate.findViewById(R.id.tvDetails);
            TextView tvTime = (TextView) inflate.findViewById(R.id.tvTime);
            View line = inflate.findViewById(R.id.line);//分割线

            //------------数据填充---------------------
            if (result.get(i).logDate != null) {
                // When logDate is null the time text keeps the layout's default.
                tvTime.setText(result.get(i).logDate);//时间
            }
            tvDetails.setText(result.get(i).logValue);//详情
            // For three entries the icons are top, centre and bottom, and only the first row turns
            // green; a single entry takes the first branch and gets the top icon.
            if (i == 0) {
                //第一个
                tvDetails.setTextColor(getResources().getColor(R.color.zg_green));
                tvTime.setTextColor(getResources().getColor(R.color.zg_green));
                ivTimerShaft.setBackground(getResources().getDrawable(R.drawable.timer_shaft_top_icon_n));//圆圈图标
            } else if (i == size - 1) {//最后一个
                ivTimerShaft.setBackground(getResources().getDrawable(R.drawable.timer_shaft_bottom_icon_n));//圆圈图标
            } else {//中间的
                ivTimerShaft.setBackground(getResources().getDrawable(R.drawable.timer_shaft_centre_icon_n));//圆圈图标
            }
            // Each row is added before the closing divider, so the divider stays at the end of the
            // list.
            llDataList.addView(inflate);

            //虚线处理----  分割线底部增加一条实线，最后一条去除虚线
            if (i == size - 1) {
                // The last row hides its own dashed line; in its place, a full-width view that is
                // R.dimen.y1 tall, with a top margin of R.dimen.y34, is appended in
                // backgroud_color.
                line.setVisibility(View.GONE);
                View view = new View(this);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.y1));
                linearParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.y34), 0, 0);

                view.setLayoutParams(linearParams);
                view.setBackgroundColor(getResources().getColor(R.color.backgroud_color));
                llDataList.addView(view);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) finishes and consumes the key; held-key
        // repeats and other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
