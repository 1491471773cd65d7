/*
 * Lets the user pay for an order through the Alipay or WeChat SDK and sends each outcome to a
 * success screen or a short popup. The order arrives as a serializable extra and is kept in a
 * static field, while the displayed total comes from shared preferences. Tapping the pay button
 * asks the server for a prepay payload through OrderPayRequestFilter with payType 0 (Alipay) or 1
 * (WeChat). On respCode 0 the payload goes to alipayPay, which runs PayTask on a worker thread and
 * posts the result to payHandler, or to weixinPay, which fills a PayReq for the WeChat API. WeChat
 * results come back later through onNewIntent as a "weixinRespCode" extra, and isGoPay blocks the
 * back key while a payment is under way.
 */
package com.garbedor.zgtxmall.module.order.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.payutil.PayResult;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.OrderDetail;
import com.garbedor.zgtxmall.network.javabean.OrderPay;
import com.garbedor.zgtxmall.network.requestfilter.OrderPayRequestFilter;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择支付方式、支付操作
 */
public class PayWayActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Static, so one value is shared by every instance. It is written only when the launch intent
     * carries extras, so a launch without extras keeps whatever was stored before. The request
     * builder and both success paths read its fields.
     */
    public static OrderDetail.OrderDetails orderDetail;
    /**
     * Set to true on the pay tap and again on a prepay success. Every server error, network
     * failure and onResume sets it back to false. While it is true, onKeyDown swallows the back
     * key without showing the leave dialog.
     */
    private boolean isGoPay = false;//跳转微信或者服务完成时，屏蔽返回按钮
    public RelativeLayout rootView;
    private ImageView ivPayBack;
    private TextView tvTotalFee;
    private RadioButton rbAlipayCheck;
    private RadioButton rbWeixinCheck;
    private TextView tvGotoPay;
    /**
     * Created in processTotalFee, so it is null until processUI has run.
     */
    private DecimalFormat decimal;//价格保留两位小数
    private RelativeLayout rlZhifubao;
    private RelativeLayout rlWeixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        // Extras are read first and views are bound next, because processUI installs listeners on
        // those views and fills the total text.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent getIntent = getIntent();
        Bundle extra = getIntent.getExtras();
        if (extra != null) {
            // Throws ClassCastException if the "orderDetail" extra holds some other Serializable
            // type.
            PayWayActivity.orderDetail = (OrderDetail.OrderDetails) extra.getSerializable("orderDetail");
        }
    }

    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        ivPayBack = (ImageView) findViewById(R.id.ivPayBack);
        tvTotalFee = (TextView) findViewById(R.id.tvTotalFee);
        tvGotoPay = (TextView) findViewById(R.id.tvGotoPay);
        rbAlipayCheck = (RadioButton) findViewById(R.id.rbAlipayCheck);
        rbWeixinCheck = (RadioButton) findViewById(R.id.rbWeixinCheck);
        rlZhifubao = (RelativeLayout) findViewById(R.id.rlZhifubao);
        rlWeixin = (RelativeLayout) findViewById(R.id.rlWeixin);
    }

    @Override
    public void processUI() {
        Log.i("payway", "processUI");
        // Installs the back, total, payment-choice and pay-button behaviour. This needs
        // findViewFromLayout to have run, since each step uses the bound views.
        processBack();
        processTotalFee();
        processSelectePayWay();
        processGotoPay();
    }

    /**
     * 选择支付方式
     */
    private void processSelectePayWay() {
        rlWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row click checks its own button and unchecks the other, so the two choices
                // stay mutually exclusive through this code alone.
                rbWeixinCheck.setChecked(true);
                rbAlipayCheck.setChecked(false);
            }
        });
        rlZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbWeixinCheck.setChecked(false);
                rbAlipayCheck.setChecked(true);
            }
        });
    }

    /**
     * 返回键
     */
    private void processBack() {
        ivPayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlarm();
            }
        });
    }

    /**
     * 去支付
     */
    private void processGotoPay() {
        tvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request goes out, so the back key is already blocked during the
                // network call.
                isGoPay = true;
                if (rbAlipayCheck.isChecked()) {
                    // payType 0 selects Alipay. WeChat first goes through weixinPayCheck, which
                    // creates the API objects and confirms that the client is installed.
                    getPrePayOrderFromServer(0);
                } else if (rbWeixinCheck.isChecked()) {
                    weixinPayCheck();
                }
            }
        });
    }

    /**
     * 获取SP里面的总价，化为最终结果
     */
    private void processTotalFee() {
        decimal = new DecimalFormat("0.00");
        // The value is parsed with Double.parseDouble, which throws on a null or non-numeric
        // string, so this key must hold a number before the screen opens.
        String totalFee = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spTotalFee);
        SpannableString spanText = new SpannableString("¥" + decimal.format(Double.parseDouble(totalFee)));
        // The span covers the last two characters, which are the fractional digits. For example,
        // "128.5" becomes "¥128.50" (length 7), and characters 5 to 7 ("50") are drawn at the x26
        // size.
        spanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x26)), spanText.length() - 2, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTotalFee.setText(spanText);
    }

    /**
     * Has an empty body, so the calls made after several server error codes change nothing on
     * screen.
     */
    @Override
    public void processUIByNet() {
    }

    /**
     * 微信支付验证
     */
    private void weixinPayCheck() {
        // weixinPayInit must run first because it assigns weixinApi and weixinReq, and both
        // weixinPay and onNewIntent read them.
        if (weixinPayInit()) {
            getPrePayOrderFromServer(1);
        }
    }

    /**
     * 支付宝支付
     */
    private String aliPayInfo;

    private void alipayPay(String orderPrePayCode) {
        // Stored in a field because payRunnable reads it rather than taking a parameter, so a
        // later call replaces the payload for any run that has not started yet.
        aliPayInfo = orderPrePayCode;
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread instead of
        // the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PayWayActivity.this);
            String result = alipay.pay(aliPayInfo, true);

            // The raw result string goes back to the main thread through payHandler, so that
            // toasts, popups and activity starts happen on the UI thread.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            payHandler.sendMessage(msg);

        }
    };

    /**
     * 支付宝支付返回
     */
    Handler payResultHandler = new Handler();

    /**
     * Message codes for payHandler. Only SDK_PAY_FLAG is sent by the code here.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * The handler is built during construction on the main thread, so it uses the main looper. The
     * anonymous subclass holds a reference to the activity, which is why the leak lint is
     * suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the SDK's result string, and resultStatus is compared as a
                    // string, not as a number.
                    PayResult payResult = new PayResult((String) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Starts the success screen with the order number and distributor id. This
                        // activity is not finished here, so it stays on the back stack.
                        Intent toDetail = new Intent(PayWayActivity.this, OrderPaySucessActivity.class);
                        toDetail.putExtra("orderNo", orderDetail.orderNo);
                        toDetail.putExtra("distributorId", orderDetail.distributorId);
                        startActivity(toDetail);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayWayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Log.i("支付结果", resultStatus + "");
                            // Records a payment-failure statistics event before the failure popup
                            // is shown.
                            MobUtil.MobStatistics(PayWayActivity.this, 0, "payFailPage_showCount", 0);
                            // Shown for 1250 ms. Cancels, errors and any status other than "9000"
                            // or "8000" all end here.
                            centerShowPopwindow(1250, true, 0, "支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the message object as text.
                    Toast.makeText(PayWayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     */
    PayReq weixinReq;
    /**
     * Declared but not used by any of the methods here.
     */
    StringBuffer sb;
    Map<String, String> resultunifiedorder;
    private IWXAPI weixinApi;

    /**
     * prePayCode must be a JSON object with every key read below. A missing key or malformed JSON
     * ends in the empty catch, so nothing is sent and no message appears.
     */
    private void weixinPay(String prePayCode) {
        try {
            JSONObject json = new JSONObject(prePayCode);
            weixinReq.appId = json.getString("appid");
            weixinReq.partnerId = json.getString("partnerid");
            weixinReq.prepayId = json.getString("prepayid");
            weixinReq.packageValue = json.getString("package");
            weixinReq.nonceStr = json.getString("noncestr");
            weixinReq.timeStamp = json.getString("timestamp");
            weixinReq.sign = json.getString("sign");
            // Registers the app again before sending, using the same id that weixinPayInit used.
            weixinApi.registerApp("YOUR_WEIXIN_APP_ID"); //APP_ID 替换为你的应用从官方网站申请到的合法appId
            // The return value only says whether the request was handed to the WeChat client. It
            // is only logged, and the real outcome arrives later through onNewIntent.
            boolean t = weixinApi.sendReq(weixinReq);
            Log.i("微信支付", t + "");

        } catch (Exception e) {
        }
    }

    /**
     * 从服务端获取支付要用的参数
     */
    private OrderPayRequestFilter orderPayRequestFilter;

    private void getPrePayOrderFromServer(final int payType) {
        // A new filter is built for every tap and carries payType, which the onSuccess callback
        // uses again to pick the SDK.
        orderPayRequestFilter = new OrderPayRequestFilter(this, payType);
        // The session token is read from shared preferences at request time.
        orderPayRequestFilter.orderPayRequestBean.tokenId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spTokenId);
        orderPayRequestFilter.orderPayRequestBean.paras.deviceSystem = "安卓";
        // Sends Build.DEVICE in the version field.
        orderPayRequestFilter.orderPayRequestBean.paras.deviceSystemVersion = android.os.Build.DEVICE;
        orderPayRequestFilter.orderPayRequestBean.paras.distributorName = orderDetail.distributorName;
        orderPayRequestFilter.orderPayRequestBean.paras.orderNo = orderDetail.orderNo;
        orderPayRequestFilter.orderPayRequestBean.paras.orderId = orderDetail.orderId;//订单编号
        orderPayRequestFilter.orderPayRequestBean.paras.sumUnitPrice = orderDetail.sumUnitPrice;
        orderPayRequestFilter.orderPayRequestBean.paras.expireTime = orderDetail.expireTime;
        // The bean is filled first, then passed to upLoaddingJson, then the request is sent.
        // rootView is handed over for the filter's error handling.
        orderPayRequestFilter.upLoaddingJson(orderPayRequestFilter.orderPayRequestBean);
        orderPayRequestFilter.offerErrorParams(rootView);
        orderPayRequestFilter.isNeedLoaddingLayout = true;
        orderPayRequestFilter.setDebug(false);
        orderPayRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<OrderPay>() {

            @Override
            public void onSuccess(OrderPay mResult) {
                // Only respCode 0 goes on to payment. Every other code clears isGoPay and shows a
                // popup. Codes 1, 4, 5 and 7 to 14 also call processUIByNet, while 2, 3 and 15 to
                // 19 do not. Code 6 and any unlisted code fall to default.
                switch (mResult.respCode) {
                    case 0:// 生成预支付订单成功
                        // Set again because the SDK screen is about to open, and onResume will
                        // clear it when the user comes back.
                        isGoPay = true;
                        // Any payType other than 0 or 1 matches no case, so nothing is launched.
                        switch (payType) {
                            case 0:
                                alipayPay(mResult.prePayCode);
                                break;
                            case 1:
                                weixinPay(mResult.prePayCode);
                                break;
                        }
                        break;

                    case 1:// 该订单已过期，不能支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单已过期，不能支付");
                        processUIByNet();
                        break;

                    case 2:// 生成预支付订单失败
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "失败信息描述");
                        break;

                    case 3:// 参数有误
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "参数有误");
                        break;

                    case 4:// 该订单待审核，不能支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单待审核，不能支付");
                        processUIByNet();
                        break;

                    case 5:// 该订单已驳回，不能支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单已驳回，不能支付");
                        processUIByNet();
                        break;

                    case 7:// 该订单已支付，不能重复支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单已支付，不能重复支付");
                        processUIByNet();
                        break;

                    case 8:// 该订单待收货，不能支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单待收货，不能支付");
                        processUIByNet();
                        break;

                    case 9:// 该订单已收货，不能支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单已收货，不能支付");
                        processUIByNet();
                        break;

                    case 10:// 该订单交易完成，不能支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单交易完成，不能支付");
                        processUIByNet();
                        break;

                    case 11:// 该订单交易关闭，不能支付
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单交易关闭，不能支付");
                        processUIByNet();
                        break;

                    case 12:// 该订单已支付失败
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单已支付失败");
                        processUIByNet();
                        break;

                    case 13:// 该订单支付金额发生变化
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单支付金额发生变化");
                        processUIByNet();
                        break;

                    case 14:// 该订单的收货信息不能为空
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单的收货信息不能为空");
                        processUIByNet();
                        break;

                    case 15:// 该订单的收货地址信息不能为空
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单的收货地址信息不能为空");
                        break;

                    case 16:// 该订单的收货【省城市区县】信息不能为空
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单的收货【省城市区县】信息不能为空");
                        break;

                    case 17:// 该订单的收货地址信息不全
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单的收货地址信息不全");
                        break;

                    case 18:// 该订单的收货人名称不能为空
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单的收货人名称不能为空");
                        break;

                    case 19:// 该订单的收货人电话不能为空
                        isGoPay = false;
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "该订单的收货人电话不能为空");
                        break;

                    default:
                        isGoPay = false;
                        // Unknown codes get the generic system-error string resource.
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Network or server failure clears the block, so the user can press back or try
                // again.
                isGoPay = false;
                centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true, 0, "与服务器连接失败，请您稍后重试");
            }

        });
    }

    /**
     * 微信支付准备
     *
     * @return 是否已安装并支持微信
     */
    private boolean weixinPayInit() {
        boolean isPaySupported;

        // A new API instance and a new PayReq are created each time WeChat is chosen, and the
        // previous ones are replaced.
        weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
        weixinReq = new PayReq();

        // Both conditions must hold: the client must be installed and must support the API.
        // Otherwise a toast appears and no prepay request is made.
        isPaySupported = weixinApi.isWXAppInstalled() &&
                weixinApi.isWXAppSupportAPI();


        if (!isPaySupported) {
            Toast.makeText(this, "手机未安装微信客户端，无法完成支付。请先安装微信。", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onReq(BaseReq arg0) {
        // Only logs. onNewIntent passes this activity as the handler, so callbacks from
        // handleIntent arrive here and in onResp.
        Log.i("微信支付请求", arg0.toString());

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only logs the response. The result acted on is read from the "weixinRespCode" extra in
        // getWeixinPayResult.
        Log.i("微信支付结果", resp.toString());
    }


    /**
     * 微信支付单独走的返回
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the original launch intent, and the
        // extras read below would be the order extras instead of the WeChat result.
        setIntent(intent);
        // Relies on weixinApi having been created by weixinPayInit when the WeChat option was
        // used.
        weixinApi.handleIntent(intent, this);
        Intent newIntent = this.getIntent();
        Bundle newExtras = newIntent.getExtras();
        getWeixinPayResult(newExtras);
    }

    private void getWeixinPayResult(Bundle newExtras) {
        if (newExtras != null) {
            String weixinRespCode = newExtras.getString("weixinRespCode");
            // A null code is ignored. A non-numeric string makes parseInt throw
            // NumberFormatException. Values other than -2, -1, 0 and 1 match no case and do
            // nothing.
            if (weixinRespCode != null) {
                switch (Integer.parseInt(weixinRespCode)) {
                    case -2://取消微信支付
                        centerShowPopwindow(1250, true, 0, "支付失败");
                        break;

                    case -1:// 可能的原因：签名错误、未注册APPID...
                        centerShowPopwindow(1250, true, 0, "支付失败");
                        break;

                    case 0:// 支付成功
                        Log.i("payway", "支付成功");
                        Intent toDetail = new Intent(PayWayActivity.this, OrderPaySucessActivity.class);
                        toDetail.putExtra("orderNo", orderDetail.orderNo);
                        toDetail.putExtra("distributorId", orderDetail.distributorId);
                        startActivity(toDetail);
                        // The WeChat success path finishes this screen after starting the success
                        // activity.
                        finish();
                        break;

                    case 1:// 其它问题...
                        centerShowPopwindow(1250, true, 0, "支付失败");
                        break;
                }
            }
        }
    }

    /**
     * 中间弹出来的廉价框
     *
     * @param showTime   显示时间
     * @param isSimple   是否是简洁弹出框
     * @param btnNO      有1，2，或3个按钮
     * @param mShowParam 要显示的参数集合
     */
    private void centerShowPopwindow(long showTime, boolean isSimple, int btnNO, String... mShowParam) {
        // Closes any open dialog first, so only one popup is shown at a time. mShowParam must hold
        // at least one string, because index 0 is read without a check.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y102));
        TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvPopContent.setText(mShowParam[0]);

        // Clears any pending dismiss before scheduling a new one. For example, if popup A is shown
        // at t=0 with 1250 ms and popup B at t=1000, then without this line A's timer would close
        // B at t=1250.
        payResultHandler.removeCallbacksAndMessages(null);
        payResultHandler.postDelayed(new Runnable() {
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, showTime);

    }


    /**
     * 返回键处理,方法提取
     */
    private void backAlarm() {
        CustomAlarmView.showDialog(PayWayActivity.this,
                "确认要离开收银台？",
                "订单提交后24小时内未支付成功，订单将被取消,请您尽快支付",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first listener only closes the dialog, so the user stays on this
                        // screen.
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second listener raises the shared refresh flag, closes the dialog
                        // and finishes the activity.
                        Constants.IsNeedRefreshOrderDetail = true;
                        CenterAlertViewUtil.dimissDiaglog();
                        finish();
                    }
                },
                "去意已决",
                "继续支付",
                R.layout.item_alert_custom_pay,
                (int) getResources().getDimension(R.dimen.x575),
                (int) getResources().getDimension(R.dimen.y316));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return from the Alipay or WeChat screens, which
        // unblocks the back key.
        isGoPay = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press is handled, and auto-repeats while the
        // key is held fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isGoPay) {
                // Consumes the key silently while a payment is under way, so neither the dialog
                // nor the default back behaviour happens.
                return true;
            }
            // Instead of closing the screen, asks for confirmation through the leave dialog.
            backAlarm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
