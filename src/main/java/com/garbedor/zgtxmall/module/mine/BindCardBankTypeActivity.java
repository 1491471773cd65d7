/*
 * Lets the user pick a bank card type and returns the choice to the caller as an activity result.
 * The caller starts it with openActivityForResult and reads the int stored under BANKCARD_TYPE,
 * which is 1 or 2, from the returned Intent. onCreate sets the layout and then runs the four
 * BaseActivity hooks in order. Only findViewFromLayout does any work here: it sets the title and
 * routes the back button and both card rows to onClick.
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
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.module.BaseActivity;

public class BindCardBankTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RelativeLayout rl_root_view;
    private TextView titleNameTv;
    private RelativeLayout rl_Savings_deposit_card;
    private RelativeLayout rl_minsheng_dianzi_card;
    /**
     * Extra key under which the chosen type constant travels in the result Intent; callers read it
     * with getIntExtra.
     */
    public static final String BANKCARD_TYPE = "bankcard_type";
    /**
     * 储蓄卡
     */
    public static final int SAVINGS_DEPOSIT_CARD_TYPE = 1;
    /**
     * 民生银行电子账户
     */
    public static final int MINSHENG_DIANZI_CARD_TYPE = 2;

    /**
     * mContext must be an Activity, because the cast fails for any other Context; requestCode is
     * handed back to that activity's onActivityResult.
     */
    public static void openActivityForResult(Context mContext,int requestCode) {
        Intent intent = new Intent(mContext, BindCardBankTypeActivity.class);
        ((Activity) mContext).startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcard_banktype);
        // The hooks run in a fixed order, so views exist only from findViewFromLayout onward; code
        // added to getDataFromOtherComponent must not touch them.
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
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText(ToolBox.getString(R.string.bind_bank_card));

        backBtn.setOnClickListener(this);
        rl_Savings_deposit_card = (RelativeLayout) findViewById(R.id.rl_Savings_deposit_card);
        rl_Savings_deposit_card.setOnClickListener(this);
        rl_minsheng_dianzi_card = (RelativeLayout) findViewById(R.id.rl_minsheng_dianzi_card);
        rl_minsheng_dianzi_card.setOnClickListener(this);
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
        // Each card row puts its type constant into a fresh Intent, sets RESULT_OK and finishes.
        // Back finishes without calling setResult, so the caller gets the default canceled result
        // and no type extra.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_Savings_deposit_card://储蓄卡
                Intent data = new Intent();
                data.putExtra(BANKCARD_TYPE,SAVINGS_DEPOSIT_CARD_TYPE);
                setResult(Activity.RESULT_OK,data);
                finish();
                break;
            case R.id.rl_minsheng_dianzi_card:
                Intent data_dianzi = new Intent();
                data_dianzi.putExtra(BANKCARD_TYPE,MINSHENG_DIANZI_CARD_TYPE);
                setResult(Activity.RESULT_OK,data_dianzi);
                finish();
                break;
        }
    }
}
