/*
 * Shows one balance income record. onCreate reads the record id and type from the launching
 * intent, binds the views, wires the back icon and pull-to-refresh, then requests the record over
 * the network. Each pull-down repeats the same request with the same id and type. processData
 * handles the result. A server code other than 0, or a failed request, brings up the error panel.
 * Otherwise the intent's type string picks one of two layouts: online payment and service fee in
 * llItemClick, or collection on delivery in llItemSecondClick.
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
import com.garbedor.zgtxmall.network.javabean.CapitalAccountIncomingDetail;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountIncomingDetailRequestFilter;

/**
 * 订单收入详情
 *
 */
public class MyBalanceIncomeDetailActivity extends BaseActivity{

    /**
     * Pull-down-only refresh container. Its listener re-sends the detail request, and both request
     * callbacks end the refresh when the layout reports state 2.
     */
    private PullToRefreshLayoutOnlyFreshDown refresh_view;
    private ImageView ivBack;
    private TextView tvBalanceTitle;
    private RelativeLayout rl_rootview;
    private TextView tvPrice;
    private TextView tvState;
    private TextView tvOrderNO;
    private TextView tvUserAccount;
    private TextView tvProductType;
    private TextView tvTotalPrice;
    private TextView tvCounterFee;
    private TextView tvOrderTime;
    private TextView tvSettlePrice;
    private LinearLayout llItemClick;
    private LinearLayout errorView;
    private ImageView ivErrorIcon;

    private TextView tvErrorTitle;
    private TextView tvErrorContent;
    /**
     * Read once from the "balanceIncomingId" extra and sent unchanged with every request,
     * including each refresh.
     */
    private String incomingId;
    /**
     * Read from the "balanceIncomingType" extra. It goes out as a request parameter and also picks
     * the layout in processData.
     */
    private String incomingType;
    private LinearLayout llItemSecondClick;

    private TextView tvCollectionPrice;
    private TextView tvCollectionNO;
    private TextView tvReceiveName;
    private TextView tvReceivePhone;
    private TextView tvReceiveAddress;
    private TextView tvSendName;
    private TextView tvSendPhone;
    private TextView tvSendAddress;
    private TextView tvCollectionFee;
    private TextView tvActFee;
    private TextView tvCollectionFinishTime;
    private TextView tvSignFinishTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_account_income);
        // Order matters: the extras must be read before processUIByNet sends them, and the views
        // must be found before processUI registers listeners on them.
        getDataFromOtherComponent();//2.接收传递过来的数据;
        findViewFromLayout();// 3.布局中的控件
        processUI();// 4.对UI的相关设置
        processUIByNet();// 5.获取数据，设置UI
    }
    /**
     * 接受传递过来的
     */
    @Override
    public void getDataFromOtherComponent() {
        incomingId= getIntent().getStringExtra("balanceIncomingId");
        incomingType=getIntent().getStringExtra("balanceIncomingType");
    }

    /**
     * 初始化控件
     */
    @Override
    public void findViewFromLayout() {
        refresh_view = (PullToRefreshLayoutOnlyFreshDown)findViewById(R.id.refresh_view);
        //公共
        ivBack= (ImageView)findViewById(R.id.ivBack);
        tvBalanceTitle= (TextView) findViewById(R.id.tvBalanceTitle);
        rl_rootview= (RelativeLayout) findViewById(R.id.rl_rootview);
        tvPrice= (TextView) findViewById(R.id.tvPrice);
        tvState= (TextView) findViewById(R.id.tvStatus);

        //1.
        //收入详情
        tvOrderNO= (TextView) findViewById(R.id.tvOrderNO);
        tvUserAccount= (TextView) findViewById(R.id.tvUserAccpunt);
        tvProductType= (TextView)findViewById(R.id.tvProductType);
        tvTotalPrice= (TextView) findViewById(R.id.tvTotalPrice);
        tvCounterFee= (TextView) findViewById(R.id.tvCounterFee);
        tvOrderTime= (TextView) findViewById(R.id.tvOrderTime);
        tvSettlePrice = (TextView) findViewById(R.id.tvSettlePrice);
        // Container for the online payment and service fee layout; both error branches hide it.
        llItemClick = (LinearLayout) findViewById(R.id.llItemClick);

        //错误页面
        errorView = (LinearLayout) findViewById(R.id.errorView);
        ivErrorIcon = (ImageView) findViewById(R.id.ivErrorIcon);
        tvErrorTitle = (TextView) findViewById(R.id.tvErrorTitle);
        tvErrorContent = (TextView) findViewById(R.id.tvErrorContent);

        //2.
        //代收货款详情
        llItemSecondClick= (LinearLayout)findViewById(R.id.llItemSecondClick);
        tvCollectionPrice= (TextView) findViewById(R.id.tvCollectionPrice);
        tvCollectionNO= (TextView) findViewById(R.id.tvCollectionNO);
        tvReceiveName= (TextView) findViewById(R.id.tvReceiveName);
        tvReceivePhone= (TextView) findViewById(R.id.tvReceivePhone);
        tvReceiveAddress= (TextView) findViewById(R.id.tvReceiveAddress);
        tvSendName= (TextView) findViewById(R.id.tvSendName);
        tvSendPhone= (TextView) findViewById(R.id.tvSendPhone);
        tvSendAddress= (TextView) findViewById(R.id.tvSendAddress);
        tvCollectionFee= (TextView) findViewById(R.id.tvCollectionFee);
        tvActFee= (TextView) findViewById(R.id.tvActFee);
        tvCollectionFinishTime= (TextView) findViewById(R.id.tvCollectionFinishTime);
        tvSignFinishTime= (TextView) findViewById(R.id.tvSignFinishTime);

    }

    /**
     * 对UI的相关设置
     */
    @Override
    public void processUI() {
        back();
        initScroll();
    }


    /**
     * 初始化下拉刷新
     */
    private void initScroll() {
        // Every pull-down calls processUIByNet again, which builds a new request filter with the
        // same incomingId and incomingType.
        refresh_view.setOnRefreshListener(new PullToRefreshLayoutOnlyFreshDown.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayoutOnlyFreshDown pullToRefreshLayout) {
                processUIByNet();
            }

        });
    }

    /**
     * 后退功能
     */
    private void back(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO agent before closing the screen.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }


    /**
     * 通过网路获取数据，设置UI
     */
    @Override
    public void processUIByNet() {
        // Each call creates its own filter. The parameters are written into its request bean
        // before the bean is handed to upLoaddingJson and the request is sent.
        CapitalAccountIncomingDetailRequestFilter capitalAccountIncomingDetailRequestFilter=new CapitalAccountIncomingDetailRequestFilter(this);
        capitalAccountIncomingDetailRequestFilter.capitalAccountIncomingDetailRequestBean.paras.incomingId=incomingId;
        capitalAccountIncomingDetailRequestFilter.capitalAccountIncomingDetailRequestBean.paras.incomingType=incomingType;
        capitalAccountIncomingDetailRequestFilter.isNeedLoaddingLayout=true;
        capitalAccountIncomingDetailRequestFilter.isTransparence=true;
        capitalAccountIncomingDetailRequestFilter.isNeedEncrypt=true;
        // The root layout is given to the filter along with the loading, transparency and
        // encryption flags set just above.
        capitalAccountIncomingDetailRequestFilter.offerErrorParams(rl_rootview);
        capitalAccountIncomingDetailRequestFilter.upLoaddingJson(capitalAccountIncomingDetailRequestFilter.capitalAccountIncomingDetailRequestBean);
        capitalAccountIncomingDetailRequestFilter.setDebug(false);
        capitalAccountIncomingDetailRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountIncomingDetail>() {
            @Override
            public void onSuccess(CapitalAccountIncomingDetail result) {
                //刷新下来后的操作
                if (refresh_view.getCurrentState() == 2){
                    refresh_view.refreshFinish(0);
                }
                // respCode arrives as a string and is parsed to an int. For example "0" sends the
                // result on to be shown, while any other number such as "1" shows the "noData"
                // error panel.
                int requestCode = Integer.parseInt(result.respCode);
                switch (requestCode) {
                    case 0:
                        processData(result,"");
                        break;
                    default:
                        processData(null,"noData");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A failed request shows the "noNet" panel, then ends the refresh if one is
                // running.
                processData(null,"noNet");
                //刷新下来后的操作
                if (refresh_view.getCurrentState() == 2) {
                    refresh_view.refreshFinish(0);
                }
            }
        });
    }

    /**
     * 处理数据
     * @param capitalAccountIncomingDetail
     * @param type
     */
    private void processData(CapitalAccountIncomingDetail capitalAccountIncomingDetail,String type) {
        // The type argument picks the branch: "noData" and "noNet" show error panels, and anything
        // else (success passes "") fills in the record. Only that last branch reads the detail
        // object, so the error calls pass null.
        if(type.equals("noData")){
            tvErrorContent.setText("啊哦~加载失败!");
            tvErrorTitle.setText("下拉刷新重试");
            ivErrorIcon.setImageResource(R.drawable.error_loadding_failed);
            // Both error branches show the error panel and hide the first layout.
            errorView.setVisibility(View.VISIBLE);
            llItemClick.setVisibility(View.GONE);
        }else if(type.equals("noNet")) {
            tvErrorContent.setText("您的网络不给力，请您检查后重试");
            tvErrorTitle.setText("下拉刷新重试");
            ivErrorIcon.setImageResource(R.drawable.error_no_net);
            errorView.setVisibility(View.VISIBLE);
            llItemClick.setVisibility(View.GONE);
        }else{
            errorView.setVisibility(View.GONE);
            // Both layouts read from this single nested record.
            CapitalAccountIncomingDetail.IncomeDetail incomeDetail = capitalAccountIncomingDetail.incomingRecordDetail;
            //判断进入不同界面
            // Service fees (99999999, as the income list and its records name them) show in the
            // online payment's layout, which labels their service item.
            if(incomingType.equals("21") || incomingType.equals("99999999")){
                //线上买单详情
                llItemClick.setVisibility(View.VISIBLE);
                llItemSecondClick.setVisibility(View.GONE);
                tvBalanceTitle.setText("线上买单详情");
                // Appending "" turns the value into a String for commonSetText. settlementAmount
                // fills both the headline price and the settlement amount row.
                commonSetText(incomeDetail.settlementAmount+"",tvPrice);
                commonSetText(incomeDetail.orderId,tvOrderNO);
                commonSetText(incomeDetail.userAccount,tvUserAccount);
                commonSetText(incomeDetail.money+"",tvTotalPrice);
                // Passed as is because it is already a String; an empty value leaves the row's
                // existing text.
                commonSetText(incomeDetail.feeMoney,tvCounterFee);
                // createTime is turned into display text by MyDateUtils.getDateToString before it
                // is shown.
                commonSetText(MyDateUtils.getDateToString(incomeDetail.createTime), tvOrderTime);
                //结算金额
                commonSetText(incomeDetail.settlementAmount+"", tvSettlePrice);
                // Only 11, 21 and 99999999 set a product type label; any other code leaves the label
                // as defined in the layout.
                switch(incomeDetail.incomingType){
                    case 11:
                        //代收货款
                        commonSetText("代收货款", tvProductType);
                        break ;
                    case 21:
                        //线上买单
                        commonSetText("线上买单", tvProductType);
                        break;
                    case 99999999:
                        //服务项收费
                        commonSetText("服务项收费", tvProductType);
                        break;
                }
            }else if(incomingType.equals("11")){
                //代收货款详情
                llItemClick.setVisibility(View.GONE);
                llItemSecondClick.setVisibility(View.VISIBLE);
                tvBalanceTitle.setText("代收货款详情");
                // In this layout settlementAmount fills both the headline amount and the actual
                // fee, while money fills the collection fee row.
                commonSetText(incomeDetail.settlementAmount+"",tvCollectionPrice);
                commonSetText(incomeDetail.deliveryId+"",tvCollectionNO);
                commonSetText(incomeDetail.receiverName,tvReceiveName);
                commonSetText(incomeDetail.receiverPhone + "", tvReceivePhone);
                commonSetText(incomeDetail.receiverAddress + "", tvReceiveAddress);
                commonSetText(incomeDetail.senderName + "", tvSendName);
                commonSetText(incomeDetail.senderPhone + "", tvSendPhone);
                commonSetText(incomeDetail.senderAddress + "", tvSendAddress);
                commonSetText(incomeDetail.money + "", tvCollectionFee);
                commonSetText(incomeDetail.settlementAmount + "", tvActFee);
                // createTime fills the collection finish time, and signTime fills the sign time.
                commonSetText(MyDateUtils.getDateToString(incomeDetail.createTime), tvCollectionFinishTime);
                commonSetText(MyDateUtils.getDateToString(incomeDetail.signTime), tvSignFinishTime);
            }
        }
    }
    /**
     * 设置文本框相关文字
     * @param content
     * @param tv
     */
    public void commonSetText(String content,TextView tv){
        // When StringUtils.isEmpty reports the content empty, the view keeps its current text. So
        // after a refresh, a field that comes back empty still shows the earlier value.
        if(!StringUtils.isEmpty(content)){
            tv.setText(content);
        }
    }



}
