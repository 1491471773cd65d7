/*
 * Shows a four-step tap-through overlay and then opens InquiryActivity. Each image's click hides
 * the images before it and reveals the next one, so the steps can only advance in order. The final
 * tap starts InquiryActivity with no transition animation and finishes, which removes the overlay
 * from the back stack. The screen needs no extras and does no other setup.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;

public class MeInquiryShadeActivity extends BaseActivity {
    private ImageView im_one;
    private ImageView im_two;
    private ImageView im_three;
    private ImageView im_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinquiryshade);
        findViewFromLayout();
        initShadeCilck();
    }

    private void initShadeCilck() {
        im_one.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Moves from step one to step two; which image shows first depends on the initial
                // visibilities in the layout.
                im_one.setVisibility(View.GONE);
                im_two.setVisibility(View.VISIBLE);
            }
        });
        im_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hiding every earlier image, not only the current one, leaves just the newly
                // shown step visible.
                im_one.setVisibility(View.GONE);
                im_two.setVisibility(View.GONE);
                im_three.setVisibility(View.VISIBLE);
            }
        });
        im_three.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                im_one.setVisibility(View.GONE);
                im_two.setVisibility(View.GONE);
                im_three.setVisibility(View.GONE);
                im_four.setVisibility(View.VISIBLE);
            }
        });
        im_four.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(MeInquiryShadeActivity.this, InquiryActivity.class);
                startActivity(intent);
                // Passing zero for both animation resources makes the switch to the inquiry list
                // immediate; finish keeps a back press from returning to the overlay.
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        im_one = (ImageView) findViewById(R.id.im_one);
        im_two = (ImageView) findViewById(R.id.im_two);
        im_three = (ImageView) findViewById(R.id.im_three);
        im_four = (ImageView) findViewById(R.id.im_four);
    }

    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {

    }
}
