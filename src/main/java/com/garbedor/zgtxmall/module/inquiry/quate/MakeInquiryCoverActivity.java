/*
 * Shows a three-step guide overlay before the inquiry publishing screen. Each tap hides the
 * current guide image and shows the next one. A tap on the third image opens IMakeEnquiryActivity
 * with no transition animation and closes this overlay.
 */
package com.garbedor.zgtxmall.module.inquiry.quate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;

/**
 * 类描述：发布询价的引导遮罩界面，依次点击后进入发布询价页面
 */

public class MakeInquiryCoverActivity extends BaseActivity {

	/**
	 * The three guide images, shown one at a time in this order; they are assigned in
	 * findViewFromLayout.
	 */
	private ImageView im_one, im_two, im_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_inquiry_cover);
		// Must run before initShadeCilck, because the listeners are attached to these fields.
		findViewFromLayout();
		initShadeCilck();
	}
	
	/** 初始化点击事件*/
	private void initShadeCilck() {
		// Forces the starting state in code, so only the first guide is visible whatever the
		// layout declares.
		im_one.setVisibility(View.VISIBLE);
		im_two.setVisibility(View.GONE);
		im_three.setVisibility(View.GONE);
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
				im_two.setVisibility(View.GONE);
				im_three.setVisibility(View.VISIBLE);
			}
		});
		im_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MakeInquiryCoverActivity.this, IMakeEnquiryActivity.class);
				startActivity(intent);
				// Passing 0, 0 turns off the enter and exit animations, so the target screen
				// appears directly under the overlay.
				overridePendingTransition(0, 0);
				// Closing the overlay means Back from the publishing screen does not return to the
				// guide.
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
