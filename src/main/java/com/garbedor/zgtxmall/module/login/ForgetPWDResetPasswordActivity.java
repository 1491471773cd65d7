package com.garbedor.zgtxmall.module.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.garbedor.zgtxmall.R;

/**
 * 忘记密码第三步: sets the new password of the number verified in ForgetPWDGetVetifyCodeActivity
 * (the userId that screen stored). It is the reset screen of the older flow, ResetActivity, with
 * its way back leading to the code step of this flow instead of FindpwdActivity.
 */
public class ForgetPWDResetPasswordActivity extends ResetActivity {

    @Override
    public void processUI() {
        super.processUI();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        // The superclass's onKeyDown is never called, for the back key or any other key.
        return false;
    }

    /**
     * Both the back key and the back button lead here: the code step is opened anew and this
     * screen is finished.
     */
    private void back() {
        startActivity(new Intent(this, ForgetPWDGetVetifyCodeActivity.class));
        finish();
    }
}
