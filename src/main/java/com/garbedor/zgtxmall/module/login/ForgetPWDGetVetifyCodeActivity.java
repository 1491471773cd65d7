/*
 * Runs the second step of password recovery. It shows the stored mobile number with the middle
 * masked, lets the user ask for an SMS code, and checks a six-character code. It then moves to the
 * reset or mobile-entry screen based on the server's respCode. onCreate finds the views before
 * processUI attaches listeners, and both requests read the mobile number from SharedPreferences
 * and answer through AccessResultFromFilter callbacks. A single Handler serves both the
 * auto-dismissing popup and the delayed navigation, and the TimerToolsButton countdown is
 * restarted on each send response and ended in onDestroy.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.countdowntimer.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.SendVaildeCode;
import com.garbedor.zgtxmall.network.javabean.SubmitValid;
import com.garbedor.zgtxmall.network.requestfilter.SendVaildeCodeNumRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SubmitValidRequestFilter;

/*
 * 类描述：忘记密码获取验证码界面
 */
public class ForgetPWDGetVetifyCodeActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_next, tvMobilePhoneNumber;
	private TimerToolsButton timer_Button;
	private EditText verify_number;
	/**
	 * Root view of the confirm dialog built in dialog(). It is null until that method runs, so
	 * initAlertView must only be called after it is assigned.
	 */
	View alertView;
	/**
	 * Handler bound to the thread that creates the activity. It carries both the popup
	 * auto-dismiss and the delayed returns to the mobile-entry screen, and centerShowPopwindow
	 * clears everything queued on it.
	 */
	private Handler mHandler = new Handler();
	private RelativeLayout rl_rootView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		// Order matters: views must be found before processUI attaches listeners to them.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	// 获取传递过来的数据（或上个页面传递过来的数据）
	@Override
	public void getDataFromOtherComponent() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key starts the mobile-entry screen and closes this one, the same as the back
		// button. false is returned for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ForgetPWDInputMobileActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	private void initAlertView(String Center) {
		TextView tvPhoneCenter = (TextView) alertView.findViewById(R.id.tvPhoneCenter);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		tvPhoneCenter.setText(Center);
		tvYes.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Only closes the dialog; the confirm button has no other action.
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
	}

	private void dialog(String Center) {
		// The view is created before getParentView is read, and alertView is assigned before
		// initAlertView looks up its children.
		CenterAlertViewUtil.createView(ForgetPWDGetVetifyCodeActivity.this, R.layout.item_verify_dialog, false);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(
				(int) getResources().getDimension(R.dimen.x631),
				(int) getResources().getDimension(R.dimen.y254));
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(Center);

	}

	// 初始化控件（根据界面层级的顺序进行查寻）
	@Override
	public void findViewFromLayout() {
		// Every field used by the listeners is filled here, so this must run before processUI.
		rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootview);
		tvMobilePhoneNumber = (TextView) findViewById(R.id.tv_MobilePhoneNumber);
		timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
		tv_next = (TextView) findViewById(R.id.tv_NextClickButton);
		verify_number = (EditText) findViewById(R.id.et_InputVerifyNumber);
		iv_back = (ImageView) findViewById(R.id.iv_BackToButton);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the field fires the TextWatcher added in editVerify, so the next button returns
		// to its grey, unclickable look each time the screen resumes.
		this.verify_number.setText("");
	}

	// 处理UI
	@Override
	public void processUI() {
		backMethodButton();
		showPhone();
		verifyingNumber();
		editVerify();
		commitVerifyNumber();
	}

	// 提交验证码，跳转到重置密码
	private void commitVerifyNumber() {
		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Only the length is checked. For example, "12345" shows the prompt, while any six
				// characters, digits or not, go to the server. The value is trimmed only when
				// sent, so surrounding spaces count toward the six.
				if(verify_number.getText().toString().length()!=6)
				{
					centerShowPopwindow("请输入6位有效数字");
				}
				else{
				SubmitValidRequestFilter filter = new SubmitValidRequestFilter(
						ForgetPWDGetVetifyCodeActivity.this);
				// The mobile number is set both inside paras and at the top level of the request
				// bean, and both are read from the same preference key.
				filter.submitValidRequestBean.paras.mobile = SharedPreferencesUtil
						.getStringValue(ForgetPWDGetVetifyCodeActivity.this,
								Constants.spXmlName, Constants.spUserMobile);
				filter.submitValidRequestBean.mobile = SharedPreferencesUtil
						.getStringValue(ForgetPWDGetVetifyCodeActivity.this,
								Constants.spXmlName, Constants.spUserMobile);
				filter.submitValidRequestBean.paras.validCode = verify_number
						.getText().toString().trim();
				filter.isNeedLoaddingLayout = true;
				filter.isTransparence = true;
				filter.isNeedEncrypt = true;
				// upLoaddingJson runs only after every bean field has been filled.
				filter.upLoaddingJson(filter.submitValidRequestBean);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SubmitValid>() {

					@Override
					public void onSuccess(SubmitValid result) {
						Log.e("111111", result.respCode);
						// respCode must be a decimal integer string, or parseInt throws. 0 stores
						// the returned userId and opens the reset screen, 1 reports a wrong code,
						// -1 returns to the mobile screen after the popup delay, and any other
						// value does nothing.
						if (Integer.parseInt(result.respCode) == 0) {
							Log.e("123456", result.userId);
							SharedPreferencesUtil
									.setStringValue(
											ForgetPWDGetVetifyCodeActivity.this,
											Constants.spXmlName,
											Constants.spUserId, result.userId);
							Intent intent = new Intent(
									ForgetPWDGetVetifyCodeActivity.this,
									ForgetPWDResetPasswordActivity.class);
							startActivity(intent);
							finish();
						} else if (Integer.parseInt(result.respCode) == 1) {
							centerShowPopwindow("验证码不正确");
						} else if (Integer.parseInt(result.respCode) == -1) {
							// No popup is shown in this branch. Any centerShowPopwindow call made
							// within the delay would clear the handler and cancel this navigation.
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									Intent intent = new Intent(
											ForgetPWDGetVetifyCodeActivity.this,
											ForgetPWDInputMobileActivity.class);
									startActivity(intent);
									finish();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
						}
					}

					// Failures are ignored, so the screen stays as it is.
					@Override
					public void onFailed(View errorLayout, RequestError serverError, int failedType) {

					}
				});}
			}
		});
	}

	// 判断输入框是否为空，如果不为空则将按钮点亮。
	private void editVerify() {
		verify_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is first given its active look, then overridden when the field is
				// empty. setEnabled stays true in both cases, so only clickability controls taps.
				tv_next.setEnabled(true);
				tv_next.setClickable(true);
				tv_next.setTextColor(getResources().getColor(R.color.white));
				tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);
				if (verify_number.getText().toString().length() > 0) {
				}
				else {
					tv_next.setClickable(false);
					tv_next.setTextColor(getResources().getColor(R.color.text_m));
					tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));}
			}
		});
	}

	// 获取验证码
	private void verifyingNumber() {
		timer_Button.setOnStandByText("获取验证码");
		timer_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Disabled while the request runs. Each listed respCode and onFailed enable it
				// again, while an unlisted respCode leaves it disabled.
				timer_Button.setEnabled(false);
				SendVaildeCodeNumRequestFilter filter = new SendVaildeCodeNumRequestFilter(
						ForgetPWDGetVetifyCodeActivity.this);
				filter.sendVaildeCodeRequestBean.paras.mobile = SharedPreferencesUtil
						.getStringValue(ForgetPWDGetVetifyCodeActivity.this,
								Constants.spXmlName, "UserMobile");
				filter.sendVaildeCodeRequestBean.mobile = SharedPreferencesUtil
						.getStringValue(ForgetPWDGetVetifyCodeActivity.this,
								Constants.spXmlName, "UserMobile");
				filter.upLoaddingJson(filter.sendVaildeCodeRequestBean);
				filter.offerErrorParams(rl_rootView);
				filter.isNeedLoaddingLayout = true;
				filter.isTransparence = true;
				filter.isNeedNoNetLayout=true;
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SendVaildeCode>() {
					@Override
					public void onSuccess(SendVaildeCode result) {
						Log.e("1111",
								result.respCode + result.message);
						// Cases 0 and 2 both end any running countdown, restyle the button through
						// chained setters, show it and start it. They differ only in the first
						// argument to show, 60000 versus -5000, and in the message.
						switch (Integer.parseInt(result.respCode)) {
						case 0:
							timer_Button.setEnabled(true);
							timer_Button.endTime();
							timer_Button.isNeedColorful = true;
							timer_Button
									.setOnTickTextColor(
											getResources().getColor(
													R.color.text_black))
									.setOnStandByTextColor(
											getResources().getColor(
													R.color.zg_green))
									.setOnTickText("s后重新获取")
									.setOnTickBackground(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_d))
									.setStandByBackground(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_n))
									.show(60000L,
											1000L, true);
							timer_Button.startTime();
							centerShowPopwindow("短信已发送");
							break;
						case 2:
							timer_Button.setEnabled(true);
							timer_Button.endTime();
							timer_Button.isNeedColorful = true;
							timer_Button
									.setOnTickText("s后重新获取")
									.setOnTickTextColor(
											getResources().getColor(
													R.color.text_black))
									.setOnStandByTextColor(
											getResources().getColor(
													R.color.zg_green))
									.setOnTickBackground(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_d))
									.setStandByBackground(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_n))
									.show(-5000L,
											1000L, true);
							timer_Button.startTime();
							centerShowPopwindow("一分钟只能获取一次");
							break;
						case -1:  //系统异常
							timer_Button.setEnabled(true);
							// The popup is shown before the navigation is posted.
							// centerShowPopwindow clears mHandler, so swapping these two steps
							// would cancel the return to the mobile-entry screen.
							centerShowPopwindow("系统异常,请稍后重试");
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									Intent intent = new Intent(
											ForgetPWDGetVetifyCodeActivity.this,
											ForgetPWDInputMobileActivity.class);
									startActivity(intent);
									finish();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							break;
						case 11: // 获取次数过多
							timer_Button.setEnabled(true);
							// Uses the dialog with a confirm button instead of the auto-dismissing
							// popup, so this message stays until the user taps it.
							dialog("动态密码获取次数过多,请24小时后重试");
							break;
						}

					}

					@Override
					public void onFailed(View errorLayout, RequestError serverError, int failedType) {
						// A failed request gets the same restyle and show(-5000, 1000, true) as
						// respCode 2, but shows no message.
						timer_Button.setEnabled(true);
						timer_Button.isNeedColorful = true;
						timer_Button.endTime();
						timer_Button
								.setOnTickText("s后重新获取")
								.setOnTickTextColor(
										getResources().getColor(
												R.color.text_black))
								.setOnStandByTextColor(
										getResources().getColor(
												R.color.zg_green))
								.setOnTickBackground(
										getResources()
												.getDrawable(
														R.drawable.verification_bg_d))
								.setStandByBackground(
										getResources()
												.getDrawable(
														R.drawable.verification_bg_n))
								.show(-5000L, 1000L,
										true);
						timer_Button.startTime();
					}
				});
			}
		});
	}

	// 显示保存的手机号（中间显示****）。
	private void showPhone() {
		String MobilePhoneNumber = SharedPreferencesUtil.getStringValue(
				ForgetPWDGetVetifyCodeActivity.this, Constants.spXmlName,
				Constants.spUserMobile);
		// Keeps the first three characters and everything from index 7 on, so "12345678901"
		// becomes "123****8901". The stored number needs at least seven characters, or substring
		// throws.
		String returnStr = MobilePhoneNumber.substring(0, 3) + "****"
				+ MobilePhoneNumber.substring(7, MobilePhoneNumber.length());
		tvMobilePhoneNumber.setText(returnStr);
	}

	// 返回上级
	private void backMethodButton() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				Intent intent = new Intent(
						ForgetPWDGetVetifyCodeActivity.this,
						ForgetPWDInputMobileActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void processUIByNet() {

	}

	/*
	 * 页面销毁时需要把计时结束
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer_Button.endTime();
	}
	
	//中间弹出提示框
			private void centerShowPopwindow(String message) {
				// Hides the keyboard using tv_next's window, dismisses any open dialog so only one
				// shows, then builds the simple popup sized from x500 and y120.
				closeKeybord(tv_next);
				CenterAlertViewUtil.dimissDiaglog();
				CenterAlertViewUtil.createView(this,
						R.layout.item_popupwindow_simple, true);
				CenterAlertViewUtil
						.setDiaglogSize(
								ForgetPWDGetVetifyCodeActivity.this
										.getResources().getDimensionPixelOffset(
												R.dimen.x500),
								ForgetPWDGetVetifyCodeActivity.this
										.getResources().getDimensionPixelOffset(
												R.dimen.y120));
				((TextView) (CenterAlertViewUtil.getParentView().findViewById(
						R.id.tvPopContent))).setText(message);
				// Removes every pending callback on the shared handler, not just earlier
				// dismissals, so any queued delayed navigation is dropped too. A fresh dismissal
				// is then posted with the default delay.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						CenterAlertViewUtil.dimissDiaglog();
					}
				},CenterAlertViewUtil.defaultDissmissTime);
			}
			
			/**
			 *关闭键盘
			 *
			 */
			private void closeKeybord(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// getSystemService may return null, in which case hiding the keyboard is skipped.
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
}
