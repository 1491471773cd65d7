/*
 * Drives a verification-code step before the user sets a new password. The step shows the stored
 * mobile number in masked form, requests an SMS code through the timer button, and checks that the
 * entered code has six characters. It then submits the code, and on success saves the returned
 * user id and mobile and opens NewPassWordActivity. Both network calls fill a request bean from
 * SharedPreferences, send it as encrypted JSON with a loading layout, and report server codes
 * through short popups. onCreate binds the views before processUI, because every listener set
 * there reads those fields.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.SubmitValid;
import com.garbedor.zgtxmall.network.requestfilter.SendVaildeCodeNumRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SubmitValidRequestFilter;

public class LoginObtainAuthCode extends BaseActivity {
	/**
	 * Set to the newest instance in onCreate; being static, it outlives that instance.
	 */
	static Activity activitya;
	View alertView;
	private ImageView iv_back;
	private EditText verify_number;
	private TextView tvPhone;
	private TextView tv_next;
	private TimerToolsButton timer_Button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activitya = this;
		setContentView(R.layout.activity_find_pwd);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}

	/**
	 * Reads views from alertView, so it may run only after dialog has assigned that field from
	 * CenterAlertViewUtil.getParentView.
	 */
	private void initAlertView(String Center) {

		TextView tvPhoneCenter = (TextView) alertView
				.findViewById(R.id.tvPhoneCenter);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);

		tvPhoneCenter.setText(Center);

		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
	}

	/**
	 * Builds the larger confirm dialog, used for the too-many-requests case, sized from the
	 * x631/y254 dimensions. Its Yes button only dismisses it.
	 */
	private void dialog(String Center) {
		CenterAlertViewUtil.createView(this, R.layout.item_verify_dialog, false);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int with = (int) (getResources().getDimension(R.dimen.x631));
		int height = (int) (getResources().getDimension(R.dimen.y254));
		CenterAlertViewUtil.setDiaglogSize(with, height);
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(Center);
	}

	@Override
	public void findViewFromLayout() {
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
		tv_next = (TextView) findViewById(R.id.tv_next);
		verify_number = (EditText) findViewById(R.id.verify_number);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the field also fires afterTextChanged in editVerify, which returns tv_next to
		// its grey, unclickable look each time the screen resumes.
		verify_number.setText("");
	}

	@Override
	public void processUI() {
		backMethodButton();
		// 获取存储到SharedPreferences里面的手机号
		showPhone();
		// 验证码倒计时
		verifyingNumber();
		// 验证码输入框的变化
		editVerify();
		// 提交验证码
		commitVerifyNumber();

	}

	private void commitVerifyNumber() {
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tv_next becomes clickable for any non-empty input, so this is the check that
				// enforces exactly six characters before anything is sent.
				if (verify_number.getText().toString().length() != 6) {

					centerShowPopwindow("请输入6位有效数字");

				} else {
					SubmitValidRequestFilter filter = new SubmitValidRequestFilter(
							LoginObtainAuthCode.this);

					// The mobile is set both on the bean and on its paras, from the "UserMobile"
					// key.
					filter.submitValidRequestBean.paras.mobile = SharedPreferencesUtil
							.getStringValue(LoginObtainAuthCode.this,
									Constants.spXmlName,
									"UserMobile");
					filter.submitValidRequestBean.mobile = SharedPreferencesUtil
							.getStringValue(LoginObtainAuthCode.this,
									Constants.spXmlName,
									"UserMobile");
					filter.submitValidRequestBean.paras.validCode = verify_number
							.getText().toString().trim();
					filter.isNeedLoaddingLayout = true;
					filter.isTransparence = true;
					filter.isNeedEncrypt = true;
					filter.upLoaddingJson(filter.submitValidRequestBean);
					filter.setDebug(false);
					// onFailed is left empty, so a failed submit shows nothing beyond what the
					// filter itself does.
					filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SubmitValid>() {
						@Override
						public void onSuccess(SubmitValid data) {
							Log.e("111111", data.respCode);
							// respCode is parsed as an integer, so a non-numeric value throws
							// here. Only 0 (success) and 1 (wrong code) lead to any action.
							if (Integer.parseInt(data.respCode) == 0) {
								Log.e("123456", data.userId);
								SharedPreferencesUtil.setStringValue(
										LoginObtainAuthCode.this,
										Constants.spXmlName, Constants.spUserId,
										data.userId);
								SharedPreferencesUtil.setStringValue(
										LoginObtainAuthCode.this,
										Constants.spXmlName,
										Constants.spUserMobile, data.mobile);
								Intent intent = new Intent(
										LoginObtainAuthCode.this,
										NewPassWordActivity.class);
								startActivity(intent);
							} else if (Integer.parseInt(data.respCode) == 1) {
								centerShowPopwindow("验证码不正确");
							}

						}

						@Override
						public void onFailed(View loaddingView,
								RequestError requestError, int type) {

						}
					});

				}
			}
		});

	}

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
				// Each edit first restores the active look, then switches back to the inactive
				// look if the field is empty. For example, deleting the last digit leaves tv_next
				// unclickable with the confirm_btn_d background. setEnabled stays true in both
				// cases.
				tv_next.setEnabled(true);
				tv_next.setClickable(true);
				tv_next.setTextColor(getResources().getColor(R.color.white));
				tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);
				if (0 >= verify_number.getText().toString().length()) {
					tv_next.setClickable(false);
					tv_next.setTextColor(getResources().getColor(
							R.color.text_m));
					tv_next.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));

				}

			}
		});
	}

	/**
	 * Sets up the timer button. Each click sends a request for a new code, and the countdown is
	 * styled and started only once the server answers.
	 */
	private void verifyingNumber() {
		timer_Button.setTextBefore("获取验证码");
		timer_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendVaildeCodeNumRequestFilter filter = new SendVaildeCodeNumRequestFilter(
						LoginObtainAuthCode.this);
				filter.sendVaildeCodeRequestBean.mobile = SharedPreferencesUtil
						.getStringValue(LoginObtainAuthCode.this,
								Constants.spXmlName, "UserMobile");
				filter.sendVaildeCodeRequestBean.paras.mobile = SharedPreferencesUtil
						.getStringValue(LoginObtainAuthCode.this,
								Constants.spXmlName, "UserMobile");
				filter.isNeedLoaddingLayout = true;
				filter.isTransparence = true;
				filter.isNeedEncrypt = true;
				filter.upLoaddingJson(filter.sendVaildeCodeRequestBean);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SubmitValid>() {

					@Override
					public void onSuccess(SubmitValid data) {
						Log.e("1111", data.respCode + data.message);

						// Known codes: -1 system error, 0 sent, 2 rate limited to one request a
						// minute, 11 too many requests (shown in the larger dialog). Any other
						// code shows nothing.
						switch (Integer.parseInt(data.respCode)) {
						case -1:
							centerShowPopwindow("系统异常,请稍后重试");
							break;

						case 0:
							// The countdown is configured with show(60000, 1000, true) and then
							// started with startTime; the button text uses the "秒后重新获取" suffix.
							timer_Button.setTextAfterColor(
									getResources().getColor(R.color.text_black))
									.setTextBeforeColor(
											getResources().getColor(
													R.color.zg_green))
									.setTextAfter("秒后重新获取")
									.setBackgroundAfter(
											getResources().getDrawable(
													R.drawable.verification_bg_d))
									.setBackgroundBefore(
											getResources().getDrawable(
													R.drawable.verification_bg_n))
									.show(60000, 1000, true);
							timer_Button.startTime();
							centerShowPopwindow("短信已发送");
							break;

						case 2:
							centerShowPopwindow("一分钟只能获取一次");
							break;

						case 11:
							dialog("动态密码获取次数过多,请24小时后重试");
							break;

						default:
							break;
						}

					}

					@Override
					public void onFailed(View loaddingView,
							RequestError requestError, int type) {

						// On a network failure the same styling is applied and the timer is still
						// started, this time with -5000 as the first show argument.
						timer_Button.setTextAfter("秒后重新获取")
								.setTextAfterColor(
										getResources()
												.getColor(R.color.text_black))
								.setTextBeforeColor(
										getResources()
												.getColor(R.color.zg_green))
								.setBackgroundAfter(
										getResources().getDrawable(
												R.drawable.verification_bg_d))
								.setBackgroundBefore(
										getResources().getDrawable(
												R.drawable.verification_bg_n))
								.show(-5000, 1000, true);
						timer_Button.startTime();

					}

				});

			}
		});
	}

	private void showPhone() {
		String phone = SharedPreferencesUtil.getStringValue(this,
				Constants.spXmlName, Constants.spUserMobile);
		// The number must be at least seven characters long, or substring throws. An 11-character
		// value keeps characters 0–2 and 7–10, so its four middle characters are shown as ****.
		String fristPart = phone.substring(0, 3);
		String lastPart = phone.substring(7, phone.length());
		tvPhone.setText(fristPart + "****" + lastPart);

	}

	private void backMethodButton() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void processUIByNet() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls endTime on the timer button, which startTime may have set running, as the activity
		// is destroyed.
		timer_Button.endTime();
	}

	/**
	 * A single handler owns the auto-dismiss task of the popup, so a new popup can cancel the
	 * previous one's pending dismissal.
	 */
	private Handler mHandler = new Handler();

	@SuppressWarnings("deprecation")
	private void centerShowPopwindow(String str) {
		// Hides the soft keyboard first, then dismisses any open dialog, because
		// CenterAlertViewUtil exposes a single current view through getParentView.
		closeKeybord(tv_next);
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this,
				R.layout.item_popupwindow_simple, true);
		int w = getResources().getDimensionPixelOffset(R.dimen.x500);
		int h = getResources().getDimensionPixelOffset(R.dimen.y120);
		CenterAlertViewUtil.setDiaglogSize(w, h);
		View parentView = CenterAlertViewUtil.getParentView();
		TextView content = (TextView) parentView
				.findViewById(R.id.tvPopContent);
		content.setText(str);
		// Removing pending callbacks stops an earlier popup's timer from closing this new popup
		// early, for example when two server replies arrive in quick succession.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	private void closeKeybord(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The null check guards against getSystemService returning no input method manager, in
		// which case the keyboard is simply left as it is.
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
