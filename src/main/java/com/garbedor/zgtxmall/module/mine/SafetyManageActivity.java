/*
 * Security-management screen with two ways out. Tapping the row opens the verification-code screen
 * and closes this one. The back icon or the hardware back key sets
 * Constants.homeActivityCurrentFragment to 1 and returns to HomeActivity. onCreate runs the
 * BaseActivity hooks in a fixed order, so the views are found before processUI attaches the click
 * listeners that use them.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

public class SafetyManageActivity extends BaseActivity {

	private RelativeLayout rl_alert;//跳转按钮
	private ImageView iv_back; //返回按钮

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
		//layout跳转  函数
		rlIntent();
		//图片返回按钮
		backMethod();
	}

	@Override
	public void processUIByNet() {

	}

	//点击手机返回键 跳转
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same steps as backMethod. CLEAR_TOP removes the activities above an existing
		// HomeActivity, and SINGLE_TOP reuses that instance instead of creating a new one. After
		// this screen finishes, the event is still passed on to the superclass, as it is for every
		// other key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Constants.homeActivityCurrentFragment = 1;
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Must run after findViewFromLayout, because iv_back is null until then.
	 */
	private void backMethod() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Constants.homeActivityCurrentFragment = 1;
				Intent intent = new Intent(SafetyManageActivity.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}

		});

	}

	/**
	 * This screen closes itself after opening the code screen. Going back from there works only
	 * because that screen starts a new SafetyManageActivity.
	 */
	private void rlIntent() {
		rl_alert.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intentToFind = new Intent(SafetyManageActivity.this, SafetyManageGetVetifyCodeActivity.class);
				startActivity(intentToFind);
				finish();

			}
		});

	}
}
