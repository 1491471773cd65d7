/*
 * Shows a three-step guide overlay before the quoting screen. onCreate first finds the views, then
 * reads the MyEnquiry object from the launching Intent, then wires the taps. The first two taps
 * step through the guide images. The third tap opens QuoteOrderActivity with the same MyEnquiry
 * object and a "jumpFrom" marker, then closes this overlay.
 */
package com.garbedor.zgtxmall.module.inquiry.quate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryList;

/**
 * 类描述：报价的引导遮罩界面，依次点击后进入报价页面
 */

public class OfferShadeActivity extends BaseActivity {

	private ImageView im_one, im_two, im_three;
	/**
	 * Derived in getDataFromOtherComponent: inquiryId is copied from the enquiry, and canDeal is
	 * always set to "0".
	 */
	private String inquiryId = "", canDeal = "";
	/**
	 * Inquiry received from the launching screen and forwarded unchanged to QuoteOrderActivity.
	 */
	private InquiryList.MyEnquiry myEnquiry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offershade);
		findViewFromLayout();
		// Runs after the views exist and before the listeners, so myEnquiry is loaded before the
		// third tap can forward it.
		getDataFromOtherComponent();
		initShadeCilck();
	}

	/** 初始化点击事件 */
	private void initShadeCilck() {
		im_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				im_one.setVisibility(View.GONE);
				im_two.setVisibility(View.VISIBLE);
			}
		});

		im_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				im_one.setVisibility(View.GONE);
				im_two.setVisibility(View.GONE);
				im_three.setVisibility(View.VISIBLE);
			}
		});
		im_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OfferShadeActivity.this, QuoteOrderActivity.class);
				// Marks the quote screen as opened through the inquiry adapter path, with
				// "InquiryAdapter" as the marker value.
				intent.putExtra("jumpFrom", "InquiryAdapter");
				intent.putExtra("MyEnquiry", myEnquiry);
				// The zero animations are requested here before startActivity, while the other
				// guide screens request them after it.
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
			// The launching Intent must carry a "MyEnquiry" extra; the next line reads a field
			// from it directly.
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
