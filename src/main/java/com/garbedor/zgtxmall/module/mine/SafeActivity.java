/*
 * Security entry screen: tapping the alert row opens SafetyCaptchaActivity and closes this screen.
 * The on-screen back icon and the hardware back key both return to HomeActivity with
 * Constants.homeActivityCurrentFragment set to 1. onCreate looks up the views before processUI
 * attaches listeners to them.
 */
package com.garbedor.zgtxmall.module.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

/**
 * 安全验证
 * 
 */
@SuppressLint("NewApi")
public class SafeActivity extends BaseActivity {
	
	private ImageView iv_back;
	private RelativeLayout rl_alert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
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
		
		rl_alert = (RelativeLayout) findViewById(R.id.rl_alert);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}
	
	@Override
	public void processUI() {
		rlIntent();
		backMethod();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The shared static value is written before startActivity, so it is already set when
			// HomeActivity is brought forward. CLEAR_TOP with SINGLE_TOP reuses an existing
			// instance in the task.
			Constants.homeActivityCurrentFragment = 1;
			Intent intentToFind = new Intent(SafeActivity.this, HomeActivity.class);
			intentToFind.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentToFind.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentToFind);
			finish();
		}
		// After the redirect, the key is still passed to the default handling, and its result is
		// returned.
		return super.onKeyDown(keyCode, event);
	}
	
	/*****************************************
	 * 返回键
	 **************************************************/
	private void backMethod() {
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.homeActivityCurrentFragment = 1;
				Intent intentToFind = new Intent(SafeActivity.this, HomeActivity.class);
				intentToFind.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToFind.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intentToFind);
				finish();
			}
		});
		
	}
	
	/*****************************************
	 * 此页面跳转到安全认证
	 **************************************************/
	private void rlIntent() {
		
		rl_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// This leads into the captcha step; the new-password screen's back action also
				// returns to it.
				Intent intentToFind = new Intent(SafeActivity.this, SafetyCaptchaActivity.class);
				startActivity(intentToFind);
				finish();
			}
		});
		
	}
	
	@Override
	public void processUIByNet() {
		
	}
	
}
