/*
 * First step of password recovery: the user types a mobile number, it is checked locally, and then
 * it is sent through ValidNumRequestFilter. On a success callback the trimmed number is always
 * saved to shared preferences. A response code of 0 opens ForgetPWDGetVetifyCodeActivity and
 * closes this screen, while codes 1 to 4 show a centered popup that closes itself after 1500 ms. A
 * text watcher keeps the clear icon and the next button in step with whether the field is empty.
 * Both the on-screen back icon and the hardware back key return to LoginActivity with the same
 * animation.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.ValidNum;
import com.garbedor.zgtxmall.network.requestfilter.ValidNumRequestFilter;

public class ForgetPWDInputMobileActivity extends BaseActivity {

    private EditText et_MobilePhone;
    private ImageView iv_ClearPhoneNumber;
    private ImageView iv_BackButton;
    private TextView tv_nextButton;
    private RelativeLayout rlBase;
    /**
     * Created with the activity and shared by every popup, so each new popup can cancel the
     * dismiss timer still pending from the previous one.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        // Order matters: findViewFromLayout must run before processUI, because the listeners
        // attached there use the view fields it assigns.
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
        et_MobilePhone = (EditText) findViewById(R.id.et_MobilePhone);
        iv_ClearPhoneNumber = (ImageView) findViewById(R.id.iv_ClearPhoneNumber);
        tv_nextButton = (TextView) findViewById(R.id.tv_nextButton);
        iv_BackButton = (ImageView) findViewById(R.id.iv_BackButton);
        rlBase = (RelativeLayout) findViewById(R.id.rlBase);

    }

    @Override
    public void processUI() {

        backMethod();

        phoneChangeListener();

        clearMethod();

        nextMethod();

    }

    private void nextMethod() {

        tv_nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeKeybord(tv_nextButton);
                MobUtil.MobStatistics(ForgetPWDInputMobileActivity.this, 0, "click_findPassword_uploadValidCode ", 0);
                // The empty check uses the raw text, but the request uses the trimmed text. Input
                // such as "  " therefore skips this branch and is judged by isMobileNum instead.
                if ("".equals(et_MobilePhone.getText().toString())) {
                    centerShowPopwindow("请输入手机号码");
                } else if (!JudgeNumberLegal.isMobileNum(et_MobilePhone.getText().toString())) {
                    centerShowPopwindow("请输入正确的电话号码");
                } else {
                        // 网络请求修改忘记密码请求验证码
                        ValidNumRequestFilter filter = new ValidNumRequestFilter(ForgetPWDInputMobileActivity.this);
                        // The same trimmed number is written both to the request's paras and to
                        // its top-level mobile field.
                        filter.validNumRequestBean.paras.mobile = et_MobilePhone.getText().toString().trim();
                        filter.validNumRequestBean.mobile = et_MobilePhone.getText().toString().trim();
                        filter.isNeedLoaddingLayout = true;
                        filter.isTransparence = true;
                        filter.isNeedNoNetLayout = true;
                        filter.isNeedEncrypt = true;
                        filter.offerErrorParams(rlBase);
                        filter.upLoaddingJson(filter.validNumRequestBean);
                        filter.setDebug(false);
                        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ValidNum>() {
                            @Override
                            public void onSuccess(ValidNum result) {
                                // 首先将电话号码保存到本地
                                SharedPreferencesUtil.setStringValue(ForgetPWDInputMobileActivity.this,
                                        Constants.spXmlName, Constants.spUserMobile, et_MobilePhone.getText().toString().trim());
                                // respCode is parsed again at every check, and a non-numeric code
                                // throws NumberFormatException. Code 0 matches none of the
                                // branches in the chain below, so it only navigates. A code
                                // outside 0 to 4 gives the user no feedback.
                                if (Integer.parseInt(result.respCode) == 0) {
                                    Intent goFindOne = new Intent(ForgetPWDInputMobileActivity.this,
                                            ForgetPWDGetVetifyCodeActivity.class);
                                    startActivity(goFindOne);
                                    finish();
                                }
                                // Codes map to messages as follows: 1 means the number is not
                                // registered, 2 means the account is not a repair-shop user, 3
                                // uses the shared account-exception string, and 4 asks the user to
                                // contact customer service.
                                if (Integer.parseInt(result.respCode) == 1) {
                                    centerShowPopwindow("该手机号未注册");
                                } else if (Integer.parseInt(result.respCode) == 3) {
                                    centerShowPopwindow(ToolBox.getString(R.string.xitong_zhanghu_exception));
                                } else if (Integer.parseInt(result.respCode) == 2) {
                                    centerShowPopwindow("您的账户不是修理厂用户");
                                } else if (Integer.parseInt(result.respCode) == 4) {
                                    centerShowPopwindow("您的账户异常请联系客服");
                                }
                            }

							@Override
							public void onFailed(View errorLayout, RequestError serverError, int failedType) {
							}
                        });
                }
            }
        });

    }

    private void clearMethod() {

        iv_ClearPhoneNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (et_MobilePhone.getText().toString() != null) {
                    et_MobilePhone.setText("");
                }

            }
        });

    }

    private void phoneChangeListener() {

        et_MobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On any non-empty text the clear icon is shown. When the text becomes empty, the
                // icon is hidden and the next button is greyed and disabled.
                if (et_MobilePhone.getText().toString().length() > 0) {
                    iv_ClearPhoneNumber.setVisibility(View.VISIBLE);

                } else {
                    iv_ClearPhoneNumber.setVisibility(View.GONE);
                    tv_nextButton.setTextColor(ForgetPWDInputMobileActivity.this.getResources().getColor(R.color.text_m));
                    tv_nextButton.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
                    tv_nextButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after onTextChanged for the same edit and first re-enables and
                // restyles the button. Example: deleting the last digit makes onTextChanged call
                // setEnabled(false), then this line calls setEnabled(true), and the length check
                // below leaves the button enabled but not clickable and grey.
                tv_nextButton.setEnabled(true);
                tv_nextButton.setClickable(true);
                tv_nextButton.setTextColor(getResources().getColor(R.color.white));
                tv_nextButton.setBackgroundResource(R.drawable.confirm_btn_selector);

                if (et_MobilePhone.getText().toString().length() <= 0) {
                    tv_nextButton.setClickable(false);
                    tv_nextButton.setTextColor(getResources().getColor(R.color.text_m));
                    tv_nextButton.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
                }
            }
        });

    }

    private void backMethod() {

        iv_BackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // LoginActivity is started explicitly rather than returning to the back stack.
                // overridePendingTransition is called after finish so the left-slide animation
                // applies to this switch.
                Intent intent = new Intent(ForgetPWDInputMobileActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.login_in_left, R.anim.login_out_left);

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the back icon. Returning true consumes the key, so the default back handling
        // does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ForgetPWDInputMobileActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.login_in_left, R.anim.login_out_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void processUIByNet() {

    }

    // 关闭软键盘
    public void closeKeybord(View v) {
        // Any view attached to this window can supply the token. The keyboard is hidden only if
        // the input method service is available.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    /**
     * 中间弹框
     *
     * @param value 弹框显示的文字
     */
    private void centerShowPopwindow(String value) {
        // The keyboard is closed and any open popup is dismissed first, so only one centered popup
        // is shown at a time. Its size comes from the x500 and y120 dimension resources.
        closeKeybord(tv_nextButton);
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView popContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        popContent.setText(value);
        // Pending dismissals from earlier popups are cancelled so the new one gets its full 1500
        // ms. Example: if popup A opens at t=0 and popup B at t=1000, A's timer would otherwise
        // close B at t=1500; with this line, B closes at t=2500.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, 1500);

    }

}
