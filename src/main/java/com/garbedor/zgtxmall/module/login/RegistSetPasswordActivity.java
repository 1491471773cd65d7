/*
 * Second registration step: shows the phone number passed from the previous screen in masked form,
 * sends an SMS code on request, and submits that code with a new password once the agreement box
 * is ticked. A successful save is followed at once by a login with the same phone and password.
 * The login result is written into shared preferences, and every login outcome ends in a delayed
 * move to CompanyRegisterActivity. The field phone comes from the intent and feeds all three
 * requests. The button tv_next is enabled by two text watchers, disabled while a save is in flight
 * and re-enabled on each non-success reply. The Handler mHandler is shared by popup auto-dismissal
 * and the delayed navigation, so the order in which they post to it matters.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.crashreport.CrashReport;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.view.countdowntimer.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.network.javabean.Login;
import com.garbedor.zgtxmall.network.javabean.SendPhoneCode;
import com.garbedor.zgtxmall.network.javabean.VerifyOVSave;
import com.garbedor.zgtxmall.network.requestfilter.LoginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SendPhoneCodeRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.VerifyOVSaveRequestFilter;

/**
 * @describe 设置密码后动页
 */

public class RegistSetPasswordActivity extends BaseActivity {
    //verify_number验证码
    private EditText verify_number, passsword;
    //tv_next下一步
    private TextView tv_next, tv_two,tvRegistProtocol;
    /**
     * iv_changenumber switches the password field between hidden and visible text; iv_clearsee
     * empties the field and is shown only while the field has text.
     */
    private ImageView iv_back, iv_changenumber, iv_clearsee;
    /**
     * The same container is handed to each of the three request filters through offerErrorParams.
     */
    private RelativeLayout rl_outerness;
    //上一个页面传过来的手机号
    private String phone;
    //checkbox注册时选择同意协议的选项按钮
    private CheckBox checkBoxoneo;
    private LinearLayout rlView;
    //regist、button内容
    private TimerToolsButton timer_Button;
    View alertView;
    private PopupWindow window;
    /**
     * Shared by popup auto-dismissal and toComponyRegister. removeCallbacksAndMessages(null) in
     * centerShowPopwindow and NoReadAgreeMent drops every pending runnable, so a popup shown after
     * toComponyRegister has posted would also cancel that navigation.
     */
    private Handler mHandler = new Handler();

    /**
     * Mobile number from the latest login result; LoginSuccess uses it as the crash-report user
     * id, the push user and the login user.
     */
    private String finalMobile;
    private String protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewFromLayout, or every findViewById there returns
        // null.
        this.setContentView(R.layout.activity_verify);
        getDataFromOtherComponent();
        // Views are looked up before processUI because every listener registered there
        // dereferences these fields.
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as iv_back: it opens the phone-input screen and
        // finishes this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(RegistSetPasswordActivity.this, RegistInputMobileActivity.class);
            startActivity(intent);
            finish();
        }


        // Returns false for every key, including back after the navigation above has started.
        return false;
    }

    @Override
    public void findViewFromLayout() {
        // tv_phone shows the masked number built in passValue.
        tv_two = (TextView) findViewById(R.id.tv_phone);
        timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
        tv_next = (TextView) findViewById(R.id.tv_next);
        verify_number = (EditText) findViewById(R.id.verify_number);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        passsword = (EditText) findViewById(R.id.passsword);
        iv_changenumber = (ImageView) findViewById(R.id.iv_changenumber);
        iv_clearsee = (ImageView) findViewById(R.id.iv_clearsee);
        rl_outerness = (RelativeLayout) findViewById(R.id.rl_outerness);
        checkBoxoneo = (CheckBox) findViewById(R.id.checkBoxoneo);
        tvRegistProtocol = (TextView) findViewById(R.id.userRegistNegotiated);
    }

    @Override
    public void processUI() {
            // passValue fills phone here, before any click can start the code or save request that
            // reads it.
            backButtonListener();
            passValue();
            getVerifyNumber();
            verifyNumberListenerAlert();
            nextButonAction();
            passwordInput();
            changePassWordone();
            clearEditListem();
            processRegistProtocol();
    }

    private void processRegistProtocol() {
        tvRegistProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                    // Reports the click to the analytics agent before handling it; each click
                    // listener in this class does the same.
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(RegistSetPasswordActivity.this, ADActivity.class);
                    // The protocol page URL is read from shared preferences under UserRegisterUrl
                    // and passed to ADActivity as an extra.
                    intent.putExtra(Constants.URL,SharedPreferencesUtil.getStringValue(RegistSetPasswordActivity.this, Constants.spXmlName, Constants.UserRegisterUrl));
                    startActivity(intent);
            }
        });
    }


    //是否读协议、协议
    private void NoReadAgreeMent() {
        // Builds a popup under the agreement checkbox from item_popupwindw_choose_picture and
        // auto-dismisses it after CenterAlertViewUtil.defaultNoSignTime.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rlView = (LinearLayout) mLayoutInflater.inflate(R.layout.item_popupwindw_choose_picture, null);
        //产生PopuWindow的对象
        final PopupWindow window = new PopupWindow(this);
        //在popuWindow中显示的布局
        window.setContentView(rlView);
        //设置popu窗体的宽和长
        window.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置popuWindow的背景
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_tran)));
        //设置动画的效果
        window.setAnimationStyle(R.style.DialogStyle);
        //设置焦点是否可触摸
        window.setFocusable(true);
        // The popup is focusable but ignores touches outside it, so it closes through the timer
        // below or the system.
        window.setOutsideTouchable(false);
        //把buponWindown显示在那个控件下面
        VdsAgent.showAsDropDown(window, checkBoxoneo);

        // Clears every pending runnable on the shared handler, including a queued popup dismissal
        // or navigation, before posting this dismissal.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window != null) {
                    window.dismiss();
                }
            }
        }, (long) CenterAlertViewUtil.defaultNoSignTime);

    }

    private void clearEditListem() {
        iv_clearsee.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Setting empty text fires passwordInput's watcher, which hides this icon and
                // disables tv_next.
                passsword.setText("");
            }
        });
    }

    /**
     * false while the password is hidden and true while it is shown; SelectedEditTextShow returns
     * the new value.
     */
    private Boolean stateone = false;

    private void changePassWordone() {
        iv_changenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The toggled state is stored back so the next click reverses it.
                stateone = SelectedEditTextShow(passsword, stateone);
            }
        });

    }


    private void passwordInput() {
        passsword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon tracks whether the password field has any text, e.g. it appears
                // after the first character and disappears when the field is emptied.
                if (passsword.getText().toString().length() > 0) {
                    iv_clearsee.setVisibility(View.VISIBLE);
                } else {
                    iv_clearsee.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // tv_next is enabled only when both the code and the password are non-empty.
                // verifyNumberListenerAlert applies the same rule, so whichever field changed last
                // decides the state.
                if (verify_number.getText().toString().length() > 0 && passsword.getText().toString().length() > 0) {
                    tv_next.setEnabled(true);
                    tv_next.setClickable(true);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                    tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_selector));
                } else {
                    tv_next.setClickable(false);
                    tv_next.setEnabled(false);
                    tv_next.setTextColor(getResources().getColor(R.color.text_m));
                    tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
                }
            }
        });
    }

    private void nextButonAction() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Checks run in order and the first failure shows its message: code shorter than 6
                // characters, a space in the password, JudgeNumberLegal rejecting it, an empty
                // password, then the unticked agreement. For example, code "12345" stops at the
                // first check even if the password is fine.
                if (verify_number.getText().toString().length() < 6) {

                    centerShowPopwindow("请输入6位有效数字");
                } else if (passsword.getText().toString().contains(" ")) {

                    centerShowPopwindow("密码格式不正确");
                } else if (!JudgeNumberLegal.isLegal(passsword.getText().toString())) {
                    centerShowPopwindow("密码格式不正确");
                } else if (passsword.getText().toString().equals("")) {

                    centerShowPopwindow("请输入密码");
                } else if (!checkBoxoneo.isChecked()) {

                    centerShowPopwindow("请先阅读并同意协议，再提交");
                } else {
                    // Disabled before the request to block a second submit. Every reply except
                    // respCode 10, and onFailed, enable it again.
                    tv_next.setEnabled(false);
                    MobUtil.MobStatistics(RegistSetPasswordActivity.this, 0, "registPage_submit_click", 0);
                    final VerifyOVSaveRequestFilter f = new VerifyOVSaveRequestFilter(RegistSetPasswordActivity.this);
                    // The mobile number goes both at the top level of the request bean and inside
                    // paras.
                    f.verifyOVSaveRequestBean.mobile = phone;
                    f.verifyOVSaveRequestBean.paras.mobile = phone;
                    f.verifyOVSaveRequestBean.paras.password = passsword.getText().toString();
                    f.verifyOVSaveRequestBean.paras.validCode = verify_number.getText().toString();

                    f.isNeedLoaddingLayout = true;
                    f.isNeedNoNetLayout = true;
                    f.isTransparence = true;
                    f.offerErrorParams(rl_outerness);
                    // This request is sent with encryption on, as is the code request below.
                    f.isNeedEncrypt = true;
                    f.upLoaddingJson(f.verifyOVSaveRequestBean);
                    f.setDebug(false);
                    f.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<VerifyOVSave>() {


                        @Override
                        public void onSuccess(VerifyOVSave result) {
                            Log.e("注册设置密码", result.respCode + "*******" + result.message + "*******" + result.mobile + "***" + result.userId);
                            // respCode is parsed as an integer, so it must be a numeric string. 10
                            // means saved; 11, 12, 1 and 2 have their own messages; any other
                            // number shows the generic system error.
                            if (Integer.parseInt(result.respCode) == 10) {
                                centerShowPopwindow("保存成功");
                                // The new user id and mobile are stored before autoLogin starts.
                                SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName, Constants.spUserId, result.userId);
                                SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName, Constants.spUserMobile, result.mobile);
                                // autoLogin reads phone and the current password text, so the
                                // password field must still hold the submitted value at this
                                // point.
                                autoLogin();

                            } else if (Integer.parseInt(result.respCode) == 11) {
                                centerShowPopwindow("保存失败");
                                tv_next.setEnabled(true);
                            } else if (Integer.parseInt(result.respCode) == 12) {
                                centerShowPopwindow("手机号码或者验证码为空");
                                tv_next.setEnabled(true);
                            } else if (Integer.parseInt(result.respCode) == 1) {
                                centerShowPopwindow("验证码错误，请重新输入");
                                tv_next.setEnabled(true);
                            } else if (Integer.parseInt(result.respCode) == 2) {
                                centerShowPopwindow("验证码过期");
                                tv_next.setEnabled(true);
                            } else {
                                centerShowPopwindow(ToolBox.getString(R.string.xitong_exception));
                                tv_next.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailed(View errorLayout, com.example.responsejavabean.RequestError serverError,
                                             int failedType) {
                            // On transport failure the button is only re-enabled; no popup is
                            // shown here.
                            tv_next.setEnabled(true);
                        }

                    });

                }
            }
            });
    }

    private void autoLogin() {
        // Logs in with phone and the typed password, without the encryption or no-network flags
        // the other two requests set. Every outcome, including onFailed, ends in
        // toComponyRegister.
        LoginRequestFilter f = new LoginRequestFilter(this);
        f.requestBean.paras.loginName = phone;
        f.requestBean.paras.password = passsword.getText().toString();
        f.upLoaddingJson(f.requestBean);
        f.isNeedLoaddingLayout = true;
        f.isTransparence = true;
        f.offerErrorParams(rl_outerness);
        f.setDebug(false);
        f.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Login>() {
            @Override
            public void onSuccess(Login result) {

                // These order flags are set to true for every reply, before respCode is examined.
                Constants.AllOrder = true;
                Constants.CheckPending = true;
                Constants.NoPayment = true;
                Constants.Receiving = true;
                Constants.SendOut = true;
                // isShowInquiry is stored for every respCode, including ones handled by default.
                SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName, Constants.spIsShowInquiry, result.isShowInquiry);
                // 0 and 104 store audit "0" and map viewStatus; 101 stores "1", 102 "2", 103 an
                // empty string. Each of these runs LoginSuccess first.
                switch (result.respCode) {

                    case 0:
                        finalMobile = result.mobile;
                        LoginSuccess(result);
                        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this,
                                Constants.spXmlName, Constants.spAccountAudit, "0");
                        // viewStatus 0 stores false and 1 stores true for spIsAlertPassWindow; any
                        // other value leaves that preference unchanged.
                        switch (result.viewStatus) {
                            case 0:

                                SharedPreferencesUtil.setBooleanValue(RegistSetPasswordActivity.this,
                                        Constants.spXmlName, Constants.spIsAlertPassWindow, false);
                                break;
                            case 1:

                                SharedPreferencesUtil.setBooleanValue(RegistSetPasswordActivity.this,
                                        Constants.spXmlName, Constants.spIsAlertPassWindow, true);
                                break;
                        }
                        break;
                    case 101:
                        LoginSuccess(result);
                        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this,
                                Constants.spXmlName, Constants.spAccountAudit, "1");
                        break;
                    case 102:
                        LoginSuccess(result);
                        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this,
                                Constants.spXmlName, Constants.spAccountAudit, "2");
                        break;
                    case 103:
                        LoginSuccess(result);
                        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this,
                                Constants.spXmlName, Constants.spAccountAudit, "");
                        break;

                    case 104:
                        LoginSuccess(result);
                        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this,
                                Constants.spXmlName, Constants.spAccountAudit, "0");
                        switch (result.viewStatus) {
                            case 0:
                                SharedPreferencesUtil.setBooleanValue(RegistSetPasswordActivity.this,
                                        Constants.spXmlName, Constants.spIsAlertPassWindow, false);
                                break;
                            case 1:
                                SharedPreferencesUtil.setBooleanValue(RegistSetPasswordActivity.this,
                                        Constants.spXmlName, Constants.spIsAlertPassWindow, true);
                                break;
                        }
                        break;
                    // Any other respCode skips LoginSuccess, so no login state is written, and
                    // goes straight to company registration.
                    default:
                        toComponyRegister();
                        break;
                }
                // Runs after the switch for every respCode. spLoginUser therefore ends as phone,
                // replacing the finalMobile that LoginSuccess wrote, and tokenId is stored even in
                // the default case.
                SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName, Constants.spTokenId, result.tokenId);
                SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName, Constants.spLoginUser, phone);
            }

            @Override
            public void onFailed(View errorLayout, com.example.responsejavabean.RequestError serverError, int failedType) {
               // A failed login still moves on to company registration after the same delay.
               toComponyRegister();

            }
        });
    }


    private void verifyNumberListenerAlert() {
        verify_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same enabling rule as passwordInput, so typing into either field re-evaluates
                // tv_next.
                if (verify_number.getText().toString().length() > 0 && passsword.getText().toString().length() > 0) {
                    tv_next.setEnabled(true);
                    tv_next.setClickable(true);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                    tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);
                } else {
                    tv_next.setClickable(false);
                    tv_next.setEnabled(false);
                    tv_next.setTextColor(getResources().getColor(R.color.text_m));
                    tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));

                }
            }
        });
    }


    private void getVerifyNumber() {
        // Label shown while the button waits for a tap.
        timer_Button.setOnStandByText("获取验证码");
        timer_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Disabled while the request is in flight so repeated taps do not send more codes.
                // Each handled reply and onFailed re-enable it. A respCode outside 0 to 3 matches
                // no branch and leaves it disabled.
                timer_Button.setEnabled(false);
                timer_Button.setOnStandByTextColor(getResources().getColor(R.color.text_black)).setOnTickTextColor(getResources().getColor(R.color.zg_green)).setStandByBackground(getResources().getDrawable(R.drawable.verification_bg_n))
                        .setOnTickBackground(getResources().getDrawable(R.drawable.verification_bg_d));
                final SendPhoneCodeRequestFilter f = new SendPhoneCodeRequestFilter(RegistSetPasswordActivity.this);
                f.sendPhoneCodeRequestBean.mobile = phone;
                f.sendPhoneCodeRequestBean.paras.mobile = phone;
                f.isNeedLoaddingLayout = true;
                f.isNeedNoNetLayout = true;
                f.isTransparence = true;
                f.offerErrorParams(rl_outerness);
                f.isNeedEncrypt = true;
                f.upLoaddingJson(f.sendPhoneCodeRequestBean);
                f.setDebug(false);
                f.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SendPhoneCode>() {
                    @Override
                    public void onSuccess(SendPhoneCode result) {
                        Log.e("000", result.respCode);
                        // respCode 0 starts a countdown of 60000 ms ticking every 1000 ms, i.e. 60
                        // ticks, with "s后重新获取" as the tick suffix.
                        if (Integer.parseInt(result.respCode) == 0) {
                            timer_Button.setEnabled(true);
                            timer_Button.isNeedColorful = true;
                            timer_Button.setOnTickTextColor(getResources().getColor(R.color.text_black)).setOnStandByTextColor(getResources()
                                    .getColor(R.color.zg_green)).setOnTickText("s后重新获取").setOnTickBackground(getResources().getDrawable(R.drawable.verification_bg_d)).setStandByBackground
                                    (getResources().getDrawable(R.drawable.verification_bg_n)).show(60000, 1000, true);
                            timer_Button.startTime();
                            centerShowPopwindow("验证码已发送");
                        } else if (Integer.parseInt(result.respCode) == 1) {
                            // Codes 1 and 3 only re-enable the button and show a message; no
                            // countdown starts.
                            timer_Button.setEnabled(true);
                            centerShowPopwindow("验证码发送太频繁");
                        } else if (Integer.parseInt(result.respCode) == 2) {
                            timer_Button.setEnabled(true);
                            // Code 2 sets up the same styling as code 0 but calls show with -5000
                            // in place of 60000 before starting the timer.
                            timer_Button.isNeedColorful = true;
                            timer_Button.setOnTickText("s后重新获取").setOnTickTextColor(getResources().getColor(R.color.text_black))
                                    .setOnStandByTextColor(getResources().getColor(R.color.zg_green)).
                                    setOnTickBackground(getResources().getDrawable(R.drawable.verification_bg_d)).setStandByBackground
                                    (getResources().getDrawable(R.drawable.verification_bg_n)).show(-5000, 1000, true);
                            timer_Button.startTime();
                            centerShowPopwindow("您当日累计获取验证码已达上限，请您次日再试！");
                        } else if (Integer.parseInt(result.respCode) == 3) {
                            timer_Button.setEnabled(true);
                            centerShowPopwindow("手机号码为空");

                        }
                    }

                    @Override
                    public void onFailed(View errorLayout, com.example.responsejavabean.RequestError serverError,
                                         int failedType) {
                        // A transport failure sets up the timer exactly as respCode 2 does,
                        // without showing a message.
                        timer_Button.setEnabled(true);
                        timer_Button.isNeedColorful = true;
                        timer_Button.setOnTickText("s后重新获取").setOnTickTextColor(getResources().getColor(R.color.text_black))
                                .setOnStandByTextColor(getResources().getColor(R.color.zg_green))
                                .setOnTickBackground(getResources().getDrawable(R.drawable.verification_bg_d))
                                .setStandByBackground(getResources().getDrawable(R.drawable.verification_bg_n)).show(-5000, 1000, true);
                        timer_Button.startTime();
                    }

                });
            }
        });
    }


    private void passValue() {
        // When the intent has no extras, phone stays null and tv_phone keeps its layout text.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            // Keeps the first 3 and the last characters from index 7 and masks the middle four,
            // e.g. "13812345678" becomes "138****5678". phone must be present and at least 7
            // characters long.
            String strOne = phone.substring(0, 3);
            String strTwo = phone.substring(7, phone.length());
            tv_two.setText(strOne + "****" + strTwo);
        }
    }

    private void backButtonListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Returns to the phone-input screen and finishes this one, the same as the back
                // key.
                Intent intent = new Intent(RegistSetPasswordActivity.this, RegistInputMobileActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void processUIByNet() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code is cleared each time the activity returns to the foreground, for example after
        // viewing the protocol page. The code watcher then disables tv_next until a code is typed
        // again.
        verify_number.setText("");
    }

    /**
     * Switches editText between visible and hidden password input, swaps the eye icon, and returns
     * the new state: false in gives true out, true in gives false out.
     */
    private Boolean SelectedEditTextShow(EditText editText, Boolean state) {
        if (!state) {//隐藏-->显示 、显示按钮状态为true
            // The caret position is read before setInputType and restored after it, so toggling
            // keeps the caret where the user left it.
            int index = editText.getSelectionStart();
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            state = true;
            iv_changenumber.setImageResource(R.drawable.sunshine_icon_s);
            editText.setSelection(index);
        } else {//显示-->隐藏 、显示按钮状态为false
            int index = editText.getSelectionStart();
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            state = false;
            iv_changenumber.setImageResource(R.drawable.sunshine_icon_n);
            editText.setSelection(index);
        }
        return state;
    }

    /**
     * 关闭键盘
     */

    private void closeKeybord(View view) {
        // Hides the soft keyboard for the window that holds view; a null manager is skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(RegistSetPasswordActivity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * 中间点击弹出框
     */

    private void centerShowPopwindow(final String string) {
        // Uses tv_next's window token to hide the keyboard before the message appears.
        closeKeybord(tv_next);
        // Any dialog already shown is dismissed first, so only one message is visible at a time.
        CenterAlertViewUtil.dimissDiaglog();
        //产生PopuWindow的对象
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        // Size comes from the x500 and y120 dimension resources.
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvPopContent.setText(string);
        // Clears every pending runnable on the shared handler, then dismisses this message after
        // 1500 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, 1500L);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown so the timer does not keep ticking after the activity is gone.
        timer_Button.endTime();
    }

    /**
     * Writes the login session into shared preferences and then always moves on to company
     * registration. finalMobile is taken from the login result at the start of this call.
     */
    private void LoginSuccess(Login result) {
        finalMobile = result.mobile;
        // Sets process-wide login flags read by the request layer and the home page.
        BaseRequestFilterLayer.islaunchLogin = true;
        Constants.loginStateChangeForHomePage = 1;
        CrashReport.setUserId(finalMobile);
        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spPushUser, finalMobile);
        Log.i("logina", SharedPreferencesUtil.getStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spPushUser));

        SharedPreferencesUtil.setBooleanValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spLoginStatus, true);
        // A null nickname or contact number is stored as an empty string instead.
        if (result.nickname == null) {
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spNickName, "");
        } else {
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spNickName, result.nickname);
        }
        if (result.contactNum == null) {
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spContactNum, "");
        } else {
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spContactNum, result.contactNum);
        }

        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spLoginUser, finalMobile);
        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spContact, result.contact);
        SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spAvatorUrl, result.avatorUrl);
        // Location is stored only when cityName, cityId, provinceId and provinceName are all
        // non-empty. The district fields are written along with them without a check of their own.
        if (!TextUtils.isEmpty(result.cityName)&&!TextUtils.isEmpty(result.cityId)&&!TextUtils.isEmpty(result.provinceId)&&!TextUtils.isEmpty(result.provinceName)) {
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spCityName, result.cityName);
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spProvinceName, result.provinceName);
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spDistinctName, result.districtName);
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spCityId, result.cityId);
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spProvinceId, result.provinceId);
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spDistinctId, result.districtId);
        }
        // The stored mobile is trimmed; a null mobile is stored as an empty string.
        if (result.mobile == null) {
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spUserMobile, "");
        } else {
            SharedPreferencesUtil.setStringValue(RegistSetPasswordActivity.this, Constants.spXmlName,Constants.spUserMobile, result.mobile.trim());
        }
        toComponyRegister();

    }
    private void toComponyRegister(){
        // Waits CenterAlertViewUtil.defaultDissmissTime, then opens CompanyRegisterActivity and
        // finishes this activity, so going back from company registration does not return here.
        // The delay is posted on mHandler, so a later removeCallbacksAndMessages(null) would
        // cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent goBusiness = new Intent(RegistSetPasswordActivity.this,CompanyRegisterActivity.class);
                startActivity(goBusiness);
                finish();
            }
        }, (long) CenterAlertViewUtil.defaultDissmissTime);
    }
}
