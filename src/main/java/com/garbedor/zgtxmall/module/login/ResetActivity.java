/*
 * Lets a user enter a new password twice and sends it, with the user id and mobile number stored
 * in shared preferences, to the server. onCreate inflates the layout, binds the views, then
 * processUI attaches every listener. One shared TextWatcher keeps the confirm button and both
 * clear icons in step with whether each field has text, and the check box switches both fields
 * between masked and visible. Clicking confirm runs local checks before a
 * SubmitPasswordRequestFilter is built; a response code of "0" leads to LoginActivity. The back
 * key and back icon lead to FindpwdActivity instead.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.SubmitPassword;
import com.garbedor.zgtxmall.network.requestfilter.SubmitPasswordRequestFilter;

public class ResetActivity extends BaseActivity {
    /**
     * The two password entries; the submit path requires them to hold identical strings.
     */
    private EditText et_one, et_two;
    /**
     * Clear icons for et_one and et_two, shown by TextChange only while the matching field has
     * text.
     */
    private ImageView cleanone, cleantwo;
    private CheckBox open;
    private Button bt_refer;
    private ImageView ivBack;
    /**
     * Passed to the request filter through offerErrorParams when the password is submitted.
     */
    private RelativeLayout rl_outer;
    private ImageView iv_go_mine;

    /**
     * The steps run in order because processUI reads the fields that findViewFromLayout assigns;
     * calling it first would dereference null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    /**
     * Returns false for every key, including the back key after it has opened FindpwdActivity and
     * finished this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ResetActivity.this, FindpwdActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    public void findViewFromLayout() {
        et_one = (EditText) findViewById(R.id.et_one);
        et_two = (EditText) findViewById(R.id.et_two);
        cleanone = (ImageView) findViewById(R.id.cleanone);
        cleantwo = (ImageView) findViewById(R.id.cleantwo);
        open = (CheckBox) findViewById(R.id.open);
        bt_refer = (Button) findViewById(R.id.bt_refer);
        ivBack = (ImageView) findViewById(R.id.back);
        rl_outer = (RelativeLayout) findViewById(R.id.rl_outer);
        iv_go_mine = (ImageView) findViewById(R.id.iv_go_mine);
    }

    /**
     * Uses the token of whichever view is passed; centerShowPopwindow passes bt_refer, which lives
     * in the same window as the fields.
     */
    private void closeKeybord(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * Saves the cursor position before setInputType and restores it afterwards, so toggling
     * masking keeps the caret where the user left it. Returns b unchanged.
     */
    private Boolean SelectedEditTextShow(EditText v, Boolean b) {
        int index = v.getSelectionStart();
        if (b) {
            v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            v.setSelection(index);
            return true;
        } else {
            v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            v.setSelection(index);
            return false;
        }
    }

    /**
     * Replaces any open dialog with a fresh one holding info, then schedules its dismissal after
     * CenterAlertViewUtil.defaultDissmissTime.
     */
    private void centerShowPopwindow(String info) {
        closeKeybord(bt_refer);
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(ResetActivity.this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvPopContent.setText(info);

        // Drops every pending dismissal first, so a timer left by an earlier message cannot close
        // this new dialog early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * cancelFz runs after prosessConfirm, so its selection callback on et_two replaces the one
     * prosessConfirm set; both refuse to open the action mode.
     */
    @Override
    public void processUI() {
        processBack();
        goMineMethod();
        clearButtonMethod();
        prosessConfirm();
        cancelFz();
        transformPassWord();
    }

    /**
     * Applies the same state to both fields, so they are always masked or visible together.
     */
    private void transformPassWord() {
        //是否显示密码
        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SelectedEditTextShow(et_one, isChecked);
                SelectedEditTextShow(et_two, isChecked);
            }
        });
    }

    /**
     * Returning false from onCreateActionMode stops the copy/paste selection bar from appearing,
     * and long clicks are switched off as well.
     */
    private void cancelFz() {
        //禁用长按复制
        //禁止长时间按下
        et_one.setLongClickable(false);
        et_one.setTextIsSelectable(false);
        et_one.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        et_two.setLongClickable(false);
        et_two.setTextIsSelectable(false);
        et_two.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

    }

    /**
     * Setting empty text fires TextChange, which then hides the icon and disables confirm.
     */
    private void clearButtonMethod() {
        cleanone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_one.setText("");
            }
        });
        cleantwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_two.setText("");
            }
        });
    }

    /**
     * Leaves straight for LoginActivity and finishes this screen, skipping FindpwdActivity.
     */
    private void goMineMethod() {
        iv_go_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void processBack() {
        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetActivity.this, FindpwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * b1 and b2 are true when their field is empty, so confirm starts disabled only if both fields
     * are empty; after that TextChange alone enables or disables it.
     */
    private void prosessConfirm() {
        boolean b1 = !(et_one.getText().toString().length() > 0);
        boolean b2 = !(et_two.getText().toString().length() > 0);
        boolean result = b1 & b2;
        if (result) {
            bt_refer.setEnabled(false);
        }
        //确定按钮显示,不显示
        ResetActivity.TextChange textChange = new ResetActivity.TextChange();
        et_one.addTextChangedListener(textChange);
        et_two.addTextChangedListener(textChange);

        et_two.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // The checks run in order and only the first failure is shown.
        bt_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(et_one.getText().toString(), et_two.getText().toString())) {
                    centerShowPopwindow("输入的密码不一致,请重新输入");
                } else if (!JudgeNumberLegal.isSecretNum(et_one.getText().toString()) | !JudgeNumberLegal.isSecretNum(et_two.getText().toString())) {
                    centerShowPopwindow("密码格式不正确");
                } else if (et_one.getText().toString().trim().length() < 6 | et_two.getText().toString().trim().length() < 6) {
                    centerShowPopwindow("密码长度必须大于6位数");
                } else if (!JudgeNumberLegal.isLegal(et_one.getText().toString()) && !JudgeNumberLegal.isLegal(et_two.getText().toString())) {
                    centerShowPopwindow("密码格式不正确");
                } else {
                    // Only et_one's text is sent as the password; it equals et_two's text by this
                    // point.
                    SubmitPasswordRequestFilter sprf = new SubmitPasswordRequestFilter(ResetActivity.this);
                    sprf.submitPasswordRequestBean.paras.password = et_one.getText().toString();
                    sprf.submitPasswordRequestBean.paras.userId= SharedPreferencesUtil.getStringValue(ResetActivity.this,
                            Constants.spXmlName, Constants.spUserId);
                    // The stored mobile number goes both on the outer bean and inside paras.
                    sprf.submitPasswordRequestBean.mobile=SharedPreferencesUtil.getStringValue(ResetActivity.this,
                            Constants.spXmlName, Constants.spUserMobile);
                    sprf.submitPasswordRequestBean.paras.mobile=SharedPreferencesUtil.getStringValue(ResetActivity.this,
                            Constants.spXmlName, Constants.spUserMobile);

                    // These flags are set before upLoaddingJson and sendRequest so the filter has
                    // them when it builds and sends the request.
                    sprf.isNeedLoaddingLayout = true;
                    sprf.isTransparence = true;
                    sprf.isNeedEncrypt = true;
                    sprf.offerErrorParams(rl_outer);
                    sprf.upLoaddingJson(sprf.submitPasswordRequestBean);
                    sprf.setDebug(false);
                    sprf.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SubmitPassword>() {
                        @Override
                        public void onSuccess(SubmitPassword result) {
                            // Any other response code shows nothing and leaves the user on this
                            // screen.
                            if (result.respCode.equals("0")) {
                                Log.e("111", result.respCode);
                                centerShowPopwindow("密码修改成功");
                                // The confirmation message is shown, then LoginActivity is
                                // started, this screen finishes and
                                // ZgMallApplicationLike.clearAllActivity is called.
                                Intent gologin = new Intent(ResetActivity.this, LoginActivity.class);
                                startActivity(gologin);
                                finish();
                                ZgMallApplicationLike.clearAllActivity();
                            }
                        }

                        // The body is empty, so a failure triggers no action from this screen.
                        @Override
                        public void onFailed(View errorLayout, RequestError serverError, int errCode) {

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
     * Shared by et_one and et_two: onTextChanged updates the button style and the clear icons, and
     * afterTextChanged sets whether the button is enabled.
     */
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            boolean b1 = (et_one.getText().toString().length() > 0);
            boolean b2 = (et_two.getText().toString().length() > 0);
            // The text color is set to white only in this branch; the else branch changes only the
            // background.
            if (b1 & b2) {
                bt_refer.setTextColor(getResources().getColor(R.color.white));
                bt_refer.setBackgroundResource(R.drawable.confirm_btn_selector);
            } else {
                bt_refer.setBackgroundResource(R.drawable.confirm_btn_d);
            }
            if (et_one.getText().toString().length() > 0) {
                cleanone.setVisibility(View.VISIBLE);
            } else {
                cleanone.setVisibility(View.GONE);
            }
            if (et_two.getText().toString().length() > 0) {
                cleantwo.setVisibility(View.VISIBLE);
            } else {
                cleantwo.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Confirm is enabled and clickable only when both fields have text; e.g. "a" and ""
            // leaves it disabled.
            boolean b1 = (et_one.getText().toString().length() > 0);
            boolean b2 = (et_two.getText().toString().length() > 0);
            boolean result = b1 & b2;
            if (result) {
                bt_refer.setEnabled(true);
                bt_refer.setClickable(true);
            } else {
                bt_refer.setEnabled(false);
                bt_refer.setClickable(false);
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * that thread's looper; only centerShowPopwindow uses it, to time dialog dismissal.
     */
    private Handler mHandler = new Handler();
}
