/*
 * Withdrawal screen for either red-packet money or account balance, picked by a type string passed
 * at launch. onCreate reads the launch extras, binds the views and starts two requests: one for
 * the available amount, skipped when the caller passed a positive amount, and one for the bound
 * bank card. Their callbacks fill ableRedMoney, the amount label, the card label and the owner
 * name. The next button validates the input and opens the password screen; onActivityResult takes
 * the returned password and submits input_money, and a successful submit opens the completion
 * screen.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.KeyWordUtils;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.payutil.Arith;
import com.garbedor.zgtxmall.controller.MyRedPackageController;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CommonResponse;
import com.garbedor.zgtxmall.network.javabean.GetBankCardInfoResponse;
import com.garbedor.zgtxmall.network.javabean.MyRedPackageMoneyResponse;

/**
 * 余额支取
 */
public class BalanceEnchashmentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_root_view;                //根布局
    protected Context mContext;                          //上下文
    /**
     * Set during next-button validation and read again in onActivityResult, so the amount
     * submitted is the one that passed validation before the password screen opened.
     */
    private double input_money;                          //输入金额
    /**
     * Comes from the launch extra or from the amount callback, which only overwrites it with a
     * positive server value; zero or less blocks the next button.
     */
    private double ableRedMoney;           //可用红包余额
    /**
     * Matched in onActivityResult to recognise the password screen's result.
     */
    private final int TO_PASSWORD_REQUEST_CODE = 1002;  //去密码界面请求码
    public static final String REDPACKAG_ENTITY = "redpackag_entity";
    private static final String REDPACKAG_ABLEMONEY = "redpackag_ablemoney";
    private static final String ENCHASHMENT_TYPE = "enchashment_type";//1 表示 红包支取 2 表示 余额支取

    //head
    private ImageView backBtn;                          //返回按钮
    private TextView titleNameTv;                       //标题

    //content
    private RelativeLayout rl_takeout_bankcard_info;    //选择账户布局
    private TextView tv_takeout_bankcard_info;          //选着帐户
    private TextView tv_all_balance;                    //余额总额
    private EditText takeout_balance_et;                //提出余额
    private TextView tv_is_all_takeout;                 //全部提出
    private TextView bank_card_user_tv;                //开户人
    private Button next_bt;                             //下一步按钮

    /**
     * Written only by the bank-card callback on respCode 0; while it is null the next button
     * refuses to continue and re-requests the card.
     */
    private GetBankCardInfoResponse.BankAccountResponse bankAccountResponse; //银行卡信息
    private String enchashment_type;//1 表示 红包支取 2 表示 余额支取

    /**
     * @param ableMoney        可支取的红包或金钱
     * @param enchashment_type 1 表示 红包支取  2 表示余额支取
     */
    public static void openActivity(Context context, double ableMoney, String enchashment_type) {
        // Both extras are read back in getDataFromOtherComponent; passing a positive ableMoney
        // makes the screen show it without fetching the amount first.
        Intent intent = new Intent(context, BalanceEnchashmentActivity.class);
        intent.putExtra(REDPACKAG_ABLEMONEY, ableMoney);
        intent.putExtra(ENCHASHMENT_TYPE, enchashment_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_enchashment);
        mContext = this;
        // Extras must be read before findViewFromLayout, which uses enchashment_type for the title
        // and ableRedMoney to decide whether the amount request is needed.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // Defaults to 0.0 when the extra is absent, which makes findViewFromLayout fetch the
        // amount from the network.
        ableRedMoney = getIntent().getDoubleExtra(REDPACKAG_ABLEMONEY,0.0);
        enchashment_type = getIntent().getStringExtra(ENCHASHMENT_TYPE);

    }

    @Override
    public void findViewFromLayout() {
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);

        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        // A missing type or "1" shows the red-package title; any other non-empty value shows the
        // balance title.
        if (!TextUtils.isEmpty(enchashment_type)) {
            if (TextUtils.equals(enchashment_type, "1")) {
                titleNameTv.setText(ToolBox.getString(R.string.my_red_package));
            } else {
                titleNameTv.setText(ToolBox.getString(R.string.my_balance));
            }
        } else {
            titleNameTv.setText(ToolBox.getString(R.string.my_red_package));
        }
        backBtn.setOnClickListener(this);

        next_bt = (Button) findViewById(R.id.next_bt);
        next_bt.setOnClickListener(this);

        rl_takeout_bankcard_info = (RelativeLayout) findViewById(R.id.rl_takeout_bankcard_info);
        rl_takeout_bankcard_info.setOnClickListener(this);
        tv_takeout_bankcard_info = (TextView) findViewById(R.id.tv_takeout_bankcard_info);
        tv_all_balance = (TextView) findViewById(R.id.tv_all_balance);
        tv_is_all_takeout = (TextView) findViewById(R.id.tv_is_all_takeout);
        tv_is_all_takeout.setOnClickListener(this);
        bank_card_user_tv = (TextView) findViewById(R.id.bank_card_user_et);
        takeout_balance_et = (EditText) findViewById(R.id.takeout_balance_et);
        // A positive launch amount is shown as is, e.g. 12.5 shows "12.5"; otherwise it is
        // fetched. The bank card is always fetched.
        if (ableRedMoney > 0.0) {
            tv_all_balance.setText("" + ableRedMoney);
        } else {
            getRedPackageNetData();
        }
        getBankCardInfoNetData();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // After the tracking call, both requests are sent again; the new intent's extras are not
        // read, so the type and launch amount stay as first received.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        //刷新红包数据
        getRedPackageNetData();
        getBankCardInfoNetData();
    }

    /**
     * 获取余额数据
     */
    private void getRedPackageNetData() {
        // Both fetch helpers send nothing when the user is not logged in, leaving the fields at
        // their current values.
        if (UserUtil.isLogin()) {
            MyRedPackageController.getMyPackageInfo(mContext, rl_root_view, getMyPackageInfoRequest);
        }
    }

    /**
     * 获取银行卡信息
     */
    private void getBankCardInfoNetData() {
        if (UserUtil.isLogin()) {
            MyRedPackageController.getBankCardInfo(mContext, rl_root_view, getBankCardInfoResponse);
        }
    }

    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_is_all_takeout:
                //全部
                if (ableRedMoney > 0) {
                    takeout_balance_et.setText("" + ableRedMoney);
                    MobUtil.MobStatistics(this, 0, "My_RemoveAll_click", 0);
                }
                break;

            case R.id.rl_takeout_bankcard_info:
                //选择银行卡类型
                AlreadyBindBankCardInfoActivity.openActivityForFrom(this, AlreadyBindBankCardInfoActivity.FROM_BALANCE_ENCHASHMENT);
                break;

            case R.id.next_bt:
                // The checks run in order and stop at the first failure with a toast: available
                // amount, card info, card label, owner name, non-empty amount, amount above zero,
                // integer and decimal format, and finally not above the available amount. Only the
                // first two failures also re-request their data.
                if (ableRedMoney <= 0) {
                    ToastUtils.showToast("获取余额失败");
                    getRedPackageNetData();
                    return;
                }
                if (bankAccountResponse == null) {
                    ToastUtils.showToast("获取银行卡信息失败");
                    getBankCardInfoNetData();
                    return;
                }
                //选择类型
                if (TextUtils.isEmpty(tv_takeout_bankcard_info.getText().toString())) {
                    ToastUtils.showToast(this, "请选择卡片类型");
                    return;
                }
                //开户人
                if (TextUtils.isEmpty(bank_card_user_tv.getText().toString())) {
                    ToastUtils.showToast(this, "请输入开户人");
                    return;
                }
                //支取金额
                String take_out_money = takeout_balance_et.getText().toString().trim();
                if (TextUtils.isEmpty(take_out_money)) {
                    ToastUtils.showToast(this, "请输入支取余额");
                    return;
                }
                // The parsed value must be above zero, so input such as "0" is rejected here.
                input_money = ToolBox.parseDouble(take_out_money);
                if (input_money <= 0) {
                    ToastUtils.showToast(this, "支取余额需大于0！");
                    return;
                }
                // The head part must be non-empty and the foot part at most two characters long,
                // matching the integer and decimal messages in the toasts.
                String amoutStrHead = Arith.changeFormatHead(take_out_money);
                String amoutStrFoot = Arith.changeFormatFoot(take_out_money);
                if (amoutStrHead.length() <= 0) {
                    ToastUtils.showLongToast(this, "您输入的支取余额的整数位格式有误，请重新输入！");
                    return;
                }
                if (amoutStrFoot.length() > 2) {
                    ToastUtils.showLongToast(this, "您输入的支取余额的小数位不能超过2位，请重新输入！");
                    return;
                }
                // Equal amounts pass, e.g. 100.5 available and 100.50 entered; only a larger input
                // is refused.
                if (ableRedMoney < input_money) {
                    ToastUtils.showToast(this, "支取余额超出可用余额！");
                    return;
                }

                //跳转到输入支付密码
                EnchashmentPasswordActivity.openActivity(this, bankAccountResponse, takeout_balance_et.getText().toString().trim(), TO_PASSWORD_REQUEST_CODE);
                MobUtil.MobStatistics(this, 0, "My_Submit_click", 0);

                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_PASSWORD_REQUEST_CODE:
                // Only an OK result with extras submits; a cancelled or empty return does nothing.
                // The password is read under the key "enchashment_password" and sent with
                // input_money and the launch type.
                if (resultCode == RESULT_OK && data != null) {
                    if (null != data.getExtras()) {
                        String password = data.getExtras().getString("enchashment_password");
                        MyRedPackageController.balanceEnchashment(mContext, rl_root_view, enchashmentInfoResponse, input_money, password, enchashment_type);
                    }
                }
                break;

            default:
                break;
        }
    }

    //获取余额信息
    BaseRequestFilterLayer.AccessResultFromFilter getMyPackageInfoRequest = new BaseRequestFilterLayer.AccessResultFromFilter<MyRedPackageMoneyResponse>() {
        @Override
        public void onSuccess(MyRedPackageMoneyResponse result) {
            // respCode 0 means success; any other code shows "0" as the available amount.
            switch (Integer.valueOf(result.respCode)) {
                case 0:  //请求返回成功
                    // A zero or negative server value shows "0" but keeps the earlier
                    // ableRedMoney, so a positive launch amount can still be used.
                    if (result.ableRedMoney > 0) {
                        ableRedMoney = result.ableRedMoney;
                        tv_all_balance.setText(result.ableRedMoney+"");
                    } else {
                        tv_all_balance.setText("0");
                    }
                    break;
                default:
                    tv_all_balance.setText("0");
                    break;
            }
        }

        @Override
        public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            // On a request failure only the label changes; ableRedMoney keeps its earlier value.
            tv_all_balance.setText("0");
        }
    };

    //获取银行卡信息返回结果
    BaseRequestFilterLayer.AccessResultFromFilter getBankCardInfoResponse = new BaseRequestFilterLayer.AccessResultFromFilter<GetBankCardInfoResponse>() {
        @Override
        public void onSuccess(GetBankCardInfoResponse result) {
            switch (Integer.valueOf(result.respCode)) {
                case 0:
                    // Assigned before the null check, so a success reply without an account clears
                    // the field and blocks the next button.
                    bankAccountResponse = result.bankAccountResponse;
                    // Accounts whose bankType is "0" use a fixed electronic-account label, and any
                    // other account uses ownerBank. A number longer than four characters shows its
                    // last four, e.g. "6222001234" gives "1234"; a shorter non-empty number is
                    // shown whole; an empty one shows only the label.
                    if (bankAccountResponse != null && TextUtils.equals("0", bankAccountResponse.bankType)) {
                        String number = bankAccountResponse.cardNumber;
                        if (!TextUtils.isEmpty(number) && number.length() > 4) {
                            tv_takeout_bankcard_info.setText("民生银行电子账户（尾号" + number.substring(number.length() - 4, number.length()) + ")");
                        } else if (TextUtils.isEmpty(number)) {
                            tv_takeout_bankcard_info.setText("民生银行电子账户");
                        } else {
                            tv_takeout_bankcard_info.setText("民生银行电子账户（尾号" + number + ")");
                        }
                        // Filling the owner name here is what lets the owner check in onClick
                        // pass.
                        bank_card_user_tv.setText(bankAccountResponse.ownerName);
                    } else if (bankAccountResponse != null) {
                        String number = bankAccountResponse.cardNumber;
                        if (!TextUtils.isEmpty(number) && number.length() > 4) {
                            tv_takeout_bankcard_info.setText(bankAccountResponse.ownerBank+"（尾号" + number.substring(number.length() - 4, number.length()) + ")");
                        } else if (TextUtils.isEmpty(number)) {
                            tv_takeout_bankcard_info.setText(bankAccountResponse.ownerBank);
                        } else {
                            tv_takeout_bankcard_info.setText(bankAccountResponse.ownerBank+"（尾号" + number + ")");
                        }
                        bank_card_user_tv.setText(bankAccountResponse.ownerName);
                    }
                    break;


                default:
                    // A non-zero respCode shows the server message, or a fixed fallback when it is
                    // empty.
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(mContext, result.message);
                    } else {
                        ToastUtils.showToast(mContext, "获取银行卡信息失败");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            // A network failure only shows a toast; bankAccountResponse keeps whatever it held
            // before.
            ToastUtils.showToast(mContext, ToolBox.getString(R.string.net_excption));
        }
    };

    //提现
    private BaseRequestFilterLayer.AccessResultFromFilter enchashmentInfoResponse = new BaseRequestFilterLayer.AccessResultFromFilter<CommonResponse>() {
        @Override
        public void onSuccess(CommonResponse result) {
            switch (Integer.valueOf(result.respCode)) {
                // On success the event is logged, the soft keyboard is hidden and the completion
                // screen opens with the same type; this activity is not finished here.
                case 0:
                    //支付密码框请求
                    MobUtil.MobStatistics(mContext, 0, "My_SafetyCode_click", 0);
                    KeyWordUtils.hideSoftKeyBoard((Activity) mContext);
                    EnchashmentCompleteActivity.openActivity(BalanceEnchashmentActivity.this, enchashment_type);
                    break;
                default:
                    // Any other code shows the server message, or a generic server error when the
                    // message is empty.
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(mContext, result.message);
                    } else {
                        ToastUtils.showToast(mContext, "服务器异常，请稍后再试");
                    }
                    break;
            }

        }

        @Override
        public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            // A network failure shows the shared network error text, and input_money remains set
            // for another attempt.
            ToastUtils.showToast(mContext, ToolBox.getString(R.string.net_excption));
        }
    };


}
