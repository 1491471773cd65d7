/*
 * Shows the result page of a certification review. onCreate sets the layout and then runs the base
 * activity's steps in a fixed order, binding the views before processUI puts click listeners on
 * them. The back arrow sets the shared home tab index to 0 and brings HomeActivity back while
 * closing this page. Each click handler reports the click to VdsAgent before doing its own work.
 */
package com.garbedor.zgtxmall.module.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * 认证审核结果页
 */
public class CertificateResultActivity extends BaseActivity {
    private TextView tvEditBusinessMsg, tvCertResult, tvCertifyReason;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_result);
        getDataFromOtherComponent();
        // Must run before processUI, which sets listeners on these fields; if the order were
        // swapped they would still be null there.
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
    }

    @Override
    public void findViewFromLayout() {
        tvEditBusinessMsg = (TextView) findViewById(R.id.tvEditBusinessMsg);// 编辑企业信息
        tvCertResult = (TextView) findViewById(R.id.tvCertResult);// 审核结果
        tvCertifyReason = (TextView) findViewById(R.id.tvCertifyReason);// 审核不通过原因
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void processUI() {
        certifyFailReason();
        editBusinessMsg();
        backToHomePage();// 跳转首页
    }

    /**
     * 跳转首页
     */
    private void backToHomePage() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sets the shared home tab index to 0 before the home screen is brought back.
                Constants.homeActivityCurrentFragment=0;
                Intent intent = new Intent(CertificateResultActivity.this,HomeActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity in the back
                // stack and closes the activities above it, instead of stacking a new copy; finish
                // then removes this page as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void editBusinessMsg() {
        tvEditBusinessMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    private void certifyFailReason() {
    }

    @Override
    public void processUIByNet() {

    }
}
