/*
 * Shows a three-step overlay before the seller offer screen for one enquiry. The enquiry arrives
 * as a serializable MyEnquiry extra, which is read after the views are bound and before the clicks
 * are wired. The first two taps advance through the images. The third tap opens
 * SallerOfferActivity, passes the same enquiry on together with a jumpFrom value, and then
 * finishes.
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
import com.garbedor.zgtxmall.network.javabean.InquiryList;

public class OfferShadeActivity extends BaseActivity {
    private ImageView im_one;
    private ImageView im_two;
    private ImageView im_three;
    /**
     * Enquiry received from the launching intent and forwarded unchanged to the offer screen.
     */
    private InquiryList.MyEnquiry myEnquiry;
    private String inquiryId = "";
    /**
     * Set to "0" whenever an intent is present, whatever the enquiry holds.
     */
    private String canDeal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offershade);
        findViewFromLayout();
        getDataFromOtherComponent();
        initShadeCilck();
    }

    private void initShadeCilck() {
        im_one.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                im_one.setVisibility(View.GONE);
                im_two.setVisibility(View.VISIBLE);
            }
        });
        im_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hiding the first image again leaves only the third step visible.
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
                Intent intent = new Intent(OfferShadeActivity.this, SallerOfferActivity.class);
                // These extra keys must match the ones SallerOfferActivity reads.
                intent.putExtra("jumpFrom", "InquiryAdapter");
                intent.putExtra("MyEnquiry", myEnquiry);
                overridePendingTransition(0, 0);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The cast requires the launching code to have stored an InquiryList.MyEnquiry under
            // this key.
            myEnquiry = (InquiryList.MyEnquiry) intent.getSerializableExtra("MyEnquiry");
            inquiryId = myEnquiry.inquiryId;
            canDeal = "0";
        }
    }

    @Override
    public void findViewFromLayout() {
          im_one = (ImageView) findViewById(R.id.im_one);
          im_two = (ImageView) findViewById(R.id.im_two);
          im_three = (ImageView) findViewById(R.id.im_three);
    }

    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {

    }
}
