/*
 * Shows a closing screen whose single image button opens HomeActivity, calls
 * ZgMallApplicationLike.clearAllActivity(), and then finishes itself.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

public class InforMationActivity extends BaseActivity {
    private ImageView tv_finish;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override public void getDataFromOtherComponent() {

    }

    @Override public void findViewFromLayout() {
        tv_finish =(ImageView)findViewById(R.id.tv_finish);
    }

    @Override public void processUI() {
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent goHomeIntent = new Intent(InforMationActivity.this, HomeActivity.class);
                // CLEAR_TOP together with SINGLE_TOP makes an existing HomeActivity in the task
                // receive the intent and removes activities above it, rather than stacking a new
                // home screen.
                goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(goHomeIntent);
                ZgMallApplicationLike.clearAllActivity();
                finish();
            }
        });
    }

    @Override public void processUIByNet() {

    }
}
