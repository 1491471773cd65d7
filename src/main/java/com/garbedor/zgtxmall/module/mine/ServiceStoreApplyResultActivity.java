/*
 * Shows the result screen after a service store application and offers only one way out, back to
 * the home screen. The close icon, the back-home text and the hardware back key all do the same
 * three things: start HomeActivity with CLEAR_TOP and SINGLE_TOP, call
 * ZgMallApplicationLike.clearAllActivity, and finish this screen.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseNoNetActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

public class ServiceStoreApplyResultActivity extends BaseNoNetActivity {

	private ImageView tv_finish;
	private TextView tvBackHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_service_store_result);
		// getDataFromOtherComponent has an empty body; there is no network step here.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
	}

	@Override
	public void getDataFromOtherComponent() {

	}

	@Override
	public void findViewFromLayout() {
		tv_finish = (ImageView) findViewById(R.id.tv_finish);
		tvBackHome = (TextView) findViewById(R.id.tvBackHome);
	}

	@Override
	public void processUI() {
		back();
		backHome();
	}

	private void backHome() {
		tvBackHome.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent goHomeIntent = new Intent(ServiceStoreApplyResultActivity.this, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity to the front instead
				// of stacking a new one.
				goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(goHomeIntent);
				ZgMallApplicationLike.clearAllActivity();
				finish();
			}
		});
	}

	private void back() {
		tv_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent goHomeIntent = new Intent(ServiceStoreApplyResultActivity.this, HomeActivity.class);
				goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(goHomeIntent);
				ZgMallApplicationLike.clearAllActivity();
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, so holding the back key (repeat count above 0) does not
		// start HomeActivity again and again; returning true consumes the key so the default back
		// action does not also run, and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent goHomeIntent = new Intent(ServiceStoreApplyResultActivity.this, HomeActivity.class);
			goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(goHomeIntent);
			ZgMallApplicationLike.clearAllActivity();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
