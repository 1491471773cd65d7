/*
 * Shown when the user has no bank card bound: the title reads the bank-card string, the back icon
 * closes the screen, and the bind button opens BindBankForIdentifyPhoneActivity. The activity is
 * itself the click listener for both views and tells them apart by view id.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * @类描述：添加银行卡
 */
public class NoBindBankCardActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backBtn;
    private TextView titleNameTv;

    private Button bind_bankcard_bt ;

    /**
     * Starts this screen with no extras, which matches getDataFromOtherComponent reading nothing.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoBindBankCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nobind_bankcard);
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
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        // The title and listeners are set while binding views, so processUI has nothing left to
        // do.
        titleNameTv.setText(ToolBox.getString(R.string.bank_card));
        backBtn.setOnClickListener(this);
        bind_bankcard_bt = (Button) findViewById(R.id.bind_bankcard_bt);
        bind_bankcard_bt.setOnClickListener(this);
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
            case R.id.bind_bankcard_bt: //绑定银行卡
                // The 0 is passed through unchanged; its meaning is set by
                // BindBankForIdentifyPhoneActivity. This screen stays open underneath.
                BindBankForIdentifyPhoneActivity.openActivity(NoBindBankCardActivity.this, 0);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
