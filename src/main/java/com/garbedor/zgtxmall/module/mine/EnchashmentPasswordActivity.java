/*
 * Collects the withdrawal password on a separate screen and returns it to the activity that opened
 * it. openActivity passes a serialized bank account and the amount string;
 * getDataFromOtherComponent reads both before findViewFromLayout shows the amount. processUI
 * registers a PswInputView callback that sends a finished entry back under ENCHASHMENT_PASSWORD
 * with RESULT_OK, and it schedules the soft keyboard to appear. The forget-password link opens the
 * capital password screen in reset mode and leaves this screen open underneath.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.password.CapitalAccountManagePasswordActivity;
import com.garbedor.zgtxmall.module.mine.view.PswInputView;
import com.garbedor.zgtxmall.network.javabean.GetBankCardInfoResponse;

public class EnchashmentPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RelativeLayout rl_root_view;
    private TextView titleNameTv;
    public static final String BANKCARD_ENTITY = "bankcard_entity";
    public static final String ENCHASHMENT_PASSWORD = "enchashment_password";
    private PswInputView pswInputView;
    private GetBankCardInfoResponse.BankAccountResponse bankAccountResponse;
    private Context mContext;

    private TextView tv_forget_password;
    private String money;
    private TextView tv_money;
    public static final String ENCHASHMENT_MONEY = "enchashment_money";

    /**
     * mContext must be an Activity for the cast to succeed. The bank account is read back with
     * getSerializableExtra, so it has to travel as a Serializable.
     */
    public static void openActivity(Context mContext, GetBankCardInfoResponse.BankAccountResponse bankAccountResponse,String enchashment_money, int requestCode) {
        Intent intent = new Intent(mContext, EnchashmentPasswordActivity.class);
        intent.putExtra(BANKCARD_ENTITY, bankAccountResponse);
        intent.putExtra(ENCHASHMENT_MONEY, enchashment_money);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enchashment_password);
        // Assigned before the hooks run, because the forget-password click later uses mContext to
        // build its Intent.
        mContext = this;
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        bankAccountResponse = (GetBankCardInfoResponse.BankAccountResponse) getIntent().getSerializableExtra(BANKCARD_ENTITY);
        // The amount stays a String and is shown as is in tv_money; a missing extra leaves the
        // field empty.
        money = getIntent().getStringExtra(ENCHASHMENT_MONEY);
    }

    @Override
    public void findViewFromLayout() {
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);

        backBtn.setOnClickListener(this);

        pswInputView = (PswInputView) findViewById(R.id.psw_input);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setText(money);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);
    }

    @Override
    public void processUI() {
        // The callback fires once the PswInputView reports a complete entry, and the raw result
        // string becomes the activity result.
        pswInputView.setInputCallBack(new PswInputView.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                // Hides the keyboard before finishing so it does not stay on screen over the
                // caller.
                pswInputView.hideSoftInput();

                Intent data = new Intent();
                data.putExtra(ENCHASHMENT_PASSWORD, result);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        // Posted to the view's queue with a 200 ms delay, so the keyboard request runs after
        // onCreate has returned.
        pswInputView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pswInputView.showSoftInput();
            }
        }, 200);
    }

    @Override
    public void processUIByNet() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_forget_password://忘记密码 -- 重置密码
                Intent intentSetPassword = new Intent(mContext, CapitalAccountManagePasswordActivity.class);
                // The mode goes through a static field rather than an Intent extra, so it must be
                // assigned before startActivity, and the last value written is the one in effect.
                CapitalAccountManagePasswordActivity.passwordType = "reset";
                startActivity(intentSetPassword);
                break;
        }
    }
}
