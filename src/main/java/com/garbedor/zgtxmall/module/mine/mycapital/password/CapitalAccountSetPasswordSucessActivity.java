/*
 * Shows the result after the security password was set or changed, with the title and message
 * chosen by whether Constants.passwordType equals "change". The return link picks a destination
 * from the shared ZgMallApplicationLike.jumpActivityList and brings that screen back to the top of
 * the task. The back arrow only closes this screen.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.MyAssetsMenuActivity;
import com.garbedor.zgtxmall.module.mine.MyRedPackageActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceActivity;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

/**
 * 设置/修改安全密码成功
 */
public class CapitalAccountSetPasswordSucessActivity extends BaseActivity {
    private TextView tvToCapitalHome;//返回按钮
    private ImageView ivBack;

    private TextView tvTitleName;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_account_set_password_suce);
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
        ivBack = (ImageView) findViewById(R.id.ivBack);//返回按钮
        tvTitleName = (TextView) findViewById(R.id.tvTitleName);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvToCapitalHome = (TextView) findViewById(R.id.tvToCapitalHome);//返回按钮
    }

    @Override
    public void processUI() {
        processText();
        back();
        backToCapitalHome();
    }

    private void backToCapitalHome() {
        tvToCapitalHome.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the list is empty, the else branch opens the asset menu directly.
                if(!CollectionsWrapper.isEmpty(ZgMallApplicationLike.jumpActivityList)) {
                    String balanceEnchashmentActivityName = MyBalanceActivity.class.getName();
                    String myRedPackageActivityName = MyRedPackageActivity.class.getName();
                    Class<?> enterClass = null;
                    // The list is scanned from index 0, and the first entry naming either the
                    // balance screen or the red-package screen wins; for example a list of [other,
                    // red-package, balance] opens the red-package screen. With no match,
                    // enterClass stays null and the asset menu is used instead.
                    for(int i = 0;i < ZgMallApplicationLike.jumpActivityList.size();i++) {
                        if(TextUtils.equals(ZgMallApplicationLike.jumpActivityList.get(i),balanceEnchashmentActivityName)) {
                            enterClass = MyBalanceActivity.class;
                            break;
                        } else if(TextUtils.equals(ZgMallApplicationLike.jumpActivityList.get(i),myRedPackageActivityName)) {
                            enterClass = MyRedPackageActivity.class;
                            break;
                        }
                    }

                    if(enterClass == null) {
                        enterClass = MyAssetsMenuActivity.class;
                    }
                    Intent intent = new Intent(CapitalAccountSetPasswordSucessActivity.this,enterClass);
                    // CLEAR_TOP with SINGLE_TOP reuses an instance of the target that is already
                    // in the task and removes the activities above it, instead of stacking a new
                    // copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CapitalAccountSetPasswordSucessActivity.this,MyAssetsMenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Runs in both branches, so this screen never stays behind the destination.
                finish();
            }
        });
    }

    /**
     * 点击返回
     */
    private void back() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The form that opened this screen finished itself after starting it, so this
                // returns to whatever lay below that form.
                finish();
            }
        });
    }


    private void processText() {
        // Uses the same "change" test as the form, so while passwordType is unchanged the title
        // and message match the mode the password was submitted in.
        if(Constants.passwordType.equals("change")) {
            tvTitleName.setText("修改安全密码");
            tvResult.setText("安全密码修改成功！");
        } else {
            tvTitleName.setText("设置安全密码");
            tvResult.setText("安全密码设置成功！");
        }
    }

    @Override
    public void processUIByNet() {
    }
}
