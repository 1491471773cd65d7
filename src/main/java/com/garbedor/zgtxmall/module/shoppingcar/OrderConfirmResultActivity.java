/*
 * Shows the outcome of submitting an order, choosing one of two layouts by whether an order-count
 * entity arrived in the intent. The entity being null selects the failure layout, with an optional
 * reason text and a button that closes the page. Otherwise the success layout shows the
 * pending-payment and pending-audit counts. Its two buttons set static flags in Constants and then
 * start HomeActivity. findViewFromLayout and processUI branch on the same null check, so each only
 * touches views that exist in the layout chosen in onCreate.
 */
package com.garbedor.zgtxmall.module.shoppingcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.ConfirmResultEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

public class OrderConfirmResultActivity extends BaseActivity {
    private ImageView ivBack;
    private RelativeLayout rl_Payfor;// 待付款

    private RelativeLayout rl_Check;// 待审核

    private TextView tv_PayforNum;// 待付款个数

    private TextView tv_CheckNum;// 待审核个数

    private TextView im_Payfor;// 付款按钮

    private TextView tv_Check;// 审核按钮

    private ConfirmResultEntity statusCount; // 当前订单的付款状态和审核状态

    private TextView tv_check_order;// 查看订单（订单失败的时候）

    private TextView tv_fileMessage;//失败原因
    /**
     * The initial " " is always overwritten in onCreate by getStringExtra, which yields null when
     * the "message" extra is missing.
     */
    private String fileMessage = " ";//失败原因(为空时控件隐藏)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传过来的状态(个数)
        statusCount = (ConfirmResultEntity) getIntent().getSerializableExtra("OrderCount");
        //获取失败提示语
        fileMessage = getIntent().getStringExtra("message");
        // The null check must run before findViewFromLayout, because the layout chosen here
        // decides which view ids can be found.
        if (statusCount == null) {
            // 没有statusCount的时候显示失败页面
            setContentView(R.layout.activity_inquiry_fail);

        } else {
            setContentView(R.layout.activity_inquiry_success);
        }
        // 找控件
        findViewFromLayout();
        processUI();
    }

    // 订单提交成功，设置监听
    private void setOnclick() {

        // 如果statusCount不为空，就设置监听，要不就不让点击
        if (statusCount != null) {
            // 点击的是付款

            im_Payfor.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Logs the pay click event, then sets orderFragment to 1 together with
                    // judgeToHomeFragment 2 and QuitLoginToHome true. The check button below sets
                    // the same flags except orderFragment 0. These static values are set before
                    // HomeActivity starts, and this page finishes afterwards.
                    MobUtil.MobStatistics(OrderConfirmResultActivity.this, 0, "orderCommitSuccs_pay_click", 0);
                    Constants.orderFragment = 1;// 修改标志，要跳到我的订单
                    // 把fragment设置为订单
                    Constants.judgeToHomeFragment = 2;
                    Constants.QuitLoginToHome = true;
                    // 启动HomeActivity

                    Intent intent = new Intent(OrderConfirmResultActivity.this, HomeActivity.class);
                    startActivity(intent);
                    OrderConfirmResultActivity.this.finish();
                }
            });
            // 点击的是审核
            tv_Check.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobUtil.MobStatistics(OrderConfirmResultActivity.this, 0, "orderCommitSuccs_check_click", 0);
                    Constants.orderFragment = 0;// 修改标志，要跳到我的订单
                    // 把fragment设置为订单
                    Constants.judgeToHomeFragment = 2;
                    Constants.QuitLoginToHome = true;
                    // 启动HomeActivity
                    Intent intent = new Intent(OrderConfirmResultActivity.this, HomeActivity.class);
                    startActivity(intent);
                    OrderConfirmResultActivity.this.finish();
                }
            });
            // 待审核的个数不为空 ，那么就显示待审核
            if (!TextUtils.isEmpty(statusCount.pendingAudit)) {
                rl_Check.setVisibility(View.VISIBLE);
                tv_CheckNum.setText("" + statusCount.pendingAudit);
            }
            // 同理
            if (!TextUtils.isEmpty(statusCount.toBePaid)) {
                tv_PayforNum.setText("" + statusCount.toBePaid);
                rl_Payfor.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDataFromOtherComponent() {
    }

    @Override
    public void findViewFromLayout() {
        // Only the views of the layout inflated in onCreate are looked up; the other branch's
        // fields stay null.
        if (statusCount != null) {

            rl_Payfor = (RelativeLayout) findViewById(R.id.rl_Payfor);
            rl_Check = (RelativeLayout) findViewById(R.id.rl_Check);
            tv_PayforNum = (TextView) findViewById(R.id.tv_PayforNum);
            tv_CheckNum = (TextView) findViewById(R.id.tv_CheckNum);
            im_Payfor = (TextView) findViewById(R.id.im_Payfor);
            tv_Check = (TextView) findViewById(R.id.tv_Check);
        } else {
            tv_check_order = (TextView) findViewById(R.id.tv_check_order);
            tv_fileMessage = (TextView) findViewById(R.id.tv_fileMessage);
            // A null reason hides the text view. Any non-null value, even "", is shown after the
            // prefix, so the message "x" displays as "失败原因：x".
            if (fileMessage == null) {
                fileMessage = "";
                tv_fileMessage.setVisibility(View.GONE);
            } else {
                //不为空,显示内容
                tv_fileMessage.setVisibility(View.VISIBLE);
                tv_fileMessage.setText("失败原因：" + fileMessage);
            }

        }
        // 两个布局都有这个控件
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    /**
     * 按下返回键时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void processUI() {
        // The same statusCount check as onCreate routes to the success listeners or the failure
        // page's close button.
        if (statusCount != null) {
            setOnclick();

        } else {
            tv_check_order.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finish();
                }
            });
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    public void processUIByNet() {

    }
}
