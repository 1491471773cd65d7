/*
 * Shows the detail of one balance withdrawal, which it fetches from the server using the id the
 * caller puts in the intent. onCreate runs the BaseActivity steps in a fixed order: read the id,
 * bind the views, attach the back and pull-to-refresh listeners, then send the request, so the id
 * and the views exist before processUIByNet uses them. Every response goes through processData. A
 * zero respCode fills the detail views, a non-zero code shows the load-failed page, and a
 * transport failure shows the no-network page. Pulling down repeats the same request with the same
 * id, and whichever callback arrives also ends the refresh animation.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.balance;

import android.os.Bundle;
import android.view.View;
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
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.view.pulltofresh.PullToRefreshLayoutOnlyFreshDown;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountWithdrawDetail;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountWithdrawDetailRequestFilter;

/**
 * 零钱支出详情
 */
public class MyBalanceExpensesDetailActivity extends BaseActivity {

    private TextView tvStatus ; //状态 0-处理中 1-已打款 2-支取失败
    private TextView tvRedNO ; //单号
    private TextView tvPrice ; //金额
    private TextView tvExpenseTime ; //支出时间
    private TextView tvToUserTime ; //到账时间
    private TextView tvContentReason ; //内容原因


    private ImageView ivBack;
    /**
     * Read from the "balanceWithdrawId" extra and sent unchanged as the request's withdrawId on
     * the first load and on every refresh; it stays null when the extra is absent.
     */
    private String withdrawId;
    private LinearLayout llItemClick;
    /**
     * A getCurrentState value of 2 marks an active pull refresh, and both request callbacks check
     * for it before calling refreshFinish.
     */
    private PullToRefreshLayoutOnlyFreshDown refresh_view;
    private RelativeLayout rl_rootview;

    /**
     * Error page shared by both failure cases; processData swaps its icon and texts, and hides it
     * again once data loads.
     */
    private LinearLayout errorView;
    private ImageView ivErrorIcon;
    private TextView tvErrorTitle;
    private TextView tvErrorContent;


    //进度
    private ImageView ivProgessOne;
    private TextView tvProgessOne;
    private ImageView ivProgessTwo;
    private TextView tvProgessTwo;
    private ImageView ivProgessThree;
    private TextView tvProgessThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_account_expense);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();

    }

    /**
     * 初始化数据
     */
    @Override
    public void getDataFromOtherComponent() {
        withdrawId = getIntent().getStringExtra("balanceWithdrawId");
    }

    /**
     * 初始化控件
     */
    @Override
    public void findViewFromLayout() {
        refresh_view = (PullToRefreshLayoutOnlyFreshDown) findViewById(R.id.refresh_view);
        rl_rootview = (RelativeLayout) findViewById(R.id.rl_rootview);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvRedNO = (TextView) findViewById(R.id.tvRedNO);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvExpenseTime = (TextView) findViewById(R.id.tvExpenseTime);
        tvToUserTime = (TextView) findViewById(R.id.tvToUserTime);
        tvContentReason = (TextView) findViewById(R.id.tvContentReason);
        ivProgessOne = (ImageView) findViewById(R.id.ivProgessOne);
        tvProgessOne = (TextView) findViewById(R.id.tvProgessOne);
        ivProgessTwo = (ImageView) findViewById(R.id.ivProgessTwo);
        tvProgessTwo = (TextView) findViewById(R.id.tvProgessTwo);
        ivProgessThree = (ImageView) findViewById(R.id.ivProgessThree);
        tvProgessThree = (TextView) findViewById(R.id.tvProgessThree);


        //错误页面
        errorView = (LinearLayout) findViewById(R.id.errorView);
        ivErrorIcon = (ImageView) findViewById(R.id.ivErrorIcon);
        tvErrorTitle = (TextView) findViewById(R.id.tvErrorTitle);
        tvErrorContent = (TextView) findViewById(R.id.tvErrorContent);
    }

    /**
     * 绑定事件
     */
    @Override
    public void processUI() {
        back();
        initScroll();
    }

    /**
     * 下拉刷新
     */
    private void initScroll() {
        // Each pull goes through processUIByNet, which builds and sends a brand-new request rather
        // than reusing the earlier filter.
        refresh_view.setOnRefreshListener(new PullToRefreshLayoutOnlyFreshDown.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayoutOnlyFreshDown pullToRefreshLayout) {
                processUIByNet();
            }
        });
    }

    /**
     * 处理数据
     */
    private void processData(final CapitalAccountWithdrawDetail capitalAccountWithdrawDetail, String type) {
        // The type string picks the branch. "noData" and "noNet" ignore the bean, and callers pass
        // null for both; they differ only in message and icon. Any other value ("" from the
        // success path) needs a non-null bean with a withdrawRecordDetail. type itself must be
        // non-null because equals is called on it.
        if (type.equals("noData")) {
            tvErrorContent.setText("啊哦~加载失败!");
            tvErrorTitle.setText("下拉刷新重试");
            ivErrorIcon.setImageResource(R.drawable.error_loadding_failed);
            errorView.setVisibility(View.VISIBLE);
            if (llItemClick != null) {
                llItemClick.setVisibility(View.GONE);
            }
        } else if (type.equals("noNet")) {
            tvErrorContent.setText("您的网络不给力，请您检查后重试");
            tvErrorTitle.setText("下拉刷新重试");
            ivErrorIcon.setImageResource(R.drawable.error_no_net);
            errorView.setVisibility(View.VISIBLE);
            if (llItemClick != null) {
                llItemClick.setVisibility(View.GONE);
            }
        } else {
            // The success path hides the error page first. Fields are filled through
            // commontSetText, so a field that comes back empty keeps whatever text the view
            // already had, including a value from an earlier load.
            errorView.setVisibility(View.GONE);

            //源数据
            CapitalAccountWithdrawDetail.WithdrawDetail withdrawDetail = capitalAccountWithdrawDetail.withdrawRecordDetail;

            //单号
            commontSetText(withdrawDetail.withdrawId, tvRedNO);

            //金额
            commontSetText(withdrawDetail.money + "", tvPrice);

            // 状态 0-处理中 1-已打款  2-支取失败
            if (withdrawDetail.status.equals("0")) {
                // Status "0" greys out the third progress step with the invalid drawable and
                // labels it with the paid-out text as the pending next step; statuses "1" and "2"
                // switch it to the active drawable. A status outside "0" to "2" matches no branch
                // and leaves the status view and the progress step as they were.
                commontSetText("处理中", tvStatus);
                tvStatus.setTextColor(0xff00c000);
                tvPrice.setTextColor(0xff00c000);
                tvProgessThree.setTextColor(0xff999999);
                ivProgessThree.setImageResource(R.drawable.progress_bottom_invalid_bg);
                tvProgessThree.setText("已打款");
            } else if (withdrawDetail.status.equals("1")) {
                commontSetText("已打款", tvStatus);
                tvStatus.setTextColor(0xff00c000);
                tvPrice.setTextColor(0xff00c000);
                ivProgessThree.setImageResource(R.drawable.progress_bottom_bg);
                tvProgessThree.setText("已打款(已打款至绑定银行卡)");
            } else if (withdrawDetail.status.equals("2")) {
                commontSetText("支取失败", tvStatus);
                tvStatus.setTextColor(0xff00c000);
                tvPrice.setTextColor(0xff00c000);
                ivProgessThree.setImageResource(R.drawable.progress_bottom_bg);
                tvProgessThree.setText("支取失败");
            }

            // 支出时间
            commontSetText(MyDateUtils.getDateToString(withdrawDetail.withdrawTime), tvExpenseTime);

            //到账时间
            if (withdrawDetail.status.equals("1")) {
                // The arrival time is written only for status "1", so for pending or failed
                // withdrawals tvToUserTime keeps its layout text or an earlier value.
                commontSetText(MyDateUtils.getDateToString(withdrawDetail.transTime), tvToUserTime);
            }

            // 内容原因 有值则显示
            commontSetText(withdrawDetail.remark, tvContentReason);
        }
    }

    /**
     * 返回
     */
    private void back() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    /**
     * 基本赋值
     */
    public void commontSetText(String content, TextView tv) {

        // When StringUtils.isEmpty reports the content as empty, the view is left untouched rather
        // than cleared.
        if (!StringUtils.isEmpty(content)) {
            tv.setText(content);
        }
    }

    /**
     * 处理网络请求
     */
    @Override
    public void processUIByNet() {

        // A new filter is built on each call. withdrawId is written into its request bean before
        // the bean is passed to upLoaddingJson and the request is sent, and the root layout is
        // handed over through offerErrorParams.
        CapitalAccountWithdrawDetailRequestFilter requestfilter = new CapitalAccountWithdrawDetailRequestFilter(MyBalanceExpensesDetailActivity.this);

        requestfilter.capitalAccountWithdrawDetailRequestBean.paras.withdrawId = withdrawId;
        requestfilter.isNeedLoaddingLayout = true;
        requestfilter.isTransparence = true;
        requestfilter.isNeedEncrypt = true;
        requestfilter.offerErrorParams(rl_rootview);
        requestfilter.upLoaddingJson(requestfilter.capitalAccountWithdrawDetailRequestBean);

        requestfilter.setDebug(false);
        requestfilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountWithdrawDetail>() {
            @Override
            public void onSuccess(CapitalAccountWithdrawDetail capitalAccountWithdrawDetail) {

                // 2: 正在刷新
                if (refresh_view.getCurrentState() == 2) {
                    refresh_view.refreshFinish(0);
                }

                // respCode arrives as a string and is parsed as an int, so a non-numeric value
                // throws NumberFormatException inside this callback. For example, "0" fills the
                // page, while "1" or "-1" shows the load-failed page.
                switch (Integer.parseInt(capitalAccountWithdrawDetail.respCode)) {
                    case 0:
                        processData(capitalAccountWithdrawDetail, "");

                        break;
                    default:
                        //非0，则显示加载失败
                        processData(null, "noData");
                        break;
                }
            }

            @Override
            public void onFailed(View rootView, RequestError error, int resultCode) {
                // Unlike onSuccess, this draws the error page before closing the refresh
                // indicator. rootView, error and resultCode are not read, so every failure shows
                // the same no-network message.
                processData(null, "noNet");
                if (refresh_view.getCurrentState() == 2) {
                    refresh_view.refreshFinish(0);
                }
            }
        });
    }
}
