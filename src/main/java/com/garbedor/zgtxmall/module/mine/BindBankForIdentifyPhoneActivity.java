/*
 * Asks the user to confirm their phone with an SMS code before entering bank card details.
 * processUI reads the stored mobile number, shows it masked, and wires the code-request button and
 * the input watcher. The send button asks the server for a code, and the returned respCode decides
 * whether the countdown on TimerToolsButton is restarted. The bind button checks the typed code
 * with the server and, on respCode 0, opens BindBankCardUserInfoActivity, passing along the type
 * and bank account received in the intent. onDestroy ends the countdown.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.view.countdowntimer.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.GetBankCardInfoResponse;
import com.garbedor.zgtxmall.network.javabean.InputCodeToModPass;
import com.garbedor.zgtxmall.network.javabean.SendVcodeToModPass;
import com.garbedor.zgtxmall.network.requestfilter.InputCodeToBindBankCardRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SendPhoneCodeRequestFilterForBindCard;

/**
 * Description:绑定银行卡通过手机验证码绑定
 */

public class BindBankForIdentifyPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handed to offerErrorParams for both the send request and the check request.
     */
    private RelativeLayout rl_root_view;


    //标题栏
    private ImageView backBtn;// 返回键

    private TextView titleNameTv;// 标题名字

    /**
     * Filled once in processUI from shared preferences and later sent as the phone for the SMS
     * request. The masking code treats a null or empty value as no number.
     */
    private String mobileNumberStr; //手机号码

    private EditText verify_number; //验证码
    private TextView tvPhone;
    /**
     * Shared by the send handler, both of its request callbacks and onDestroy.
     */
    private TimerToolsButton timer_Button;
    private Button bind_bankcard_bt;

    /**
     * 0 when the extra is missing. It is read only in the check's onSuccess, to choose which
     * BindBankCardUserInfoActivity overload to call.
     */
    private int type;

    /**
     * Not read on this screen except to be forwarded to the next one when type is not 0.
     */
    private GetBankCardInfoResponse.BankAccountResponse bankAccountResponse;


    public static void openActivity(Context context,int type){
        Intent intent=new Intent(context,BindBankForIdentifyPhoneActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void openActivity(Context context,int type,GetBankCardInfoResponse.BankAccountResponse bankAccountResponse){
        Intent intent=new Intent(context,BindBankForIdentifyPhoneActivity.class);
        intent.putExtra("type",type);
        // The account travels as a Serializable extra. getDataFromOtherComponent reads it back
        // under the same "bankAccount" key with a cast.
        intent.putExtra("bankAccount",bankAccountResponse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewFromLayout. processUI must come after it because
        // verifyingNumber and editVerify attach listeners to timer_Button and verify_number, and
        // tvPhone is written there too.
        setContentView(R.layout.activity_bind_bank_for_identifyphone);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        type=getIntent().getIntExtra("type",0);
        // Null when the screen was opened through the overload without an account. It is still
        // forwarded as-is for a non-zero type.
        bankAccountResponse= (GetBankCardInfoResponse.BankAccountResponse) getIntent().getSerializableExtra("bankAccount");

    }

    @Override
    public void findViewFromLayout() {
        rl_root_view=(RelativeLayout)findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText(ToolBox.getString(R.string.bind_bank_card));
        backBtn.setOnClickListener(this);


        bind_bankcard_bt=(Button)findViewById(R.id.bind_bankcard_bt);
        bind_bankcard_bt.setOnClickListener(this);

        timer_Button= (TimerToolsButton) findViewById(R.id.Timer_Button);
        verify_number=(EditText)findViewById(R.id.verify_number);
        tvPhone=(TextView)findViewById(R.id.tvPhone);

    }

    @Override
    public void processUI() {

        //手机号码
        mobileNumberStr = SharedPreferencesUtil.getStringValue(BindBankForIdentifyPhoneActivity.this, Constants.spXmlName,
                Constants.spUserMobile);
        // 仅用于显示的脱敏号码
        String mobile = "";
        // Masking keeps the first three characters and everything from index 7 onward, so
        // 12345678901 is shown as 123****8901. The length test guards both substring calls. With a
        // null, empty or seven-character-or-shorter value, mobile stays empty and the prompt ends
        // without a number.
        if (!TextUtils.isEmpty(mobileNumberStr) && mobileNumberStr.length() > 7) {
            mobile = mobileNumberStr.substring(0, 3)
                    + "****"
                    + mobileNumberStr.substring(7, mobileNumberStr.length());
        }


        tvPhone.setText("为保障账户安全，请您进行身份验证，我们将发送手机短信验证码至"+mobile);


        // Both setup calls run once per creation, so each listener is attached only once.
        verifyingNumber();

        editVerify();

    }

    @Override
    public void processUIByNet() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The click is passed to the GrowingIO agent first, then handled by view id.
        switch (v.getId()){
            case R.id.back:{
                finish();
                break;
            }
            case R.id.bind_bankcard_bt:{

                // Two checks run before any request: empty text, then a length other than 6. Each
                // shows a toast and leaves the switch. The length is measured on the raw text
                // while the trimmed text is sent, and digits are not checked here.
                if(TextUtils.isEmpty(verify_number.getText().toString())){
                    ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this, "短信验证码不能为空");
                    break;
                }

                if(verify_number.getText().toString().length()!=6){
                    ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this, "请输入6位有效数字");
                    break;
                }


                InputCodeToBindBankCardRequestFilter filter = new InputCodeToBindBankCardRequestFilter(
                        BindBankForIdentifyPhoneActivity.this);
                // The phone for the check is read again from preferences under the literal key
                // "UserMobile", not taken from mobileNumberStr.
                filter.requestBean.paras.phone = SharedPreferencesUtil.getStringValue(
                        BindBankForIdentifyPhoneActivity.this, Constants.spXmlName,
                        "UserMobile");
                filter.requestBean.paras.code = verify_number.getText().toString().trim();
                filter.isNeedLoaddingLayout = true;
                filter.isTransparence = true;
                filter.isNeedEncrypt = true;
                // The request fields are filled before the bean is handed to upLoaddingJson. The
                // loading, transparency and encryption flags are set before sendRequest.
                filter.upLoaddingJson(filter.requestBean);
                filter.offerErrorParams(rl_root_view);
                filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InputCodeToModPass>() {


                    @Override
                    public void onSuccess(InputCodeToModPass result) {
                        Logger.e("respCode", result.respCode);
                        // Integer.parseInt throws NumberFormatException if respCode is null or not
                        // numeric. Every code other than 0 shows the same wrong-code toast and
                        // stays on this screen.
                        if (Integer.parseInt(result.respCode) == 0) {
                            //用户短信验证正确，跳转到银行卡信息录入界面

                            if(type==0){
                                // Type 0 opens the user info screen without an account. Any other
                                // type passes bankAccountResponse, which may be null at this
                                // point.
                                BindBankCardUserInfoActivity.openActivity(BindBankForIdentifyPhoneActivity.this,type);
                            }else{
                                BindBankCardUserInfoActivity.openActivity(BindBankForIdentifyPhoneActivity.this,type,bankAccountResponse);
                            }

                        } else {

                            ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this, "短信验证码错误，请重新填写");
                        }
                    }

                    @Override
                    public void onFailed(View errorLayout,
                                         RequestError serverError, int failedType) {

                        // A network failure only shows a toast. The typed code is not cleared, so
                        // the user can tap again.
                        ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this,ToolBox.getString(R.string.net_excption));

                    }
                });



                break;
            }

        }
    }

    /**
     * Called once from processUI. The watcher it adds restyles the bind button after every edit.
     */
    private void editVerify(){
        verify_number.addTextChangedListener(new TextWatcher() {

            @Override

            public void onTextChanged(CharSequence s, int start, int before,

                                      int count) {

            }

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit first restores the active look: enabled, clickable, white text and the
            // selector background. Only when the field is empty is the button made non-clickable
            // with the text_m color and the confirm_btn_d drawable. For example, typing "1"
            // activates it and deleting back to "" deactivates it. setEnabled stays true in the
            // empty case, and onClick repeats the empty check.
            @Override

            public void afterTextChanged(Editable s) {
                // 监听对输入框内容的输入
                bind_bankcard_bt.setEnabled(true);
                bind_bankcard_bt.setClickable(true);
                bind_bankcard_bt.setTextColor(getResources().getColor(R.color.white));
                bind_bankcard_bt.setBackgroundResource(R.drawable.confirm_btn_selector);
                if (verify_number.getText().toString().length() <= 0) {
                    bind_bankcard_bt.setClickable(false);
                    bind_bankcard_bt.setTextColor(getResources().getColor(R.color.text_m));
                    bind_bankcard_bt.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
                }
            }
        });
    }

    /**
     * Sets the idle label and attaches the send handler. It needs timer_Button to have been
     * assigned by findViewFromLayout.
     */
    private void verifyingNumber(){

        timer_Button.setOnStandByText("获取验证码");


        timer_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The button is disabled while the request is in flight. Every branch of onSuccess
                // and the onFailed path call setEnabled(true) again.
                VdsAgent.onClick(this, v);

                //发送验证码倒记时开始给点击事件取消
                timer_Button.setEnabled(false);

                // 发送短信验证码
                final SendPhoneCodeRequestFilterForBindCard filter = new SendPhoneCodeRequestFilterForBindCard(
                        BindBankForIdentifyPhoneActivity.this);

                // The phone sent is mobileNumberStr as read in processUI, even when it was too
                // short to be masked for display.
                filter.sendPhoneCodeRequestBean.paras.phone = mobileNumberStr;
                filter.isNeedEncrypt = true;
                filter.isNeedLoaddingLayout = true;
                filter.isTransparence = true;
                filter.offerErrorParams(rl_root_view);
                filter.upLoaddingJson(filter.sendPhoneCodeRequestBean);

                filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SendVcodeToModPass>() {

                    @Override
                    public void onSuccess(SendVcodeToModPass result) {

                        Logger.e("SendVcode", result.respCode
                                + result.message);

                        // parseInt throws NumberFormatException on a null or non-numeric respCode.
                        // Codes -1, 0, 2 and 11 have their own branches. Any other code shows the
                        // server message, or the generic retry text when the message is empty.
                        switch (Integer.parseInt(result.respCode)) {
                            // Re-enables the button and shows the retry toast without starting a
                            // countdown.
                            case -1:

                                timer_Button.setEnabled(true);
                                ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this,
                                        "系统异常,请稍后重试");

                                break;

                            case 0:// 验证码成功发送

                                timer_Button.setEnabled(true);

                                timer_Button.isNeedColorful = true;
                                // The countdown is ended, restyled and then started, in that
                                // order. show receives 60 * 1000, a total in milliseconds, with
                                // 1000 and true.
                                timer_Button.endTime();
                                //长度60秒
                                timer_Button
                                        .setOnTickTextColor(
                                                getResources().getColor(R.color.text_black))
                                        .setOnStandByTextColor(
                                                getResources().getColor(R.color.zg_green))
                                        .setOnTickText("s后重新获取")
                                        .setOnTickBackground(
                                                getResources().getDrawable(R.drawable.verification_bg_d))
                                        .setStandByBackground(
                                                getResources().getDrawable(R.drawable.verification_bg_n)).show(60 * 1000,
                                        1000,
                                        true);
                                timer_Button.startTime();

                                ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this,
                                        "短信已发送");
                                break;

                            case 2:// 一分钟内只能获取

                                timer_Button.setEnabled(true);

                                timer_Button.isNeedColorful = true;
                                // Follows the same end, restyle and start order as code 0, but
                                // show is given -5000 instead of 60000. The toast reports the
                                // once-per-minute limit.
                                timer_Button.endTime();
                                timer_Button.setOnTickText("s后重新获取")
                                        .setOnTickTextColor(
                                                getResources().getColor(R.color.text_black))
                                        .setOnStandByTextColor(
                                                getResources().getColor(R.color.zg_green))
                                        .setOnTickBackground(
                                                getResources().getDrawable(R.drawable.verification_bg_d))
                                        .setStandByBackground(
                                                getResources().getDrawable(R.drawable.verification_bg_n)).show(-5000,
                                        1000,
                                        true);
                                timer_Button.startTime();
                                ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this,
                                        "一分钟只能获取一次");



                                break;

                            case 11:// 动态密码获取次数过多

                                // Only re-enables the button and shows a long toast; no countdown
                                // is started.
                                timer_Button.setEnabled(true);
                                ToastUtils.showLongToast(BindBankForIdentifyPhoneActivity.this,
                                        "动态密码获取次数过多,请24小时后重试");
                                break;

                            default:


                                timer_Button.setEnabled(true);


                                if (!TextUtils.isEmpty(result.message)){
                                    ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this,result.message);
                                }else{
                                    ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this,
                                            "系统异常,请稍后重试");
                                }

                        }


                    }

                    @Override
                    public void onFailed(View errorLayout,
                                         RequestError serverError, int failedType) {

                        // A network failure is handled like code 2. After the toast, the button is
                        // re-enabled and the same -5000 countdown is restyled and started.
                        ToastUtils.showToast(BindBankForIdentifyPhoneActivity.this,ToolBox.getString(R.string.net_excption));
                        timer_Button.setEnabled(true);

                        timer_Button.isNeedColorful = true;
                        timer_Button.endTime();
                        timer_Button
                                .setOnTickText("s后重新获取")
                                .setOnTickTextColor(
                                        getResources().getColor(R.color.text_black))
                                .setOnStandByTextColor(
                                        getResources().getColor(R.color.zg_green))
                                .setOnTickBackground(
                                        getResources().getDrawable(R.drawable.verification_bg_d))
                                .setStandByBackground(
                                        getResources().getDrawable(R.drawable.verification_bg_n)).show(-5000,
                                1000,
                                true);
                        timer_Button.startTime();



                    }
                });


            }
        });
    }

    @Override
    protected void onDestroy() {
        // timer_Button is null if the activity is destroyed before findViewFromLayout assigned it.
        // Otherwise endTime runs before super.onDestroy.
        if (timer_Button != null) {
            timer_Button.endTime();
        }
        super.onDestroy();
    }
}
