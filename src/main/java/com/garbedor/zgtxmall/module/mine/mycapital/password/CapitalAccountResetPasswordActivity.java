/*
 * Lets the user set or change a security password for the capital account and submits it to the
 * server. onCreate runs the BaseActivity steps in order, so views are looked up before processUI
 * attaches listeners to them. The static Constants.passwordType decides the mode: the old-password
 * row is shown only when it equals "change". A shared TextWatcher keeps the commit button and
 * clear icons in step with the three fields, and the commit handler checks the input before
 * sending the request. Popups and the delayed jump to the success screen share one Handler, so
 * showing a popup cancels anything still pending on it.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountSetPassword;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountSetPasswordRequestFilter;

/**
 * 设置/修改安全密码
 */
public class CapitalAccountResetPasswordActivity extends BaseActivity {

    private Button bt_CommitButton;//确认按钮
    private ImageView iv_BackButton;//返回按钮

    private EditText etNewPassword;//新密码
    private TextView tvNewPassword;//新的安全密码
    private EditText etInputAgain;//再次输入

    private ImageView ivClearOldPassword;//清除旧密码
    private ImageView ivClearNewPassword;//清除新密码
    private ImageView ivClearInputAgain;//清除再次输入

    private CheckBox cb_ShowPassWord;//显示密码

    private EditText etOldPassword; //旧密码
    private RelativeLayout rlOldPassword;//包含旧密码View的布局


    private RelativeLayout rlParent;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity; popup dismissal and the delayed navigation after success both run through it,
     * and centerShowPopwindow clears all of its pending work.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_account_set_password);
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
        rlOldPassword = (RelativeLayout) findViewById(R.id.rlOldPassword);
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        ivClearOldPassword = (ImageView) findViewById(R.id.ivClearOldPassword);
        tvNewPassword = (TextView) findViewById(R.id.tvNewPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        ivClearNewPassword = (ImageView) findViewById(R.id.ivClearNewPassword);
        etInputAgain = (EditText) findViewById(R.id.etInputAgain);
        ivClearInputAgain = (ImageView) findViewById(R.id.ivClearInputAgain);
        cb_ShowPassWord = (CheckBox) findViewById(R.id.cb_ShowPassWord);
        bt_CommitButton = (Button) findViewById(R.id.bt_CommitButton);
        iv_BackButton = (ImageView) findViewById(R.id.iv_BackButton);
        rlParent = (RelativeLayout) findViewById(R.id.rlParent);
    }

    /**
     * 关闭键盘
     */
    private void closeKeybord(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 切换密码显示与隐藏，并保持光标位置
     *
     * @param v    输入框
     * @param flag 根据密码显示与隐藏的标志位
     */
    private Boolean SelectedEditTextShow(EditText v, Boolean flag) {
        // Returns the same value as flag; the callers here ignore the result.
        if (flag) {
            // The caret position is saved before setInputType and put back afterwards, so toggling
            // between plain and masked text leaves the cursor where it was.
            int index = v.getSelectionStart();
            v.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            v.setSelection(index);
            return true;
        } else {
            int index = v.getSelectionStart();
            v.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            v.setSelection(index);
            return false;
        }
    }

    /**
     * 中间显示提示文本
     *
     * @param hintText 提示文本
     */
    private void centerShowPopwindow(String hintText) {
        // Hides the keyboard using the commit button's window token, then dismisses any dialog
        // already open so only one popup is shown at a time.
        closeKeybord(bt_CommitButton);
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(CapitalAccountResetPasswordActivity.this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(CapitalAccountResetPasswordActivity.this.getResources().getDimensionPixelOffset(R.dimen.x500), CapitalAccountResetPasswordActivity.this.getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvPopContent.setText(hintText);

        // Removes every pending callback on mHandler, not only earlier dismissals, so a popup
        // shown within 1500 ms of a successful submit also drops the queued jump to the success
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, 1500);
    }

    @Override
    public void processUI() {
        processBack();
        isShowOldPassword();
        clearButtonMethod();
        prosessConfirm();
        transformPasswordMethod();
    }

    private void isShowOldPassword() {
        // Any passwordType other than "change" is treated as first-time setup: the old-password
        // row is taken out of the layout with GONE and the label drops the word for new.
        if (Constants.passwordType.equals("change")) {
            rlOldPassword.setVisibility(View.VISIBLE);
            tvNewPassword.setText("新的安全密码");
        } else {
            rlOldPassword.setVisibility(View.GONE);
            tvNewPassword.setText("安全密码");
        }
    }

    /**
     * 新密码前的选择框 是否显示密码
     */
    private void transformPasswordMethod() {
        cb_ShowPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Both new-password fields follow the one checkbox; the old-password field keeps
                // the input type its layout gives it.
                SelectedEditTextShow(etNewPassword, isChecked);
                SelectedEditTextShow(etInputAgain, isChecked);
            }
        });
    }

    /**
     * 点击清除所输入的内容
     */
    private void clearButtonMethod() {
        ivClearOldPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Setting empty text fires the shared TextWatcher, which then hides this icon and
                // disables the commit button again.
                etOldPassword.setText("");
            }
        });
        ivClearNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                etNewPassword.setText("");
            }
        });
        ivClearInputAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                etInputAgain.setText("");
            }
        });
    }

    /**
     * 返回
     */
    private void processBack() {
        iv_BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * 处理确认
     */
    private void prosessConfirm() {
        // One watcher instance serves all three fields; it ignores which field changed and rereads
        // every field each time. Until the first edit, the button keeps the state the layout gives
        // it.
        TextChange textChange = new TextChange();
        etNewPassword.addTextChangedListener(textChange);
        etInputAgain.addTextChangedListener(textChange);
        etOldPassword.addTextChangedListener(textChange);
        bt_CommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The checks run in a fixed order and stop at the first failure: mismatch, then
                // format via JudgeNumberLegal, then length. For example "123456" and "123457" stop
                // at the mismatch message before the format is checked.
                if (!TextUtils.equals(etNewPassword.getText().toString(), etInputAgain.getText().toString())) {
                    centerShowPopwindow("输入的密码不一致,请重新输入");
                } else if (!JudgeNumberLegal.isCapitalAccountSecretNum(etNewPassword.getText().toString()) | !JudgeNumberLegal.isCapitalAccountSecretNum(etInputAgain.getText().toString())) {
                    centerShowPopwindow("密码格式不正确");
                } else if (etNewPassword.getText().toString().trim().length() < 6 | etInputAgain.getText().toString().trim().length() < 6) {
                    centerShowPopwindow("密码长度必须大于6位数");
                } else {
                    CapitalAccountSetPasswordRequestFilter filter = new CapitalAccountSetPasswordRequestFilter(CapitalAccountResetPasswordActivity.this);
                    // The new password is sent untrimmed, exactly as typed.
                    filter.capitalAccountSetPasswordRequestBean.paras.password = etNewPassword.getText().toString(); //安全密码
                    // The old password is attached only in change mode; in set mode its row is
                    // hidden and its text is not sent.
                    if (Constants.passwordType.equals("change")) {
                        filter.capitalAccountSetPasswordRequestBean.paras.oldPassword = etOldPassword.getText().toString(); //原安全密码
                    }
                    filter.isNeedLoaddingLayout = true;
                    filter.isTransparence = true;
                    filter.isNeedEncrypt = true;
                    filter.offerErrorParams(rlParent);
                    // The request bean is handed to the filter only after its password fields have
                    // been filled above.
                    filter.upLoaddingJson(filter.capitalAccountSetPasswordRequestBean);
                    filter.setDebug(false);
                    filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountSetPassword>() {

                        @Override
                        public void onSuccess(CapitalAccountSetPassword object) {
                            // respCode arrives as a string and must parse as an integer; 0 counts
                            // as success, and any other code shows the server's message and stays
                            // on this form.
                            switch (Integer.parseInt(object.respCode)) {
                                case 0:
                                    centerShowPopwindow("密码修改成功");
                                    // Posted after centerShowPopwindow has already cleared the
                                    // handler, so the 1500 ms dismissal and this navigation are
                                    // both queued; the form then finishes, so going back from the
                                    // success screen skips it.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(CapitalAccountResetPasswordActivity.this, CapitalAccountSetPasswordSucessActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 1500);
                                    break;
                                default:
                                    centerShowPopwindow(object.message);
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(View view, RequestError mError, int ErroType) {
                            // Every failure shows the same fixed message, whatever mError and
                            // ErroType hold.
                            centerShowPopwindow("密码修改失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void processUIByNet() {
    }

    /**
     * <pre>
     *     根据输入内容切换确认按钮状态和清除按钮显示
     * </pre>
     */
    class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Lengths are read from the fields rather than from s, because one watcher serves all
            // three.
            Boolean isNewHasWord = etNewPassword.getText().toString().length() > 0;
            Boolean isAgainHasWord = etInputAgain.getText().toString().length() > 0;
            Boolean isOldHasWord = etOldPassword.getText().toString().length() > 0;

            // The button is disabled first and enabled again only when every required field has
            // text: three fields in change mode, two otherwise, because the old-password row is
            // hidden in set mode.
            bt_CommitButton.setEnabled(false);
            bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_d);
            if (Constants.passwordType.equals("change")) {
                if (isNewHasWord && isAgainHasWord && isOldHasWord) {
                    bt_CommitButton.setEnabled(true);
                    bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_selector);
                }
            } else {
                if (isNewHasWord && isAgainHasWord) {
                    bt_CommitButton.setEnabled(true);
                    bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_selector);
                }
            }

            // Each clear icon is shown only while its own field has text.
            if (isNewHasWord) {
                ivClearNewPassword.setVisibility(View.VISIBLE);
            } else {
                ivClearNewPassword.setVisibility(View.GONE);
            }

            if (isAgainHasWord) {
                ivClearInputAgain.setVisibility(View.VISIBLE);
            } else {
                ivClearInputAgain.setVisibility(View.GONE);
            }

            if (isOldHasWord) {
                ivClearOldPassword.setVisibility(View.VISIBLE);
            } else {
                ivClearOldPassword.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, by finishing directly; false is returned for every key
        // code, back included.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }
}
