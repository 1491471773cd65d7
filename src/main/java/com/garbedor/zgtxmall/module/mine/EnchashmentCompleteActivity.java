/*
 * Shows the screen that confirms a withdrawal is done and sends the user on to the matching
 * account screens. openActivity stores a type string in the launch Intent, and
 * getDataFromOtherComponent reads it into enchashment_type. findViewFromLayout then uses it to
 * pick the title, and onClick uses it again to pick the next screen. "1" selects the red-packet
 * screens and any other non-empty value selects the balance screens. A null or empty type falls
 * back to the red-packet screens.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceIncomeAndExpensesActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketIncomeAndExpensesActivity;

public class EnchashmentCompleteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RelativeLayout rl_root_view;
    private TextView titleNameTv;
    private Button complete_bt;
    private Button look_take_out_detail_bt;
    /**
     * The key is private, so the type can only be supplied through openActivity.
     */
    private static final String ENCHASHMENT_TYPE = "enchashment_type";//1：我的红包 2：我的余额
    private String enchashment_type;

    public static void openActivity(Context mContext,String enchashment_type) {
        Intent intent = new Intent(mContext, EnchashmentCompleteActivity.class);
        intent.putExtra(ENCHASHMENT_TYPE,enchashment_type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enchashment_complete);
        // Must run before findViewFromLayout, because the title choice there reads
        // enchashment_type.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        enchashment_type = intent.getStringExtra(ENCHASHMENT_TYPE);
    }

    @Override
    public void findViewFromLayout() {
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);

        // Example: "1" gives the red-package title, "2" or "x" gives the balance title, and null
        // or "" gives the red-package title as well.
        if (!TextUtils.isEmpty(enchashment_type)) {
            if (TextUtils.equals(enchashment_type, "1")) {//1：我的红包
                titleNameTv.setText(ToolBox.getString(R.string.my_red_package));
            } else {//2：我的余额
                titleNameTv.setText(ToolBox.getString(R.string.my_balance));
            }
        } else {
            titleNameTv.setText(ToolBox.getString(R.string.my_red_package));
        }
        backBtn.setOnClickListener(this);
        complete_bt = (Button) findViewById(R.id.complete_bt);
        complete_bt.setOnClickListener(this);
        look_take_out_detail_bt = (Button) findViewById(R.id.look_take_out_detail_bt);
        look_take_out_detail_bt.setOnClickListener(this);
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
            // Uses the same three-way choice as the title: "1" and empty go to
            // MyRedPackageActivity, and anything else goes to MyBalanceActivity.
            case R.id.complete_bt:
                Intent intent;
                if (!TextUtils.isEmpty(enchashment_type)) {
                    if (TextUtils.equals(enchashment_type, "1")) {//1：我的红包
                        intent = new Intent(this, MyRedPackageActivity.class);
                    } else {//2：我的余额
                        intent = new Intent(this, MyBalanceActivity.class);
                    }
                } else {
                    intent = new Intent(this, MyRedPackageActivity.class);
                }
                // With CLEAR_TOP and SINGLE_TOP, an instance of the target already in the task has
                // the activities above it removed and receives this Intent through onNewIntent
                // instead of being recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("bind_complete_info","待定");
                startActivity(intent);
                // Finishing here keeps this completion screen out of the back stack after the user
                // continues.
                finish();
                break;
            case R.id.back:
                finish();
                break;
            // Picks the detail screen by the same rule as complete_bt, but this screen does not
            // finish, so pressing back on the detail screen returns here.
            case R.id.look_take_out_detail_bt:
                Intent intent_look_take_out_detail;
                if (!TextUtils.isEmpty(enchashment_type)) {
                    if (TextUtils.equals(enchashment_type, "1")) {//1：我的红包
                        intent_look_take_out_detail = new Intent(this, RedPacketIncomeAndExpensesActivity.class);
                    } else {//2：我的余额
                        intent_look_take_out_detail = new Intent(this, MyBalanceIncomeAndExpensesActivity.class);
                    }
                } else {
                    intent_look_take_out_detail = new Intent(this, RedPacketIncomeAndExpensesActivity.class);
                }
                // The detail screen receives tabType 1 as an int extra.
                intent_look_take_out_detail.putExtra("tabType",1);
                startActivity(intent_look_take_out_detail);
                break;
        }
    }
}
