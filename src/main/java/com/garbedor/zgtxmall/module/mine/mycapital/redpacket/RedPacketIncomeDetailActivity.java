/*
 * Shows the detail screen for one incoming red-packet entry passed in through the intent. onCreate
 * reads the entry, binds the views, wires the back button, then requests the linked order's
 * details using the entry's order id. When the response code parses to 0, processData fills in the
 * amount, order number, store, product, total, time and order status. It also sets the state
 * label, colours and refund row from the entry's orderState. All steps share the fields set
 * earlier, so their order in onCreate matters.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.RedPacketDetail;
import com.garbedor.zgtxmall.network.javabean.RedPacketInQueryList;
import com.garbedor.zgtxmall.network.javabean.RedPacketOutQueryList;
import com.garbedor.zgtxmall.network.requestfilter.RedPacketDetailRequestFilter;

public class RedPacketIncomeDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPrice, tvState;
    private TextView tvProgessOne, tvProgessTwo, tvProgessThree;
    private ImageView ivProgessOne, ivProgessTwo, ivProgessThree;
    private TextView tvOrderNO;
    private TextView tvStoreName;
    private TextView tvProductName;
    private TextView tvOrderTotalPrice;
    private TextView tvOrderStatus;
    private TextView tvOrderTime;
    private TextView tvRedPrice;
    private TextView tvBackRedPrice;
    private RelativeLayout rlBackRedPrice;
    private RelativeLayout rl_rootview;
    /**
     * Entry received from the intent. Its orderId keys the request, and its inMoney and orderState
     * drive the amount, colours and refund row, so it must be non-null before processUIByNet runs.
     */
    private RedPacketInQueryList.RedPacketIn redInEntity;
    private RedPacketOutQueryList.RedPacketOut redOutEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_income);
        // Must run before processUIByNet, which reads redInEntity.orderId; findViewFromLayout must
        // likewise precede processUI because back() uses ivBack.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // Reads the serialized entry under the key "redInEntity". If the caller omits it the field
        // stays null and the request step throws.
        redInEntity = (RedPacketInQueryList.RedPacketIn) getIntent().getSerializableExtra("redInEntity");
    }

    @Override
    public void findViewFromLayout() {
        ivBack = (ImageView) findViewById(R.id.ivBack);

        rl_rootview = (RelativeLayout) findViewById(R.id.rl_rootview);

        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvState = (TextView) findViewById(R.id.tvStatus);


        tvOrderNO = (TextView) findViewById(R.id.tvOrderNO);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvOrderTotalPrice = (TextView) findViewById(R.id.tvOrderTotalPrice);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        tvRedPrice = (TextView) findViewById(R.id.tvRedPrice);
        tvBackRedPrice = (TextView) findViewById(R.id.tvBackRedPrice);
        rlBackRedPrice = (RelativeLayout) findViewById(R.id.rlBackRedPrice);


        ivProgessOne = (ImageView) findViewById(R.id.ivProgessOne);
        tvProgessOne = (TextView) findViewById(R.id.tvProgessOne);
        ivProgessTwo = (ImageView) findViewById(R.id.ivProgessTwo);
        tvProgessTwo = (TextView) findViewById(R.id.tvProgessTwo);
        ivProgessThree = (ImageView) findViewById(R.id.ivProgessThree);
        tvProgessThree = (TextView) findViewById(R.id.tvProgessThree);

    }

    @Override
    public void processUI() {
        back();
    }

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

    @Override
    public void processUIByNet() {
        RedPacketDetailRequestFilter filter = new RedPacketDetailRequestFilter(this);
        // The order number is placed on the request bean before upLoaddingJson receives that bean.
        filter.redPacketDetailRequestBean.paras.orderNo = redInEntity.orderId;
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = true;
        filter.isNeedEncrypt = true;
        filter.offerErrorParams(rl_rootview);
        filter.upLoaddingJson(filter.redPacketDetailRequestBean);
        filter.setDebug(false);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RedPacketDetail>() {

            @Override
            public void onSuccess(RedPacketDetail result) {
                // respCode must be a numeric string, otherwise parseInt throws. Only 0 leads to
                // processData; any other code leaves the screen as laid out.
                switch (Integer.parseInt(result.respCode)){
                    case 0://成功
                        processData(result.orderCompositeBeanBizDto);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {

            }
        });
    }

    /**
     * Assumes orderItemBeanDtoList holds at least one item, since index 0 is read unguarded for
     * the store and product name.
     */
    private void processData(RedPacketDetail.RedPocketOrder orderCompositeBeanBizDto) {
        RedPacketDetail.OrderInfo orderInfo = orderCompositeBeanBizDto.orderBeanDto;
        commontSetText(redInEntity.inMoney,tvPrice);
        commontSetText(orderInfo.orderNo,tvOrderNO);
        commontSetText(orderCompositeBeanBizDto.orderItemBeanDtoList.get(0).storeName,tvStoreName);
        // With several items only the first name is shown, plus a suffix: three items whose first
        // is "Tea" give "Tea等商品", while a single item gives just "Tea".
        if (orderCompositeBeanBizDto.orderItemBeanDtoList.size()>1){
            commontSetText(orderCompositeBeanBizDto.orderItemBeanDtoList.get(0).goodsName+"等商品",tvProductName);
        }else {
            commontSetText(orderCompositeBeanBizDto.orderItemBeanDtoList.get(0).goodsName,tvProductName);
        }
        // The currency suffix is appended to the amount string, so "128.00" shows as "128.00元".
        commontSetText(orderInfo.payableTotalAmount+"元",tvOrderTotalPrice);
        commontSetText(MyDateUtils.getDateToString(orderInfo.createTime),tvOrderTime);

        commontSetText(redInEntity.inMoney,tvRedPrice);


        // orderState is compared as a string against "0", "1" and "2". Any other value leaves the
        // state label, progress row and colours at their layout defaults, and a null orderState
        // throws here.
        if (redInEntity.orderState.equals("0")){//不可用
            ivProgessThree.setImageResource(R.drawable.progress_bottom_invalid_bg);
            tvProgessThree.setText("已可用");
            commontSetText("不可用",tvState);
            // Colours are ARGB ints: 0xff999999 is opaque grey, used for the unusable and expired
            // states, while the usable branch uses opaque green 0xff00c000.
            tvProgessThree.setTextColor(0xff999999);
            tvState.setTextColor(0xff999999);
            tvPrice.setTextColor(0xff999999);
        }
        else if (redInEntity.orderState.equals("1")){//可用
            ivProgessThree.setImageResource(R.drawable.progress_bottom_bg);
            tvProgessThree.setText("已可用(金额可取出)");
            commontSetText("已可用",tvState);
            tvState.setTextColor(0xff00c000);
            tvPrice.setTextColor(0xff00c000);
        }
        else if (redInEntity.orderState.equals("2")){//已失效
            ivProgessThree.setImageResource(R.drawable.progress_bottom_bg);
            tvProgessThree.setText("已失效(交易关闭)");
            commontSetText("已失效",tvState);
            tvState.setTextColor(0xff999999);
            tvPrice.setTextColor(0xff999999);
        }


        // statusId must parse as an integer. Codes outside 0 to 7 match no case and leave
        // tvOrderStatus unchanged.
        switch (Integer.parseInt(orderInfo.statusId)) {
            case 0://待审核
                commontSetText("待审核",tvOrderStatus);
                break;
            case 1://已驳回
                commontSetText("已驳回",tvOrderStatus);
                break;
            case 2://待支付
                commontSetText("待支付",tvOrderStatus);
                break;
            case 3://待发货
                commontSetText("待发货",tvOrderStatus);
                break;
            case 4://待收货
                commontSetText("待收货",tvOrderStatus);
                break;
            case 5://已收货
                commontSetText("已收货",tvOrderStatus);
                break;
            case 6://交易完成
                commontSetText("交易完成",tvOrderStatus);
                break;
            case 7://交易关闭
                commontSetText("交易关闭",tvOrderStatus);
                break;
        }


        // The refund row appears only for expired entries (state "2") and repeats the inMoney
        // amount; in every other state it is hidden.
        if(redInEntity.orderState.equals("2")){
            rlBackRedPrice.setVisibility(View.VISIBLE);
            commontSetText(redInEntity.inMoney,tvBackRedPrice);
        }else {
            rlBackRedPrice.setVisibility(View.GONE);
        }

    }
    /**
     * TextView 设置一般内容方式的复用
     * @param content
     * @param tv
     */
    public void commontSetText(String content , TextView tv){
        // When StringUtils.isEmpty reports the content empty, the call is skipped and the view
        // keeps whatever text it already shows rather than being cleared.
        if (!StringUtils.isEmpty(content)) {
            tv.setText(content);
        }
    }

}
