/*
 * Drives the verification step of password recovery: it shows the stored mobile number masked,
 * requests an SMS code for that number, and submits the six-character code the user types. The
 * mobile is read from SharedPreferences each time it is needed, and a successful submission writes
 * the returned user id back there before ResetActivity replaces this screen. Each server reply
 * carries a numeric respCode that picks a popup message, a countdown on the timer button, or a
 * delayed return to FindPassWordActivity. One Handler schedules both popup dismissal and those
 * delayed returns, so showing a popup cancels anything still waiting on it.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.SendVaildeCode;
import com.garbedor.zgtxmall.network.javabean.SubmitValid;
import com.garbedor.zgtxmall.network.requestfilter.SendVaildeCodeNumRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SubmitValidRequestFilter;

public class FindpwdActivity extends BaseActivity {
    private TextView tvMobilePhoneNumber, tv_next;
    private TimerToolsButton timer_Button;
    private EditText verify_number;
    private ImageView iv_back;
    private RelativeLayout rl_rootView;
    /**
     * Shared by popup auto-dismissal and delayed navigation; centerShowPopwindow clears every
     * pending callback on it before posting its own.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by dialog() from CenterAlertViewUtil's current parent view and read by initAlertView, so
     * it only holds the verify dialog after dialog() has run.
     */
    View alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before processUI attaches listeners to them, or
        // those calls would hit null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns to FindPassWordActivity and finishes this screen; the
        // method returns false for every key, back included.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(FindpwdActivity.this, FindPassWordActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    /**
     * Fills the dialog built by dialog() with the message; its confirm button only dismisses the
     * dialog, with no navigation.
     */
    private void initAlertView(String Center) {
        TextView tvPhoneCenter = (TextView) alertView.findViewById(R.id.tvPhoneCenter);
        TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
        tvPhoneCenter.setText(Center);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();
            }
        });

    }

    /**
     * Builds a dialog from item_verify_dialog sized by the x631 and y254 dimension resources, then
     * fills its text. Unlike centerShowPopwindow, nothing schedules its dismissal, so it stays
     * until the user confirms.
     */
    private void dialog(String Center) {
        CenterAlertViewUtil.createView(this, R.layout.item_verify_dialog, false);
        WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        CenterAlertViewUtil.setDiaglogSize((int) getResources().getDimension(R.dimen.x631),
                (int) getResources().getDimension(R.dimen.y254)
        );

        alertView = CenterAlertViewUtil.getParentView();
        initAlertView(Center);
    }

    @Override
    public void findViewFromLayout() {
        // The root layout is handed to the code-request filter through offerErrorParams.
        rl_rootView=(RelativeLayout) findViewById(R.id.rl_rootview);
        // 查找手机号
        tvMobilePhoneNumber = (TextView)findViewById(R.id.tv_MobilePhoneNumber);
        timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
        tv_next = (TextView) findViewById(R.id.tv_NextClickButton);
        verify_number = (EditText)findViewById(R.id.et_InputVerifyNumber);
        iv_back =(ImageView)findViewById(R.id.iv_BackToButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the field on every resume also fires the TextWatcher from editVerify, which
        // leaves the next button unclickable and greyed until a character is typed.
        verify_number.setText("");
    }

    @Override
    public void processUI() {
        backMethodButton();
        showPhone();
        verifyingNumber();
        editVerify();
        commitVerifyNumber();
    }

    private void commitVerifyNumber() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only exactly six characters go on to the request; any other length, empty
                // included, shows a popup and sends nothing.
                int length = verify_number.getText().toString().length();
                if (length != 6) {
                    centerShowPopwindow("请输入6位有效数字");
                } else {

                    SubmitValidRequestFilter submitValidRequestFilter = new SubmitValidRequestFilter(FindpwdActivity.this);
                    // The same stored mobile is written both into paras and into the bean's
                    // top-level mobile field.
                    submitValidRequestFilter.submitValidRequestBean.paras.mobile = SharedPreferencesUtil.getStringValue(
                            FindpwdActivity.this, Constants.spXmlName, Constants.spUserMobile);
                    submitValidRequestFilter.submitValidRequestBean.mobile = SharedPreferencesUtil.getStringValue(
                            FindpwdActivity.this, Constants.spXmlName, Constants.spUserMobile);
                    submitValidRequestFilter.submitValidRequestBean.paras.validCode = verify_number.getText().toString().trim();
                    submitValidRequestFilter.isNeedLoaddingLayout = true;
                    submitValidRequestFilter.isTransparence = true;
                    submitValidRequestFilter.isNeedEncrypt = true;
                    // Options are set on the filter before the bean is passed to upLoaddingJson
                    // and the request is sent.
                    submitValidRequestFilter.upLoaddingJson(submitValidRequestFilter.submitValidRequestBean);
                    submitValidRequestFilter.setDebug(false);

                    submitValidRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SubmitValid>() {

                        @Override
                        public void onSuccess(SubmitValid data) {
                            Log.e("111111", data.respCode);
                            // respCode must be a numeric string, since parseInt throws otherwise.
                            // 0 stores userId under spUserId and swaps this screen for
                            // ResetActivity; 1 shows a wrong-code popup; -1 returns to
                            // FindPassWordActivity after defaultDissmissTime with no popup; any
                            // other code leaves the screen as it is.
                            if (Integer.parseInt(data.respCode) == 0) {
                                Log.e("123456", data.userId);
                                SharedPreferencesUtil.setStringValue(FindpwdActivity.this, Constants.spXmlName, Constants.spUserId, data.userId);

                                Intent intent=new Intent(FindpwdActivity.this, ResetActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (Integer.parseInt(data.respCode) == 1) {
                                centerShowPopwindow("验证码不正确");
                            } else if (Integer.parseInt(data.respCode) == -1) {
                                // The return runs through mHandler, so a popup shown before the
                                // delay ends would remove it.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(FindpwdActivity.this, FindPassWordActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, CenterAlertViewUtil.defaultDissmissTime);
                            }
                        }

                        @Override
                        public void onFailed(View errorView, RequestError serverError, int errorType) {
                        }
                    });
                }
            }
        });

    }

    private void editVerify() {
        // 输入为空时禁用下一步按钮
        verify_number.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            // The button is first set active and styled, and only an empty field then makes it
            // unclickable with the greyed look. setEnabled(true) stays in force either way, so
            // clickability is what blocks taps on an empty field.
            public void afterTextChanged(Editable s) {
                tv_next.setEnabled(true);
                tv_next.setClickable(true);
                tv_next.setTextColor(getResources().getColor(R.color.white));
                tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);
                if (0 < verify_number.getText().toString().length()) {
                } else {
                    tv_next.setClickable(false);
                    tv_next.setTextColor(getResources().getColor(R.color.text_m));
                    tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
                }
            }
        });
    }

    /**
     * 点击获取验证码
     */
    private void verifyingNumber() {
        // 获取验证码
        timer_Button.setTextBefore("获取验证码");
        timer_Button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Disabling the button at the tap blocks repeat requests while one is pending.
                // Codes 0, 11, -1 and 2 and onFailed all enable it again; any other code leaves it
                // disabled.
                timer_Button.setEnabled(false);
                SendVaildeCodeNumRequestFilter sendVaildeCodeRequestFilter = new SendVaildeCodeNumRequestFilter(FindpwdActivity.this);
                sendVaildeCodeRequestFilter.sendVaildeCodeRequestBean.paras.mobile = SharedPreferencesUtil.getStringValue(
                        FindpwdActivity.this, Constants.spXmlName, "UserMobile");
                sendVaildeCodeRequestFilter.sendVaildeCodeRequestBean.mobile = SharedPreferencesUtil.getStringValue(
                        FindpwdActivity.this, Constants.spXmlName, "UserMobile");
                sendVaildeCodeRequestFilter.upLoaddingJson(sendVaildeCodeRequestFilter.sendVaildeCodeRequestBean);
                sendVaildeCodeRequestFilter.offerErrorParams(rl_rootView);
                sendVaildeCodeRequestFilter.isNeedLoaddingLayout = true;
                sendVaildeCodeRequestFilter.isTransparence = true;
                sendVaildeCodeRequestFilter.setDebug(false);
                sendVaildeCodeRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SendVaildeCode>() {

                    @Override
                    public void onSuccess(SendVaildeCode data) {
                        Log.e("1111", data.respCode + data.message);

                        // 0 starts a countdown configured with show(60000, 1000, true) and shows a
                        // sent popup; 11 opens the blocking dialog; -1 shows a popup and then
                        // returns to FindPassWordActivity; 2 starts a countdown configured with
                        // show(-5000, 1000, true) and shows a once-per-minute popup.
                        switch (Integer.parseInt(data.respCode)) {
                            // 短信发送成功
                            case 0:
                                timer_Button.setEnabled(true);
                                // Any running countdown is ended before the button is restyled and
                                // reconfigured, and startTime begins the new one only after show
                                // has set it up.
                                timer_Button.endTime();
                                timer_Button.setTextAfterColor(getResources().getColor(R.color.text_black))
                                        .setTextBeforeColor(getResources().getColor(R.color.zg_green))
                                        .setTextAfter("秒后重新获取")
                                        .setBackgroundAfter(getResources().getDrawable(R.drawable.verification_bg_d))
                                        .setBackgroundBefore(
                                        getResources().getDrawable(R.drawable.verification_bg_n))
                                        .show(60000, 1000, true);
                                timer_Button.startTime();
                                centerShowPopwindow("短信已发送");
                                break;
                            // 获取次数过多
                            case 11:
                                timer_Button.setEnabled(true);
                                dialog("动态密码获取次数过多,请24小时后重试");
                                break;
                            // 系统异常
                            case -1:
                                timer_Button.setEnabled(true);
                                // The popup has to come first: centerShowPopwindow clears every
                                // pending callback on mHandler, so posting the return before it
                                // would have the return removed at once.
                                centerShowPopwindow("系统异常,请稍后重试");
                                mHandler.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        Intent intent = new Intent(FindpwdActivity.this, FindPassWordActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, CenterAlertViewUtil.defaultDissmissTime);
                                break;
                            // 一分钟只能获取一次
                            case 2:
                                timer_Button.setEnabled(true);
                                timer_Button.endTime();
                                timer_Button.setTextAfter("秒后重新获取")
                                        .setTextAfterColor(getResources().getColor(R.color.text_black))
                                        .setTextBeforeColor(getResources().getColor(R.color.zg_green))
                                        .setBackgroundAfter(
                                        getResources().getDrawable(R.drawable.verification_bg_d))
                                        .setBackgroundBefore(
                                        getResources().getDrawable(R.drawable.verification_bg_n))
                                        .show(-5000, 1000, true);
                                timer_Button.startTime();
                                centerShowPopwindow("一分钟只能获取一次");
                                break;
                        }
                    }

                    @Override
                    public void onFailed(View errorView, RequestError serverError, int errorType) {
                        // On a failed request the button gets the same restyle and countdown as
                        // code 2, but no popup is shown.
                        timer_Button.setEnabled(true);
                        timer_Button.endTime();
                        timer_Button.setTextAfter("秒后重新获取")
                                .setTextAfterColor(getResources().getColor(R.color.text_black))
                                .setTextBeforeColor(getResources().getColor(R.color.zg_green))
                                .setBackgroundAfter(getResources().getDrawable(R.drawable.verification_bg_d))
                                .setBackgroundBefore(getResources().getDrawable(R.drawable.verification_bg_n))
                                .show(-5000, 1000, true);
                        timer_Button.startTime();
                    }
                });
            }
        });
    }

    /**
     * 显示加*后的手机号
     */
    private void showPhone() {
        // The first three characters are kept and everything from index 7 on is appended, with
        // four asterisks replacing indices 3 to 6; for example 12345678901 becomes 123****8901.
        // The stored value must be non-null and at least seven characters long, or substring
        // throws.
        String mobile = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserMobile);
        String phone = new StringBuilder(String.valueOf(mobile.substring(0, 3))).append("****")
                .append(mobile.substring(7, mobile.length()))
                .toString();
        tvMobilePhoneNumber.setText(phone);
    }

    /**
     * 点击返回键
     */
    private void backMethodButton() {
        // The back icon does the same as the hardware back key: open FindPassWordActivity and
        // finish.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(FindpwdActivity.this, FindPassWordActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void processUIByNet() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is ended when the activity is destroyed.
        timer_Button.endTime();
    }

    /**
     * Hides the keyboard, dismisses whatever CenterAlertViewUtil is showing (the verify dialog
     * included), builds a simple popup sized by the x500 and y120 dimension resources, and
     * schedules its dismissal after defaultDissmissTime.
     */
    private void centerShowPopwindow(final String title) {
        closeKeybord(tv_next);
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y120));
        View parentView = CenterAlertViewUtil.getParentView();
        TextView textView = (TextView) parentView.findViewById(R.id.tvPopContent);
        textView.setText(title);

        // Removing every callback clears the timer of an earlier popup, so it cannot close this
        // one early. It also drops any delayed navigation still pending.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    private void closeKeybord(View currentfocus) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the passed view's window token, which is tv_next at the only call site; a null
            // InputMethodManager makes this a no-op.
            imm.hideSoftInputFromWindow(currentfocus.getWindowToken(),0);
        }
    }
}
