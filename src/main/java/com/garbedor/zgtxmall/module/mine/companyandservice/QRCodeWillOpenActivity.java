/*
 * Shows a screen whose only action is a back button that closes it. It extends BaseNoNetActivity,
 * and its onCreate binds the views and attaches the handler without a network step.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseNoNetActivity;

/**
 * 二维码将要开放
 * 
 * 
 */
public class QRCodeWillOpenActivity extends BaseNoNetActivity {
	/**
	 * layout components define
	 **/
	public RelativeLayout rootView;
	private ImageView ivPayBack;
	/**
	 * layout components define
	 **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code_will_open);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
	}

	/**
	 * Left empty because this screen reads nothing from the intent or shared state.
	 */
	@Override
	public void getDataFromOtherComponent() {
	}

	@Override
	public void findViewFromLayout() {
		// rootView is bound here but not otherwise used in this class.
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		ivPayBack = (ImageView) findViewById(R.id.ivPayBack);

	}

	@Override
	public void processUI() {
		processBack();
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
