/*
 * Lets a signed-in user bind a mobile number in two steps: request an SMS code for a valid number,
 * then send the number, the code and a token to bind them. onCreate runs the BaseActivity hooks in
 * a fixed order, and processUI wires every listener, so all behaviour starts from taps and text
 * changes. tokenId is the state the two steps share: the code request reads it from
 * SharedPreferences and the bind request sends it. A successful bind marks the user as logged in,
 * saves the number, and after a short pause opens LoginActivity and closes this screen.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.TimeButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.BindPhoneNameber;
import com.garbedor.zgtxmall.network.javabean.BindPhoneNameberVerify;
import com.garbedor.zgtxmall.network.requestfilter.BindPhoneNameberRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.BindPhoneNameberVerifyRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

/**
 * 绑定手机号
 */
public class BindingPhoneNumberActivity extends BaseActivity {

    /**
     * Mobile number input; both the code request and the bind request read it at tap time.
     */
    private EditText etMobile;

    /**
     * Code input; it starts unfocusable and only becomes editable after the server answers a code
     * request with "0" or "11".
     */
    private EditText etFetchCode;

    /**
     * Clear icon shared by both inputs; it clears only the mobile field.
     */
    private ImageView ivFetchCodeEmpty;

    private ImageView ivBack;

    private RelativeLayout rlRelative;

    /**
     * Countdown button; its lenght is set per server answer just before show() is called.
     */
    private TimeButton tvFetchCode;

    private TextView tvConfirm;

    /**
     * Set only inside the delayed jump after a successful bind.
     */
    private Intent intent;

    /**
     * A new filter is built on each confirm tap, so no request state carries over between taps.
     */
    private BindPhoneNameberRequestFilter bindRrequestFilter;

    private RelativeLayout rlTouch;

    /**
     * Rebuilt on each code-request tap; the success callback reads isResponseError and
     * requestError from this field.
     */
    private BindPhoneNameberVerifyRequestFilter verifyRequestFilter;

    /**
     * Set only when a code is requested and sent with the bind request; it stays null if confirm
     * is used before any code request.
     */
    private String tokenId;

    /**
     * Used only to dismiss popups; centerShowPopwindow clears it before each new popup.
     */
    Handler mHandler = new Handler();

    /**
     * Kept apart from mHandler so the removeCallbacksAndMessages in centerShowPopwindow cannot
     * cancel a pending jump to the login screen.
     */
    Handler jumpHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewFromLayout, and the views must be found before
        // processUI attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_number);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        etMobile = (EditText) findViewById(R.id.etMobile);
        etFetchCode = (EditText) findViewById(R.id.etFetchCode);
        tvFetchCode = (TimeButton) findViewById(R.id.tvFetchCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        rlTouch = (RelativeLayout) findViewById(R.id.rlTouch);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivFetchCodeEmpty = (ImageView) findViewById(R.id.ivFetchCodeEmpty);
        rlRelative = (RelativeLayout) findViewById(R.id.rlRelative);

    }

    /**
     * Only the first back-key event (repeat count 0) closes the screen; repeats from a held key go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void processUI() {
        // Order matters here: prosessConfirm checks the field contents once, so it runs after the
        // code field is set up.
        processBackButton();
        initFetchCodeInput();
        prosessFetchCode();
        processEmpty();
        prosessConfirm();

        // Touching the background hides the keyboard; returning false lets the touch continue to
        // the view's normal handling.
        rlTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * 设置验证码的属性
     */
    private void initFetchCodeInput() {
        // With long-click and selection turned off, the code field shows no text-selection menu.
        etFetchCode.setLongClickable(false);
        etFetchCode.setTextIsSelectable(false);
        etFetchCode.clearFocus();
        // Focus is turned off until a code request succeeds, when the response handler turns it
        // back on.
        etFetchCode.setFocusable(false);
        etFetchCode.setFocusableInTouchMode(false);
        etFetchCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the code, even deleting it back to empty, enables and restyles
                // confirm; the click handler still checks for an empty code.
                tvConfirm.setEnabled(true);
                tvConfirm.setClickable(true);
                tvConfirm.setTextColor(getResources().getColor(R.color.white));
                tvConfirm.setBackgroundResource(R.drawable.confirm_btn_selector);
            }
        });

    }

    /**
     * 处理返回按钮
     */
    private void processBackButton() {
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
     * 处理手机号和验证码置空
     */
    private void processEmpty() {

        // This watcher and the one on the code field drive the same clear icon.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows whichever field changed last: with "138" in the mobile field,
                // typing a code digit and then deleting it hides the icon.
                if (etMobile.getText().toString().length() > 0) {
                    ivFetchCodeEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivFetchCodeEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etFetchCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etFetchCode.getText().toString().length() > 0) {
                    ivFetchCodeEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivFetchCodeEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the icon empties only the mobile field, whichever field made the icon visible.
        ivFetchCodeEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                etMobile.setText("");
            }
        });
    }

    /**
     * 中间弹框
     */
    private void centerShowPopwindow(String content) {
        // 关闭键盘
        closeKeybord(tvConfirm);

        // Builds a fresh centered popup for each message, sized from the x500 and y120 dimension
        // resources.
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(
                R.dimen.x500), getResources().getDimensionPixelOffset(
                R.dimen.y120));
        ((TextView) CenterAlertViewUtil.getParentView()
                .findViewById(R.id.tvPopContent)).setText(content);
        // Pending dismissals are dropped first, so an earlier popup's timer cannot close this new
        // one early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();

            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * 关闭软键盘
     */
    private void closeKeybord(View view) {
        // Hides the soft keyboard for the window that holds the given view; it does nothing if the
        // input service is missing.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 确定
     */
    private void prosessConfirm() {
        // Checked once at setup: if both fields are empty, confirm is made non-clickable, and only
        // the code watcher makes it clickable again.
        if (etFetchCode.getText().toString().equals("") && etMobile.getText().toString().equals("")) {
            tvConfirm.setClickable(false);
        }


        tvConfirm.setOnClickListener(new View.OnClickListener() {
            // Held on the listener so onSuccess saves exactly the trimmed number that was sent.
            private String userMobile;

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Checks run in order (empty number, malformed number, empty code), and only the
                // first one that fails shows a popup.
                if (etMobile.getText().toString().length() == 0) {
                    centerShowPopwindow("请输入正确的手机号");
                } else if (!JudgeNumberLegal.isMobileNum(etMobile.getText().toString())) {
                    centerShowPopwindow("请输入正确的手机号");
                } else if (etFetchCode.getText().toString().length() == 0) {
                    centerShowPopwindow("请输入验证码");
                } else {
                    bindRrequestFilter = new BindPhoneNameberRequestFilter(BindingPhoneNumberActivity.this);
                    // The code is sent as typed, while the mobile number is trimmed.
                    bindRrequestFilter.requestBean.paras.validCode = etFetchCode.getText().toString();
                    userMobile = etMobile.getText().toString().trim();
                    bindRrequestFilter.requestBean.paras.mobile = userMobile;
                    // Comes from the last code request on this screen, not from a fresh
                    // preferences read.
                    bindRrequestFilter.requestBean.tokenId = tokenId;
                    // The request bean is fully filled in before it is handed to upLoaddingJson
                    // and the request is sent.
                    bindRrequestFilter.upLoaddingJson(bindRrequestFilter.requestBean);
                    bindRrequestFilter.setDebug(false);
                    bindRrequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<BindPhoneNameber>() {
                        @Override
                        public void onSuccess(BindPhoneNameber result) {
                            Log.i("绑定结果", result.respCode + "'" + result.message);
                            // "0" means bound, "98" means the account already has a number, and
                            // any other code falls through to the message check.
                            if (result.respCode.equals("0")) {
                                centerShowPopwindow("绑定成功");
                                // After a successful bind, the login flag is set to true and the
                                // number is saved in the same preferences file that the token is
                                // read from.
                                SharedPreferencesUtil.setBooleanValue(BindingPhoneNumberActivity.this, Constants.spXmlName, Constants.spLoginStatus, true);
                                SharedPreferencesUtil.setStringValue(BindingPhoneNumberActivity.this, Constants.spXmlName, Constants.spUserMobile, userMobile);
                                // The 1600 delay gives the "绑定成功" popup time to show before the
                                // screen switches to LoginActivity.
                                jumpHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        intent = new Intent(BindingPhoneNumberActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.login_fade_in, R.anim.fade_in);
                                        ZgMallApplicationLike.finishAssignActivity(LoginActivity.class.getName());
                                        finish();
                                    }
                                }, 1600);
                            } else if (result.respCode.equals("98")) {
                                centerShowPopwindow("您的账户已绑定手机号");
                            } else {
                                // The server message is shown only when the code has exactly 6
                                // characters: "12345" gets the generic "请填写6位有效数字", while "123456"
                                // shows result.message.
                                if (etFetchCode.getText().length() == 6) {
                                    centerShowPopwindow(result.message);
                                } else {
                                    centerShowPopwindow("请填写6位有效数字");
                                }
                            }
                        }

                        @Override
                        public void onFailed(View errorLayout, RequestError requestError, int Code) {

                        }
                    });
                }
            }
        });
    }


    /**
     * 获取验证码
     */
    private void prosessFetchCode() {

        // Nothing has focus yet; the code field stays unfocusable until a request succeeds.
        etMobile.clearFocus();

        // Both states use the same background, so only the label changes between counting down and
        // standby.
        tvFetchCode.setOnTickText("重新获取")
                .setOnStandByText("获取验证码")
                .setOnTickBackground(getResources().getDrawable(R.drawable.auth_code_bg))
                .setStandByBackground(getResources().getDrawable(R.drawable.auth_code_bg));

        tvFetchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The request is sent only for a number that passes isMobileNum; otherwise the
                // else branch tells an empty field apart from a malformed one.
                if (JudgeNumberLegal.isMobileNum(etMobile.getText().toString())) {
                    //网络请求
                    tvFetchCode.setEnabled(false);
                    verifyRequestFilter = new BindPhoneNameberVerifyRequestFilter(BindingPhoneNumberActivity.this);
                    verifyRequestFilter.requestBean.paras.mobile = etMobile.getText().toString();
                    // Read fresh from preferences on each tap and kept in the field for the later
                    // bind; it is attached to the request only when it is not empty.
                    tokenId = SharedPreferencesUtil.getStringValue(BindingPhoneNumberActivity.this, Constants.spXmlName, Constants.spTokenId);
                    if (!tokenId.equals("")) {
                        verifyRequestFilter.requestBean.tokenId = tokenId;
                    }
                    verifyRequestFilter.upLoaddingJson(verifyRequestFilter.requestBean);
                    verifyRequestFilter.setDebug(false);
                    // rlRelative is handed to the filter before the request is sent.
                    verifyRequestFilter.offerErrorParams(rlRelative);
                    verifyRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<BindPhoneNameberVerify>() {
                        @Override
                        public void onSuccess(BindPhoneNameberVerify result) {
                            // Gateway errors are handled before respCode is looked at; every one
                            // is logged, and errCode "2002" also clears the login flag and returns
                            // to the login screen.
                            if (verifyRequestFilter.isResponseError) {

                                if (verifyRequestFilter.requestError.errCode.equals("2002")) {
                                    Intent backToLogin = new Intent(BindingPhoneNumberActivity.this, LoginActivity.class);
                                    SharedPreferencesUtil.setBooleanValue(BindingPhoneNumberActivity.this, Constants.spXmlName, Constants.spLoginStatus, false);
                                    startActivity(backToLogin);
                                    overridePendingTransition(R.anim.login_fade_in, R.anim.fade_in);
                                    finish();
                                }
                                Log.i("网关错误", verifyRequestFilter.requestError.mess);

                            } else {
                                // "0" starts a 60000 countdown and makes the code field editable,
                                // while "1", "2" and "11" each show their message and start a 5000
                                // countdown.
                                if (result.respCode.equals("0")) {
                                    centerShowPopwindow("短信已发送");
                                    tvFetchCode.lenght = 60000;
                                    tvFetchCode.show();
                                    etMobile.clearFocus();
                                    // Focus is turned on before requestFocus; without it
                                    // requestFocus would fail, because the field was made
                                    // unfocusable at setup.
                                    etFetchCode.setFocusable(true);
                                    etFetchCode.setFocusableInTouchMode(true);
                                    etFetchCode.requestFocus();
                                    etFetchCode.findFocus();
                                }
                                // These are separate ifs, but each tests a different value, so at
                                // most one branch runs for a response.
                                if (result.respCode.equals("1")) {
                                    centerShowPopwindow("此手机号已被绑定");
                                    tvFetchCode.lenght = 5000;
                                    tvFetchCode.show();
                                }
                                if (result.respCode.equals("2")) {
                                    centerShowPopwindow("一分钟只能获取一次");
                                    tvFetchCode.lenght = 5000;
                                    tvFetchCode.show();
                                }
                                // Even after the too-many-requests answer, the code field is
                                // opened for input like a successful send.
                                if (result.respCode.equals("11")) {
                                    centerShowPopwindow("动态密码获取次数过多，请24小时后重试");
                                    tvFetchCode.lenght = 5000;
                                    tvFetchCode.show();
                                    etFetchCode.setFocusable(true);
                                    etFetchCode.setFocusableInTouchMode(true);
                                    etFetchCode.requestFocus();
                                    etFetchCode.findFocus();
                                }
                            }
                        }

                        @Override
                        public void onFailed(View errorLayout, RequestError requestError, int Code) {
                            // Re-enabling here lets the user retry after a failed request without
                            // waiting for a countdown.
                            tvFetchCode.setEnabled(true);
                        }
                    });
                } else {
                    // An empty field and a malformed number get different prompts.
                    if (etMobile.getText().toString().equals("")) {
                        centerShowPopwindow("请输入手机号");
                    } else {
                        centerShowPopwindow("您输入的手机号不正确");
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown timer is cleared when the screen is destroyed.
        tvFetchCode.clearTimer();
    }

    @Override
    public void processUIByNet() {

    }
}
