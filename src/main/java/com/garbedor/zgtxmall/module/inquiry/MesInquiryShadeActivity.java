/*
 * Runs a three-step guide overlay that ends by opening the enquiry form, MakeEnquiryActivity. The
 * first tap plays an upward animation on the first image while switching to the second. It also
 * blocks clicks on both images until the animation ends, so the second step cannot be skipped
 * mid-animation. The second tap reveals the third image, and the third tap opens the form with no
 * transition and finishes.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;

public class MesInquiryShadeActivity extends BaseActivity {
    private ImageView im_one;
    private ImageView im_two;
    private ImageView im_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesinquiryshade);
        findViewFromLayout();
        initShadeCilck();
    }

    private void initShadeCilck() {
        im_one.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Animation anim = AnimationUtils.loadAnimation(MesInquiryShadeActivity.this, R.anim.anim_to_top);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Both images stop taking taps while the animation runs, so a quick second
                        // tap cannot jump ahead to step three.
                        im_one.setClickable(false);
                        im_two.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only the second image is re-enabled; the first is already gone and stays
                        // unclickable.
                        im_two.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                im_one.setVisibility(View.GONE);
                im_two.setVisibility(View.VISIBLE);
                im_one.startAnimation(anim);

            }
        });
        im_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                im_two.setVisibility(View.GONE);
                im_three.setVisibility(View.VISIBLE);
            }
        });
        im_three.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(MesInquiryShadeActivity.this, MakeEnquiryActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing keeps the overlay out of the back stack, so leaving the form does not
                // bring the guide back.
                finish();
            }
        });
    }
    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        im_one = (ImageView) findViewById(R.id.guide1);
        im_two = (ImageView) findViewById(R.id.guide2);
        im_three = (ImageView) findViewById(R.id.guide3);
    }

    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {

    }
}
