/*
 * Screen shown for a rejected purchasing-side account. onCreate loads the layout, finds rl_right
 * and then gives it a click listener; the two network and data hooks have empty bodies.
 */
package com.garbedor.zgtxmall.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * 被拒绝采购端的界面
 */
public class RejectActivity extends BaseActivity {

    private RelativeLayout rl_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    public void getDataFromOtherComponent() {

    }

    public void findViewFromLayout() {
        rl_right= (RelativeLayout) findViewById(R.id.rl_right);
    }

    public void processUI() {
        selectDevice();
    }

    /**
     * The listener body is empty, so taps on rl_right have no effect beyond consuming the click.
     */
    private void selectDevice() {
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void processUIByNet() {

    }
}
