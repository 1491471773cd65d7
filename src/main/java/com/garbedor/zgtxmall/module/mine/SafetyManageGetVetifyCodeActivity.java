/*
 * Verification-code step of changing the password. The masked mobile number comes from
 * SharedPreferences. The timer button asks the server to send an SMS code and starts a countdown,
 * and the next button submits the six-character code. A respCode of 0 stores the returned userId
 * and opens the reset-password screen. Result messages appear in a centered popup that closes
 * itself through mHandler. Back navigation always rebuilds SafetyManageActivity, and onDestroy
 * stops the countdown.
 */
package com.garbedor.zgtxmall.module.mine;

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
import com.garbedor.zgtxmall.network.javabean.InputCodeToModPass;
import com.garbedor.zgtxmall.network.javabean.SendVcodeToModPass;
import com.garbedor.zgtxmall.network.requestfilter.InputCodeToModPassPassRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SendVcodeToModPassRequestFilter;

public class SafetyManageGetVetifyCodeActivity extends BaseActivity {

	private TextView tvPhone;
	private RelativeLayout rl_rootview;
	private TimerToolsButton timer_Button;
	private ImageView iv_back;
	private EditText verify_number;
	private TextView tv_next;
	/**
	 * Built when the activity is constructed on the main thread, so posted dismiss tasks run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Holds the view returned by dialog(). initAlertView reads it, so it is only valid after
	 * dialog() has set it.
	 */
	View alertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {

	}

	//点击手机返回键 跳转
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is remapped to a fresh SafetyManageActivity, because that screen finished itself
		// when it opened this one.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(SafetyManageGetVetifyCodeActivity.this,SafetyManageActivity.class);
			startActivity(intent);
			finish();
		}
		// Returns false for every key, so no key event, back included, is reported as handled
		// here.
		return false;
	}

	/**
	 * Fills the alert's message and makes its confirm button dismiss the dialog. It depends on
	 * alertView already pointing at the newly created dialog.
	 */
	private void initAlertView(String Center) {

		TextView tvPhoneCenter = (TextView) alertView.findViewById(R.id.tvPhoneCenter);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);

		tvPhoneCenter.setText(Center);

		tvYes.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();
			}
		});

	}

	/**
	 * The order matters: createView builds the dialog, and only then does getParentView return its
	 * root for initAlertView to fill. The width and height come from the x631 and y254 dimension
	 * resources.
	 */
	private void dialog(String Center) {

		CenterAlertViewUtil.createView(SafetyManageGetVetifyCodeActivity.this,R.layout.item_verify_dialog, false);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		int CenHeight = (int) getResources().getDimension(R.dimen.y254);
		int CenWidth =(int) getResources().getDimension(R.dimen.x631);

		CenterAlertViewUtil.setDiaglogSize(CenWidth, CenHeight);
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(Center);
	}

	@Override
	public void findViewFromLayout() {
		rl_rootview = (RelativeLayout) findViewById(R.id.rl_rootview);
		tvPhone = (TextView) findViewById(R.id.tv_MobilePhoneNumber);
		timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
		tv_next = (TextView) findViewById(R.id.tv_NextClickButton);
		verify_number = (EditText) findViewById(R.id.et_InputVerifyNumber);
		iv_back = (ImageView) findViewById(R.id.iv_BackToButton);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the field fires afterTextChanged, which greys out the next button whenever the
		// screen returns.
		verify_number.setText("");
	}

	@Override
	public void processUI() {
		backMethodButton();
		showPhone();
		verifyingNumber();
		editVerify();
		commitVerifyNumber();
	}

	private void commitVerifyNumber() {

		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// The length is checked on the untrimmed text, so "12345 " (six characters) passes
				// and is sent trimmed as "12345".
				if (verify_number.getText().toString().length()!=6) {
					centerShowPopwindow("请输入6位有效数字");
				}else {
					InputCodeToModPassPassRequestFilter filter = new InputCodeToModPassPassRequestFilter(SafetyManageGetVetifyCodeActivity.this);

					// The mobile is read under the literal key "UserMobile", while showPhone reads
					// Constants.spUserMobile.
					filter.requestBean.paras.mobile  = SharedPreferencesUtil.getStringValue(SafetyManageGetVetifyCodeActivity.this, Constants.spXmlName, "UserMobile");
					filter.requestBean.paras.validCode=verify_number.getText().toString().trim();

					filter.isNeedLoaddingLayout = true;
					filter.isTransparence = true;
					filter.isNeedEncrypt = true;
					filter.upLoaddingJson(filter.requestBean);
					filter.offerErrorParams(rl_rootview);
					filter.setDebug(false);

					filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InputCodeToModPass>() {


						@Override
						public void onSuccess(InputCodeToModPass result) {
							Log.e("111111", result.respCode);
							// parseInt throws on a non-numeric respCode. Codes other than 0 and 1
							// produce no visible reaction.
							if (Integer.parseInt(result.respCode)==0) {
								Log.e("123456", result.userId);
								// Saved under Constants.spUserId before navigating, so the
								// reset-password screen opened next can read it from the same
								// preferences file.
								SharedPreferencesUtil.setStringValue(SafetyManageGetVetifyCodeActivity.this, Constants.spXmlName,  Constants.spUserId, result.userId);
								Intent intent = new Intent(SafetyManageGetVetifyCodeActivity.this, SafetyManageResetPasswordActivity.class);
								startActivity(intent);
								finish();

							}else if (Integer.parseInt(result.respCode)==1) {
								centerShowPopwindow("验证码不正确");
							}

						}

						@Override
						public void onFailed(View errorLayout, RequestError serverError, int failedType) {
						}
					});
				}
			}
		});
	}

	private void editVerify() {
		verify_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 根据验证码是否为空，给按钮付值不同颜色不同可点击状态
				tv_next.setEnabled(true);
				tv_next.setClickable(true);
				tv_next.setTextColor(getResources().getColor(R.color.white));
				tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);

				if (verify_number.getText().toString().length() <= 0) {
					tv_next.setClickable(false);
					tv_next.setTextColor(getResources().getColor(R.color.text_m));
					tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));

				}
			}
		});
	}

	private void verifyingNumber() {

		timer_Button.setOnStandByText("获取验证码");
		timer_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Disabled before the request to block repeated sends. Any respCode other than -1,
				// 0, 2 or 11 leaves the button disabled.
				timer_Button.setEnabled(false);
				SendVcodeToModPassRequestFilter filter = new SendVcodeToModPassRequestFilter(SafetyManageGetVetifyCodeActivity.this);

				filter.requestBean.paras.mobile=SharedPreferencesUtil.getStringValue(SafetyManageGetVetifyCodeActivity.this, Constants.spXmlName, "UserMobile");
				filter.isNeedLoaddingLayout = true;
				filter.isTransparence = true;
				filter.isNeedEncrypt = true;
				filter.offerErrorParams(rl_rootview);
				filter.upLoaddingJson(filter.requestBean);
				filter.setDebug(false);

				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SendVcodeToModPass>() {
					@Override
					public void onSuccess(SendVcodeToModPass result) {

						Log.e("1111", result.respCode+result.message);

						switch (Integer.parseInt(result.respCode)) {
							case -1:
								timer_Button.setEnabled(true);
								centerShowPopwindow("系统异常,请稍后重试");
								break;
							case 0:
								timer_Button.setEnabled(true);
								timer_Button.isNeedColorful = true;
								// endTime stops any running countdown before the button is
								// restyled and restarted. show(60000, 1000L, true) sets a 60000 ms
								// countdown that ticks every 1000 ms.
								timer_Button.endTime();
								timer_Button.setOnTickTextColor(getResources().getColor(R.color.text_black)).setOnStandByTextColor(getResources().getColor(R.color.zg_green)).setOnTickText("s后重新获取").setOnTickBackground(
										getResources().getDrawable(R.drawable.verification_bg_d)).setStandByBackground(getResources().getDrawable(R.drawable.verification_bg_n)).show(60000, 1000L, true);
								timer_Button.startTime();
								centerShowPopwindow("短信已发送");
								break;
							case 2:
								timer_Button.setEnabled(true);
								timer_Button.isNeedColorful = true;
								timer_Button.endTime();
								timer_Button.setOnTickText("s后重新获取").setOnTickTextColor(getResources().getColor(R.color.text_black)).
										setOnStandByTextColor(getResources().getColor(R.color.zg_green)).setOnTickBackground(
										getResources().getDrawable(R.drawable.verification_bg_d)).setStandByBackground(getResources().getDrawable(R.drawable.verification_bg_n)).show(-5000, 1000L, true);
								timer_Button.startTime();
								centerShowPopwindow("一分钟只能获取一次");
								break;
							case 11:
								timer_Button.setEnabled(true);
								dialog("动态密码获取次数过多,请24小时后重试");
								break;
						}
					}

					@Override
					public void onFailed(View errorLayout, RequestError serverError, int failedType) {
						// A network failure shows the error popup and then restarts the button
						// with the same settings as case 2.
						centerShowPopwindow("您的网络异常，请稍后重试");
						timer_Button.setEnabled(true);
						timer_Button.isNeedColorful = true;
						timer_Button.endTime();
						timer_Button.setOnTickText("s后重新获取").setOnTickTextColor(getResources().getColor(R.color.text_black)).
								setOnStandByTextColor(getResources().getColor(R.color.zg_green)).setOnTickBackground(
								getResources().getDrawable(R.drawable.verification_bg_d)).setStandByBackground(getResources().getDrawable(R.drawable.verification_bg_n)).show(-5000, 1000L, true);
						timer_Button.startTime();
					}
				});
			}
		});
	}

	private void showPhone() {
		String userMobile= SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserMobile);
		// Keeps the first three and the last characters from index 7 on, so "13812345678" becomes
		// "138****5678". A stored value shorter than seven characters throws
		// StringIndexOutOfBoundsException.
		String subMobile = userMobile.substring(0, 3) + "****" + userMobile.substring(7, userMobile.length());
		tvPhone.setText(subMobile);
	}

	private void backMethodButton() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(SafetyManageGetVetifyCodeActivity.this, SafetyManageActivity.class);
				startActivity(intent);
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
		// Stops the countdown so it no longer updates the button after the activity is gone.
		timer_Button.endTime();
	}
	// 屏幕中间显示弹框
	private  void centerShowPopwindow(String content){
		// The keyboard is hidden before the popup is shown, using tv_next's window token.
		closeKeybord(tv_next);// 关闭输入法
		// Only one centered popup exists at a time, so any dialog already showing is closed before
		// the new one is built.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
		// 设置弹出框的大小
		CenterAlertViewUtil.setDiaglogSize(this.getResources().getDimensionPixelOffset(R.dimen.x500),
				this.getResources().getDimensionPixelOffset(R.dimen.y120));
		View alerView = CenterAlertViewUtil.getParentView();
		// 为弹出框添加内容
		TextView basicTvCenter = (TextView) alerView.findViewById(R.id.tvPopContent);
		basicTvCenter.setText(content);
		// Cancels the dismiss task still pending from an earlier popup, so it cannot close this
		// one early. Every popup then gets a full defaultDissmissTime on screen.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable(){
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}


	private void closeKeybord(View v){
		InputMethodManager  imm=(InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
		// The call is skipped if the system returns no input-method service.
		if (null!=imm){
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
