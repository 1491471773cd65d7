/*
 * Lets the user pick an invoice type for an order and returns it to the caller. The incoming
 * extras give the current type and whether the special invoice option is offered.
 * processRadioButton presets the radio group from those extras and then installs a listener. The
 * first change of selection sends the chosen type back as the result and closes the screen.
 */
package com.garbedor.zgtxmall.module.shoppingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.module.BaseActivity;

public class InvoiceSelectActicity extends BaseActivity {
    private RadioGroup rgInvoice;//单选按钮
    private RadioButton rbNoInvoice, rbNormalInvoice,rbSpecialInvoice;
    /**
     * Only element 0 is read: the special invoice button shows when it equals "3", and an empty
     * array hides it.
     */
    private String[] isShow;//特殊发票是否显示

    //发票类型(-1:不开发票,0:普通发票,3:增值税发票)
    private int invoiceType;
    private ImageView ivBack;// 返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_select);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 limits this to the first press, so holding the key down doesn't call
        // finish again; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
		return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getDataFromOtherComponent() {
        Bundle mBundle = getIntent().getExtras();
        // isShow and invoiceType both come from the intent extras. If the "invoiceType" key is
        // absent, Bundle.getInt yields 0, so the normal invoice button gets preselected.
        isShow = mBundle.getStringArray("isShow");
        invoiceType = mBundle.getInt("invoiceType");
    }

    @Override
    public void findViewFromLayout() {
        rgInvoice = (RadioGroup) findViewById(R.id.rgInvoice);
        rbNoInvoice = (RadioButton) findViewById(R.id.rbNoInvoice);
        rbNormalInvoice = (RadioButton) findViewById(R.id.rbNormalInvoice);
        rbSpecialInvoice = (RadioButton) findViewById(R.id.rbSpecialInvoice);
        ivBack = (ImageView) findViewById(R.id.ivBack);

    }

    @Override
    public void processUI() {
        processBack();
        processRadioButton();
    }

    private void processRadioButton() {
        //设置是否显示增值税专用发票
        if (isShow.length > 0 && isShow[0].equals("3")) {
            rbSpecialInvoice.setVisibility(View.VISIBLE);

        } else {
            rbSpecialInvoice.setVisibility(View.GONE);
        }
        // A type other than -1, 0 or 3 leaves no button checked. The preset runs before the
        // listener is attached, so it does not trigger the result-and-finish path below.
        switch (invoiceType) {
            case -1:
                rgInvoice.check(R.id.rbNoInvoice);
                break;
            case 0:
                rgInvoice.check(R.id.rbNormalInvoice);
                break;
            case 3:
                rgInvoice.check(R.id.rbSpecialInvoice);
                break;
        }

        rgInvoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Maps the checked button back to the same codes used in the preset, e.g.
                // rbSpecialInvoice gives 3.
                switch (checkedId) {
                    case R.id.rbNoInvoice:
                        invoiceType = -1;
                        break;
                    case R.id.rbNormalInvoice:
                        invoiceType = 0;
                        break;
                    case R.id.rbSpecialInvoice:
                        invoiceType = 3;
                        break;
                }
                //把选择的发票类型传给订单确认界面
                Intent mIntent = new Intent(InvoiceSelectActicity.this, OrderConfirmActivity.class);
                mIntent.putExtra("invoiceType", invoiceType);
                // Result code 1 carries the chosen type under "invoiceType". Leaving through the
                // back icon or back key never calls setResult, so the caller receives the default
                // canceled result instead.
                setResult(1, mIntent);
                CenterAlertViewUtil.dimissDiaglog();
                //销毁
                finish();
            }
        });
    }

    /**
     * 返回按钮监听
     */
    private void processBack() {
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
