/*
 * Shows a guide overlay before the user's inquiry list. Each tap moves to the next image. A tap on
 * the third image opens MyInquiryActivity and passes along the tab index this screen received. The
 * tab index is read in findViewFromLayout, which onCreate calls before the listeners are attached,
 * so it is set before any click.
 */
package com.garbedor.zgtxmall.module.inquiry.quate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.MyInquiryActivity;

/**
 * 类描述：我的询价单的引导遮罩界面，依次点击后进入我的询价单页面
 */

public class MyInquiryListCoverActivity extends BaseActivity {

	private ImageView im_one, im_two, im_three,im_four;
	/**
	 * Tab to open in MyInquiryActivity, copied from the incoming "tabType" extra; 0 when the extra
	 * is absent.
	 */
	private int tabIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_inquiry_list_cover);
		findViewFromLayout();
		// The initial visibility of the images is not set here, so it comes from
		// activity_my_inquiry_list_cover.
		initShadeCilck();
	}
	
	/** 初始化点击事件*/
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
				// Hides the first image as well, so the overlay moves to the third step even if
				// both earlier images were visible.
				im_one.setVisibility(View.GONE);
				im_two.setVisibility(View.GONE);
				im_three.setVisibility(View.VISIBLE);
			}
		});
		im_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyInquiryListCoverActivity.this, MyInquiryActivity.class);
				// Forwards the received tab unchanged under the same "tabType" key; for example,
				// an incoming 2 opens tab 2.
				intent.putExtra("tabType", tabIndex);
				startActivity(intent);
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
		// Reading the extra here means tabIndex is ready once onCreate has finished.
		tabIndex = getIntent().getIntExtra("tabType", 0);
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
