/*
 * Collects a phone number for registration, checks it on the device, then sends it through
 * PhoneRegisterRequestFilter and routes by the returned respCode. onCreate must run
 * findViewFromLayout before processUI, because every listener reads the view fields it fills. A
 * text watcher keeps the next button's state and look in step with whether the field is empty.
 * Short tips appear through centerShowPopwindow and close via mHandler after 1500 ms. The back
 * arrow, the hardware back key and several server answers return to LoginActivity and finish this
 * screen.
 */
package com.garbedor.zgtxmall.module.login;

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
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.PhoneRegister;
import com.garbedor.zgtxmall.network.requestfilter.PhoneRegisterRequestFilter;

/**
 * 输入手机号码和提交信息
 */
public class RegistActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_phone;
    private ImageView iv_clear;
    private TextView tv_next;

    private Intent intent;
    private RelativeLayout rlBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * Hides the keyboard, closes any open dialog and builds a new one showing tip, then schedules
     * it to close after 1500 ms.
     */
    private void centerShowPopwindow(String tip) {
        closeKeybord(tv_next);
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple,true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tvContent = (TextView)CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvContent.setText(tip);
        // Clearing every pending callback restarts the 1500 ms timer when tips come in quick
        // succession; it also drops a queued redirect runnable, so a tip shown after codes 2, 4 or
        // 5 but before the redirect fires cancels that redirect.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, 1500);
    }

    /**
     * Built with the no-argument constructor during construction, so it posts to the thread that
     * creates the activity; both tip dismissal and the login redirect share it.
     */
    Handler mHandler = new Handler();
    /**
     * Posted 1500 ms after a tip for codes 2, 4 and 5, so the tip is visible before the screen
     * switches to LoginActivity and closes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent toLogin = new Intent(RegistActivity.this, LoginActivity.class);
            startActivity(toLogin);
            finish();
        }
    };


    public void getDataFromOtherComponent() {

    }

    public void findViewFromLayout() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        tv_next = (TextView) findViewById(R.id.tv_next);
        rlBase = (RelativeLayout) findViewById(R.id.rlBase);
    }

    public void processUI() {
        backMethod();
        clearMethod();
        nextMethod();
        phoneChangeListener();
    }

    /**
     * The click runs local checks in order (empty, then format) and sends the request only when
     * both pass.
     */
    private void nextMethod() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用存储的方法
                final String phoneone = et_phone.getText().toString();
                // The raw text is saved under spUserMobile before any check, so an empty or
                // malformed number is written to preferences too.
                SharedPreferencesUtil.setStringValue(RegistActivity.this, Constants.spXmlName,Constants.spUserMobile, phoneone);
                closeKeybord(tv_next);
                MobUtil.MobStatistics(RegistActivity.this,0,"click_findPassword_uploadValidCode ",0);
                //判断电话号码是否合法
                if (("").equals(et_phone.getText().toString())) {
                    centerShowPopwindow("请输入手机号码");
                } else if (!JudgeNumberLegal.isMobileNum(et_phone.getText().toString())) {
                    centerShowPopwindow("请输入正确的电话号码");
                } else {
                    PhoneRegisterRequestFilter filter = new PhoneRegisterRequestFilter(RegistActivity.this);
                    // Only the request uses the trimmed value; phoneone, untrimmed, is what
                    // VerifyActivity later receives as the "phone" extra.
                    String phone = et_phone.getText().toString().trim();
                    filter.phoneRegisterRequestBean.mobile = phone;
                    filter.phoneRegisterRequestBean.paras.mobile = phone;


                    filter.isNeedLoaddingLayout = true;
                    filter.isTransparence = true;
                    filter.offerErrorParams(rlBase);

                    filter.isNeedEncrypt = true;
                    filter.upLoaddingJson(filter.phoneRegisterRequestBean);
                    filter.setDebug(false);
                    filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PhoneRegister>() {
                        @Override
                        public void onSuccess(PhoneRegister result) {
                            // Routing by respCode: 0 saves regProtocolUrl and opens VerifyActivity
                            // with the phone, 1 saves userId and opens BusinessCompanyActivity,
                            // 2/4/5 show a tip then redirect to login, 3 and 6 show a tip and
                            // stay, and any other value does nothing.
                            if (Integer.parseInt(result.respCode) == 0) {
                                SharedPreferencesUtil.setStringValue(RegistActivity.this, Constants.spXmlName,Constants.UserRegisterUrl,result.regProtocolUrl);
                                intent = new Intent(RegistActivity.this, VerifyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phoneone);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if (Integer.parseInt(result.respCode) == 1) {  //填写商用的公司
                                SharedPreferencesUtil.setStringValue(RegistActivity.this, Constants.spXmlName,Constants.spUserId,result.userId);
                                Intent toBusinessCompany = new Intent(RegistActivity.this, BusinessCompanyActivity.class);
                                startActivity(toBusinessCompany);
                                finish();
                            } else if (Integer.parseInt(result.respCode) == 2) {
                                centerShowPopwindow("手机号已存在，请登录");
                                mHandler.postDelayed(runnable, 1500);
                            } else if (Integer.parseInt(result.respCode) == 3) {
                                centerShowPopwindow("非修理厂用户，请重新输入");
                            } else if (Integer.parseInt(result.respCode) == 4) {
                                centerShowPopwindow("修理厂账户正在审核中，请登录");
                                mHandler.postDelayed(runnable, 1500);
                            } else if (Integer.parseInt(result.respCode) == 5) {
                                centerShowPopwindow("修理厂账户审核失败，请登录");
                                mHandler.postDelayed(runnable, 1500);
                            }else if (Integer.parseInt(result.respCode) == 6) {
                                centerShowPopwindow("手机号码不能为空");
                            }
                        }

                        // The body is empty, so this screen adds no handling of its own when the
                        // request fails.
                        @Override
                        public void onFailed(View errorLayout, RequestError serverError, int failedType) {

                        }
                    });              }
            }
        });
    }

    private void clearMethod() {
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString never returns null, so a tap always empties the field; the watcher then
                // hides this icon.
                if (et_phone.getText().toString() != null) {
                    et_phone.setText("");
                }
            }
        });
    }

    /**
     * onTextChanged toggles the clear icon; afterTextChanged runs next and resets the button. For
     * empty text the last writes leave it enabled but not clickable, with the disabled colour and
     * background; for any text it is enabled, clickable and white.
     */
    private void phoneChangeListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_phone.getText().toString().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    tv_next.setTextColor(getResources().getColor(R.color.text_m));
                    tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
                    tv_next.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_next.setEnabled(true);
                tv_next.setClickable(true);
                tv_next.setTextColor(getResources().getColor(R.color.white));
                tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);
                if (et_phone.getText().toString().length() <= 0) {
                    tv_next.setClickable(false);
                    tv_next.setTextColor(getResources().getColor(R.color.text_m));
                    tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
                }
            }
        });
    }

    /**
     * The back arrow does the same as the hardware back key in onKeyDown: it opens LoginActivity
     * and finishes this screen.
     */
    private void backMethod() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void processUIByNet() {

    }

    /**
     * Hides the soft keyboard using v's window token; the null check skips the call if the service
     * is unavailable.
     */
    public void closeKeybord(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) is taken over; auto-repeats from a held
        // key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
