/*
 * Shows a screen with a back button and a call-service button. When created, it first sets the
 * shared Constants.currentPayActivity value, then binds the views and attaches the click handlers.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CallServiceUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * 没有二维码需要联系客服
 * 
 * 
 */
public class NoQRCodeActivity extends BaseActivity {
	/**
	 * layout components define
	 **/
	public RelativeLayout rootView;
	private ImageView ivPayBack, ivCallService;

	/**
	 * layout components define
	 **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_qr_code);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		// A shared static field that other code can read. It is overwritten every time this screen
		// is created.
		Constants.currentPayActivity = "ServiceStorePayWayActivity";
	}

	@Override
	public void findViewFromLayout() {
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		ivPayBack = (ImageView) findViewById(R.id.ivPayBack);
		ivCallService = (ImageView) findViewById(R.id.ivCallService);

	}

	@Override
	public void processUI() {
		processBack();
		call();
	}

	private void call() {
		this.ivCallService.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Needs rootView, which is bound in findViewFromLayout, so the handler only works
				// after that step has run.
				CallServiceUtil.callService(NoQRCodeActivity.this, rootView);
			}
		});
	}

	@Override
	public void processUIByNet() {
	}

	private void processBack() {
		ivPayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				finish();
			}
		});
	}

}
