/*
 * Charges the service-store fee, shown per year, through Alipay or WeChat Pay. On create it reads
 * the "jumpFrom" extra, binds views and wires listeners, then asks the server for the payable
 * amount and the protocol URL. The pay button sends that amount with a pay type to the server to
 * get a pre-pay code. The code then goes to Alipay's PayTask on a worker thread, whose result
 * comes back through payHandler, or to a WeChat PayReq, whose result comes back as a new intent
 * carrying "weixinRespCode". A success popup closes after 1250 ms and calls jump(), which acts on
 * jumpFrom and finishes. The isGoPay flag, shared by the click, network and lifecycle callbacks,
 * blocks the first back-key press while a payment is under way.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.garbedor.zgtxmall.common.util.payutil.PayResult;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.event.UpadteServiceStoreEvent;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.login.ServiceStoreIntroduceActivity;
import com.garbedor.zgtxmall.module.mine.ApplyServiceStoreActivity;
import com.garbedor.zgtxmall.network.javabean.GetServiceStorePayMoney;
import com.garbedor.zgtxmall.network.javabean.OrderDetail;
import com.garbedor.zgtxmall.network.javabean.ServiceStorePay;
import com.garbedor.zgtxmall.network.requestfilter.GetServiceStorePayMoneyRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStorePayRequestFilter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so it can be passed to weixinApi.handleIntent in onNewIntent; its
 * onReq and onResp only log, and the pay result is read from the intent extras instead.
 */
public class ServiceStorePayWayActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * 是否正在支付（支付中屏蔽返回键）
     */
    private boolean isGoPay = false;
    private CheckBox cbProtocolAgree;
    private TextView tvProtocolUrl;
    /**
     * Stays empty until the amount request succeeds, so tapping the protocol link before then
     * passes an empty URL.
     */
    private String protrolUrl = "";
    public RelativeLayout rootView;
    private ImageView ivPayBack;
    private RelativeLayout rlWeixin, rlZhifubao;
    private RadioButton rbWeixinCheck, rbAlipayCheck;
    private TextView tvGotoPay;
    private TextView tvTotalFee;
    private String jumpFrom;
    public static OrderDetail.OrderDetails orderDetail;

    /**
     * Amount string from the server; it is null until the first successful amount response and is
     * sent back unchanged as payableMoney.
     */
    private String currentMomey;
    private DecimalFormat decimal;

    /**
     * 处理支付订单的网络请求
     */
    private ServiceStorePayRequestFilter orderPayRequestFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pay_way);
        // The order matters: jumpFrom must be read before anything can call jump(), views must be
        // bound before listeners are set, and rootView must exist before the network request uses
        // it for error and loading layouts.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // Marks this screen as the active payment screen; finish() resets it to an empty string.
        Constants.currentPayActivity = "ServiceStorePayWayActivity";
        // Callers must supply extras with "jumpFrom"; jump() later compares it with "0", "1" and
        // "2".
        jumpFrom = getIntent().getExtras().getString("jumpFrom");
        Log.i("StorePayWay", jumpFrom + "");
    }

    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        ivPayBack = (ImageView) findViewById(R.id.ivPayBack);
        tvTotalFee = (TextView) findViewById(R.id.tvTotalFee);
        tvGotoPay = (TextView) findViewById(R.id.tvGotoPay);
        rbAlipayCheck = (RadioButton) findViewById(R.id.rbAlipayCheck);
        rbWeixinCheck = (RadioButton) findViewById(R.id.rbWeixinCheck);
        rlWeixin = (RelativeLayout) findViewById(R.id.rlWeixin);
        rlZhifubao = (RelativeLayout) findViewById(R.id.rlZhifubao);
        cbProtocolAgree = (CheckBox) findViewById(R.id.cbProtocolAgree);
        tvProtocolUrl = (TextView) findViewById(R.id.tvProtocolUrl);

    }

    @Override
    public void processUI() {
        Log.i("payway", "processUI");
        processBack();//返回键监听
        processSelectePayWay();//选择支付方式
        processProtocolCheckBox();//处理协议选择框
        processGotoPay();//进行支付流程
    }

    /**
     * 处理协议选择框
     */
    private void processProtocolCheckBox() {
        // Toggling the agreement checkbox enables or disables the pay button directly, whether or
        // not the amount request succeeded.
        cbProtocolAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    settvGotoPayEnable(true);
                } else {
                    settvGotoPayEnable(false);
                }
            }
        });
        tvProtocolUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the introduce screen with protrolUrl, which is set from payProtocol in the
                // amount response, under the Constants.URL key.
                Intent toService = new Intent(ServiceStorePayWayActivity.this, ServiceStoreIntroduceActivity.class);
                toService.putExtra(Constants.URL, protrolUrl);
                startActivity(toService);
            }
        });
    }

    /**
     * 控制支付按钮是否可执行
     */
    private void settvGotoPayEnable(boolean isEnable) {
        // Besides setEnabled, each state sets a fixed background and text colour, so a disabled
        // button also looks disabled.
        if (isEnable) {
            tvGotoPay.setEnabled(true);
            tvGotoPay.setBackgroundColor(0xFF56BA22);
            tvGotoPay.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvGotoPay.setEnabled(false);
            tvGotoPay.setBackgroundColor(0xFFBBBBBB);
            tvGotoPay.setTextColor(0xFFE5E5E5);
        }
    }

    /**
     * 处理选择微信或支付宝支付
     */
    private void processSelectePayWay() {
        // The two rows act as one radio group: tapping a row checks its own button and unchecks
        // the other.
        rlWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    private void processBack() {
        ivPayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void processGotoPay() {
        tvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled at once so repeated taps can't start a second request; it
                // is turned back on in the pre-pay callbacks or when WeChat is unavailable.
                tvGotoPay.setEnabled(false);
                isGoPay = true;
                // Alipay goes straight to the server, while WeChat first checks that the client is
                // installed and supports the API.
                if (rbAlipayCheck.isChecked()) {
                    getPrePayOrderFromServer(0);
                } else if (rbWeixinCheck.isChecked()) {
                    weixinPayCheck();
                }
            }
        });
    }

    private void processTotalFee() {
        decimal = new DecimalFormat("0.00");
        // For example, currentMomey "98" formats to "¥98.00". The span below covers the last two
        // characters, "00", giving the cents an absolute size from R.dimen.x26. parseDouble throws
        // if the amount is null or not numeric.
        SpannableString spanText = new SpannableString("¥" + decimal.format(Double.parseDouble(currentMomey)));
        spanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x26)), spanText.length() - 2, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTotalFee.setText(spanText + "/年");
    }

    @Override
    public void processUIByNet() {
        // The filter shows a loading layout and a no-network layout over rootView while the amount
        // request is in flight.
        GetServiceStorePayMoneyRequestFilter getServiceStorePayMoneyRequestFilter = new GetServiceStorePayMoneyRequestFilter(this);
        getServiceStorePayMoneyRequestFilter.upLoaddingJson(getServiceStorePayMoneyRequestFilter.getServiceStorePayMoneyRequestBean);
        getServiceStorePayMoneyRequestFilter.offerErrorParams(rootView);
        getServiceStorePayMoneyRequestFilter.isNeedLoaddingLayout = true;
        getServiceStorePayMoneyRequestFilter.isNeedNoNetLayout = true;
        getServiceStorePayMoneyRequestFilter.isTransparence = false;
        getServiceStorePayMoneyRequestFilter.setDebug(false);

        getServiceStorePayMoneyRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<GetServiceStorePayMoney>() {
            @Override
            public void onSuccess(GetServiceStorePayMoney mResult) {
                // respCode 0 stores the amount, renders it, enables paying and keeps the protocol
                // URL. Any other code shows the refresh dialog and leaves the button disabled.
                switch (mResult.respCode) {
                    case 0:
                        currentMomey = mResult.payableMoney;
                        processTotalFee();
                        settvGotoPayEnable(true);
                        protrolUrl = mResult.payProtocol;
                        break;
                    default:
                        // The single-string overload shows a two-button dialog: "刷新" re-runs this
                        // request and "返回上一页" finishes the screen.
                        centerShowPopwindow("金额获取失败了，刷新再试一试吧");
                        settvGotoPayEnable(false);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                centerShowPopwindow("金额获取失败了，刷新再试一试吧");
                settvGotoPayEnable(false);
            }
        });
    }

    /**
     * 检查手机是否安装了微信客户端
     */
    private void weixinPayCheck() {
        // The server is contacted only if weixinPayInit succeeds; that call also creates weixinApi
        // and weixinReq, which weixinPay fills in.
        if (weixinPayInit()) {
            getPrePayOrderFromServer(1);
        }
    }

    /**
     * 支付宝支付
     */
    private void alipayPay(String orderPrePayCode) {
        // The code is stored in a field because payRunnable reads it. PayTask.pay blocks, so it
        // runs on a new thread instead of the main thread.
        aliPayInfo = orderPrePayCode;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void weixinPay(String prePayCode) {
        try {
            // The pre-pay code is a JSON string whose keys are copied into weixinReq. A missing
            // key throws JSONException, which is caught below, so no request is sent and nothing
            // is shown.
            JSONObject json = new JSONObject(prePayCode);
            weixinReq.appId = json.getString("appid");
            weixinReq.partnerId = json.getString("partnerid");
            weixinReq.prepayId = json.getString("prepayid");
            weixinReq.packageValue = json.getString("package");
            weixinReq.nonceStr = json.getString("noncestr");
            weixinReq.timeStamp = json.getString("timestamp");
            weixinReq.sign = json.getString("sign");
            weixinApi.registerApp("YOUR_WECHAT_APP_ID");
            // sendReq only reports whether the request was handed to WeChat, and that is just
            // logged; the payment outcome arrives later through onNewIntent.
            boolean sent = weixinApi.sendReq(weixinReq);
            Log.i("微信支付", "" + sent);
        } catch (Exception e) {

        }
    }


    /**
     * 从服务器获取预付订单
     *
     * @param payType 0-支付宝，1-微信
     */
    private void getPrePayOrderFromServer(final int payType) {
        // A fresh filter is built on every tap, so the amount and pay type come from the current
        // state each time.
        orderPayRequestFilter = new ServiceStorePayRequestFilter(this);
        orderPayRequestFilter.isTransparence = false;
        orderPayRequestFilter.serviceStorePayRequestBean.paras.payableMoney = currentMomey;
        // 0 maps to "alipay" and 1 to "wxpay"; the only callers pass 0 or 1.
        switch (payType) {
            case 0:
                orderPayRequestFilter.serviceStorePayRequestBean.paras.payType = "alipay";
                break;
            case 1:
                orderPayRequestFilter.serviceStorePayRequestBean.paras.payType = "wxpay";
                break;
        }

        orderPayRequestFilter.offerErrorParams(rootView);
        orderPayRequestFilter.isNeedLoaddingLayout = true;
        orderPayRequestFilter.setDebug(false);
        orderPayRequestFilter.upLoaddingJson(orderPayRequestFilter.serviceStorePayRequestBean);
        orderPayRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStorePay>() {

            @Override
            public void onSuccess(ServiceStorePay mResult) {
                // The button is re-enabled on any server response, successful or not.
                tvGotoPay.setEnabled(true);
                switch (mResult.respCode) {
                    case 0:
                        // A successful pre-pay keeps isGoPay true so the back key stays blocked
                        // while the payment app is in front.
                        isGoPay = true;
                        switch (payType) {
                            case 0://支付宝
                                alipayPay(mResult.prePayCode);
                                break;
                            case 1://微信
                                weixinPay(mResult.prePayCode);
                                break;
                        }
                        break;
                    default:
                        isGoPay = false;
                        // Shows the server's own message for the default time; isLeave is false,
                        // so the user stays on this screen.
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, false, mResult.message);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                tvGotoPay.setEnabled(true);
                isGoPay = false;
                centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, false, "与服务器连接失败，请您稍后重试");
            }
        });
    }

    /*********************************
     * 支付宝支付
     *****************************/

    /**
     * 后台返回的预付订单信息
     */
    private String aliPayInfo;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * 微信支付
     */
    private IWXAPI weixinApi;
    /**
     * Created again by each weixinPayInit call, then filled from the pre-pay JSON in weixinPay.
     */
    PayReq weixinReq;

    /**
     * 调用支付宝的支付流程
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread; the raw result string is posted as SDK_PAY_FLAG so
            // payHandler can handle it on the main thread and update views.
            PayTask alipay = new PayTask(ServiceStorePayWayActivity.this);
            String result = alipay.pay(aliPayInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    };

    Map<String, String> resultunifiedorder;
    StringBuffer sb;
    /**
     * Used only to time the auto-dismiss of the simple popup; centerShowPopwindow clears it before
     * posting again.
     */
    Handler payResultHandler = new Handler();

    /**
     * 支付宝处理支付结果用的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // PayResult splits the raw Alipay string; only resultStatus decides the
                    // branch, and resultInfo is not used further.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果还在等待确认，最终交易是否成功以服务端异步通知为准
                        Toast.makeText(ServiceStorePayWayActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("支付结果", resultStatus + "");
                        // Counts a payment-failure page view with MobUtil before the failure
                        // popup.
                        MobUtil.MobStatistics(ServiceStorePayWayActivity.this, 0, "payFailPage_showCount", 0);
                        centerShowPopwindow(1250, false, "支付失败");
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ServiceStorePayWayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**********************************
     *微信支付
     *****************************/
    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("微信支付请求", baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("微信支付结果", baseResp.toString());
    }

    /**
     * 微信支付初始化
     *
     * @return true-微信已安装且支持支付
     * false-无法进行支付
     */
    private boolean weixinPayInit() {
        // The WeChat API is created and registered on each WeChat pay tap. onNewIntent relies on
        // weixinApi being set here first.
        weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");
        weixinReq = new PayReq();
        // Paying needs WeChat to be installed and to support the API; if either check fails, the
        // pre-pay request is not sent.
        boolean weixinPay = weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI();
        if (!weixinPay) {
            Toast.makeText(ServiceStorePayWayActivity.this,
                    "手机未安装微信客户端，无法完成支付。请先安装微信。",
                    Toast.LENGTH_SHORT).show();
            // The button is re-enabled because no server request will do it, but isGoPay stays
            // true until the next onResume.
            tvGotoPay.setEnabled(true);
        }
        return weixinPay;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras read below come from the
        // WeChat result and not from the launching intent.
        setIntent(intent);
        // handleIntent routes the intent to onReq or onResp on this handler; weixinApi must
        // already exist from weixinPayInit.
        weixinApi.handleIntent(intent, this);
        Intent intent2 = getIntent();
        Bundle bundle = intent2.getExtras();
        getWeixinPayResult(bundle);

    }

    /**
     * 微信支付的回调结果
     */
    private void getWeixinPayResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String respCode = bundle.getString("weixinRespCode");
        if (respCode == null) return;
        // Code 0 counts as success; any other number shows a failure popup. parseInt throws if the
        // extra is not numeric.
        switch (Integer.parseInt(respCode)) {
            case 0: //支付成功
                paySuccess();
                break;
            default:
                centerShowPopwindow(1250, false, "支付失败");
                break;
        }
    }


    /********************************
     * 其他
     ****************************/

    private void centerShowPopwindow(final long showTime, final boolean isLeave, final String... tooast) {
        // Any open dialog is closed first so only one popup shows; only the first of the varargs
        // strings is displayed.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(ServiceStorePayWayActivity.this,
                R.layout.item_popupwindow_simple, true);

        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y102));
        View parentView = CenterAlertViewUtil.getParentView();
        TextView tvCenter = (TextView) parentView.findViewById(R.id.tvPopContent);
        tvCenter.setText(tooast[0]);
        // Cancels any pending dismiss so an earlier timer can't close this popup early or fire a
        // leftover jump().
        payResultHandler.removeCallbacksAndMessages(null);
        payResultHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
                // Only paySuccess passes isLeave as true, so the screen moves on after a success
                // popup has shown for 1250 ms.
                if (isLeave) {
                    jump();

                }
            }
        }, showTime);
    }

    /**
     * 支付成功时才跳转
     */
    private void paySuccess() {
        centerShowPopwindow(1250, true, "支付成功");
    }

    /**
     * 跳转页面
     */
    private void jump() {
        Log.i("StorePayWay", jumpFrom + "");
        // "0" opens ApplyServiceStoreActivity with this class's simple name, "1" only finishes,
        // and "2" posts an UpadteServiceStoreBtTypeEvent with type "5" on the default EventBus.
        // Every case then reaches finish().
        if (jumpFrom.equals("0")) {
            ApplyServiceStoreActivity.openActivity(this, ServiceStorePayWayActivity.class.getSimpleName());
        } else if (jumpFrom.equals("1")) {

        } else if (jumpFrom.equals("2")) {
            UpadteServiceStoreEvent.UpadteServiceStoreBtTypeEvent changeEvent = new UpadteServiceStoreEvent.UpadteServiceStoreBtTypeEvent();
            changeEvent.type = "5";
            EventBus.getDefault().post(changeEvent);
        }
        finish();
    }

    /*Dialog对话框*/

    private void centerShowPopwindow(String content) {
        // Built on the item_alert_custom_pay layout with two buttons, unlike the auto-dismissing
        // simple popup; it stays open until a button is tapped.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(ServiceStorePayWayActivity.this,
                R.layout.item_alert_custom_pay, false, false);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x575), getResources().getDimensionPixelOffset(R.dimen.y316));
        View parentView = CenterAlertViewUtil.getParentView();
        TextView tvCenter = (TextView) parentView.findViewById(R.id.tvPhoneCenter);
        tvCenter.setText(content);

        TextView tvYes = (TextView) parentView.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) parentView.findViewById(R.id.tvNo);
        tvNo.setText("返回上一页");
        tvYes.setText("刷新");
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();
                // Dismissing before the retry lets the amount request show its own loading layout;
                // on failure this dialog is created again.
                processUIByNet();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the foreground, for example from the Alipay or WeChat screen, clears the
        // in-payment flag so back works again.
        isGoPay = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //支付进行中时屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isGoPay) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void finish() {
        super.finish();
        // Clears the active payment screen marker set in getDataFromOtherComponent, whether finish
        // comes from jump, the back icon or the dialog.
        Constants.currentPayActivity = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
