/*
 * A menu screen for managing the capital account password. The static passwordType decides the
 * title and which rows show. "reset" shows the change and find rows; any other value shows the set
 * row and the warning. Each row stores its mode ("set", "change" or "find") in
 * Constants.passwordType and then starts CapitalAccountGetVetifyCodeActivity. The intent carries
 * no extras, so the chosen mode exists only in that shared static. The back icon and the back key
 * both close the screen, and nothing is loaded from the network.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * 资金账户密码管理界面
 *
 */
public class CapitalAccountManagePasswordActivity extends BaseActivity{

    private ImageView ivBack;
    private TextView tvTitleName;
    private TextView tvWarn;
    private RelativeLayout rlSetPassword;
    private RelativeLayout rlChangePassword;
    private RelativeLayout rlFindPassword;
    /**
     * Public and static with "reset" as the default. It is read only by setTilte during onCreate,
     * so a change made later takes effect only when the screen is created again.
     */
    public static String passwordType="reset";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_account_manage_password);
        getDataFromOtherComponent();//2.接收传递过来的数据;
        findViewFromLayout();// 3.布局中的控件
        processUI();// 4.对UI的相关设置
        processUIByNet();// 5.获取数据，设置UI
    }
    /**
     * 接受传递过来的
     */
    @Override
    public void getDataFromOtherComponent() {

    }
    /**
     * 监听返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included. Other keys do nothing here beyond reporting
        // the event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 初始化控件
     */
    @Override
    public void findViewFromLayout() {
        ivBack= (ImageView)findViewById(R.id.ivBack);
        tvTitleName= (TextView) findViewById(R.id.tvTitleName);
        tvWarn= (TextView) findViewById(R.id.tvWarn);
        rlSetPassword= (RelativeLayout) findViewById(R.id.rlSetPassword);
        rlChangePassword= (RelativeLayout) findViewById(R.id.rlChangePassword);
        rlFindPassword= (RelativeLayout) findViewById(R.id.rlFindPassword);
    }

    /**
     * 对UI的相关设置
     */
    @Override
    public void processUI() {
        processBack();
        // Must run after findViewFromLayout because it changes the visibility of those views.
        // Click listeners are still registered on all three rows, including the hidden ones.
        setTilte();
        setPassword();
        changePassword();
        findPassword();
    }

    /**
     * 设置密码
     */
    private void setPassword(){
        rlSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(CapitalAccountManagePasswordActivity.this, CapitalAccountGetVetifyCodeActivity.class);
                // The mode is written into the static before the next screen starts, because the
                // intent does not carry it.
                Constants.passwordType="set";
                startActivity(intent);
            }
        });
    }
    /**
     * 改变密码
     */
    private void changePassword() {
        rlChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(CapitalAccountManagePasswordActivity.this, CapitalAccountGetVetifyCodeActivity.class);
                Constants.passwordType="change";
                startActivity(intent);
            }
        });
    }

    /**
     * 立即找回
     */
    private void findPassword() {
        rlFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(CapitalAccountManagePasswordActivity.this, CapitalAccountGetVetifyCodeActivity.class);
                Constants.passwordType="find";
                startActivity(intent);
            }
        });
    }

    /**
     * 设置title
     */
    private void setTilte() {
        // "reset" shows the title 安全密码 and the change and find rows, and hides the warning and the
        // set row.
        if (passwordType.equals("reset")) {
            tvTitleName.setText("安全密码");
            tvWarn.setVisibility(View.GONE);
            rlSetPassword.setVisibility(View.GONE);
            rlFindPassword.setVisibility(View.VISIBLE);
            rlChangePassword.setVisibility(View.VISIBLE);
        } else {
            // Any other value shows the title 我的红包, the warning and the set row, and hides the
            // change and find rows.
            tvTitleName.setText("我的红包");
            tvWarn.setVisibility(View.VISIBLE);
            rlSetPassword.setVisibility(View.VISIBLE);
            rlFindPassword.setVisibility(View.GONE);
            rlChangePassword.setVisibility(View.GONE);
        }
    }

    /**
     * 后退功能
     */
    private void processBack(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }


    /**
     * 通过网路获取数据，设置UI
     */
    @Override
    public void processUIByNet() {

    }



}
