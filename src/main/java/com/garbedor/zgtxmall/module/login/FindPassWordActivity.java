/*
 * Collects a mobile number and asks the server, through ValidNumRequestFilter, to start password
 * recovery for it. Input is first checked locally for emptiness and format. Failures show a
 * centred popup that a Handler closes after 1.5 s. A server respCode of 0 stores the number in
 * shared preferences and opens FindpwdActivity; codes 1 to 4 map to fixed messages. A text watcher
 * keeps the clear icon and the next button's look in step with the field. Both the on-screen back
 * icon and the hardware back key return to LoginActivity and finish this screen.
 */
package com.garbedor.zgtxmall.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.ValidNum;
import com.garbedor.zgtxmall.network.requestfilter.ValidNumRequestFilter;

public class FindPassWordActivity extends BaseActivity {
	/**
	 * Created on the thread that builds the activity. It is used only to schedule popup dismissal.
	 */
	Handler mHandler = new Handler();
	private EditText et_MobilePhone;
	private ImageView iv_ClearPhoneNumber;
	private TextView tv_nextButton;
	private ImageView iv_BackButton;

	/**
	 * Set to the newest instance in onCreate, so other code can reach this screen statically.
	 */
	public static Activity findpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		findpassword = this;
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}
	private void centerShowPopwindow(String content){
		closeKeybord(tv_nextButton);
		// Any earlier dialog is dismissed first, so only one popup shows at a time.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView popContent=(TextView)CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		popContent.setText(content);
		
			// Clearing pending runnables gives each new popup its full 1500 ms. For example, with
			// popup A at t=0 and popup B at t=1000, B closes at t=2500 instead of t=1500.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					CenterAlertViewUtil.dimissDiaglog();
				}
			}, 1500);
		
	}
	@Override
	public void getDataFromOtherComponent() {

	}

	@Override
	public void findViewFromLayout() {
		et_MobilePhone = (EditText) findViewById(R.id.et_MobilePhone);
		iv_ClearPhoneNumber = (ImageView) findViewById(R.id.iv_ClearPhoneNumber);
		tv_nextButton = (TextView) findViewById(R.id.tv_nextButton);
		iv_BackButton = (ImageView) findViewById(R.id.iv_BackButton);
	}

	@Override
	public void processUI() {
		backMethod();
		phoneChangeListener();
		clearMethod();
		nextMethod();
	}

	private void nextMethod() {
		tv_nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The statistics event is recorded on every tap, before any validation.
				MobUtil.MobStatistics(FindPassWordActivity.this, 0,
						"click_findPassword_uploadValidCode ", 0);
				
				// The emptiness test uses the untrimmed text, so a field holding only spaces goes
				// on to the isMobileNum check.
				if ("".equals(et_MobilePhone.getText().toString())) {
					centerShowPopwindow("请输入手机号码");
				} else {
					if (!JudgeNumberLegal.isMobileNum(et_MobilePhone.getText()
							.toString())) {
						centerShowPopwindow("请输入正确的电话号码");
					} else {
						ValidNumRequestFilter filter = new ValidNumRequestFilter(
								FindPassWordActivity.this);
						// The same trimmed number is written to both the paras and the bean's own
						// mobile field.
						filter.validNumRequestBean.paras.mobile = et_MobilePhone
								.getText().toString().trim();
						filter.validNumRequestBean.mobile = et_MobilePhone
								.getText().toString().trim();
						filter.isNeedLoaddingLayout = true;
						filter.isTransparence = true;
						filter.isNeedEncrypt = true;
						filter.upLoaddingJson(filter.validNumRequestBean);
						filter.setDebug(false);
						filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ValidNum>() {

							@Override
							public void onSuccess(final ValidNum result) {
								// The number is stored on every success callback, before respCode
								// is read.
								SharedPreferencesUtil.setStringValue(FindPassWordActivity.this, Constants.spXmlName, Constants.spUserMobile,et_MobilePhone.getText().toString().trim());
								// respCode is parsed as an int each time it is compared.
								// Non-numeric text throws NumberFormatException here.
								if (Integer.parseInt(result.respCode) == 0) {
									Intent goFindOne = new Intent(
											FindPassWordActivity.this,
											FindpwdActivity.class);
									startActivity(goFindOne);
									finish();
								}
								// Only codes 1 to 4 show a message. Any other non-zero code leaves
								// the screen unchanged.
								if (Integer.parseInt(result.respCode) == 1) {
									centerShowPopwindow("该手机号未注册");
								} else if (Integer.parseInt(result.respCode) == 3) {
									centerShowPopwindow("您的账户异常，请联系客服4000-000000");
								} else if (Integer.parseInt(result.respCode) == 2) {
									centerShowPopwindow("您的账户不是修理厂用户");
								} else if (Integer.parseInt(result.respCode) == 4) {
									centerShowPopwindow("您的账户异常请联系客服");
								}

							}

							@Override
							public void onFailed(View errorLayout,
									RequestError serverError, int failedType) {
								
							}
						});
					}
				}
			}
		});
	}

	private void clearMethod() {
		iv_ClearPhoneNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (et_MobilePhone.getText().toString() != null) {
					et_MobilePhone.setText("");
				}
			}
		});
	}

	private void phoneChangeListener() {
		et_MobilePhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text shows the clear icon. Empty text hides it and switches the button
				// to the disabled grey style.
				if (et_MobilePhone.getText().toString().length() > 0) {
					iv_ClearPhoneNumber.setVisibility(View.VISIBLE);
				} else {
					iv_ClearPhoneNumber.setVisibility(View.GONE);
					tv_nextButton.setTextColor(getResources().getColor(
							R.color.text_m));
					tv_nextButton.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));
					tv_nextButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs after onTextChanged, so it re-enables the button. For empty text the
				// button therefore ends up enabled but not clickable, with the grey style.
				tv_nextButton.setEnabled(true);
				tv_nextButton.setClickable(true);
				tv_nextButton.setTextColor(getResources().getColor(
						R.color.white));
				tv_nextButton.setBackgroundResource(R.drawable.confirm_btn_selector);
				if (et_MobilePhone.getText().toString().length() > 0) {
				} else {
					tv_nextButton.setClickable(false);
					tv_nextButton
							.setTextColor(getResources().getColor(R.color.text_m));
					tv_nextButton.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));
				}
			}
		});
	}

	private void backMethod() {
		iv_BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindPassWordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default finish is replaced by the explicit
		// return to LoginActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(FindPassWordActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void processUIByNet() {

	}

	public void closeKeybord(View v) {
		// The keyboard is hidden only when the input method service is available.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
