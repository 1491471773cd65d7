/*
 * Runs the second registration step: shows the masked phone number passed in by the previous
 * screen, asks the server for an SMS code through SendPhoneCodeRequestFilter, then checks the
 * typed code and password and submits them with VerifyOVSaveRequestFilter. Both requests read the
 * phone field set in passValue at the moment they are sent. Two TextWatchers share one rule for
 * enabling the next button. One Handler serves both the timed dismissal of centred messages and
 * the delayed move to BusinessCompanyActivity after a save with respCode 10. Back, by key or by
 * icon, replaces this screen with RegistActivity.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.network.javabean.SendPhoneCode;
import com.garbedor.zgtxmall.network.javabean.VerifyOVSave;
import com.garbedor.zgtxmall.network.requestfilter.SendPhoneCodeRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.VerifyOVSaveRequestFilter;

public class VerifyActivity extends BaseActivity {
	View alertView;
	private TextView tv_two;// 手机号
	private TimerToolsButton timer_Button;// 获取验证码
	private TextView tv_next;// 下一步
	private EditText verify_number;// 验证码
	private ImageView iv_back, iv_changenumber, iv_clearsee;// 返回,改变明文
															// ,清空
	private EditText passsword;// 设置密码
	private String phone;// 手机号
	private RelativeLayout rl_outerness;// 主界面
	private CheckBox checkBoxoneo;// 协议
	private TextView tvRegistProtocol;// 注册协议
	/**
	 * Single handler shared by the message dismissal, the agreement notice and the delayed
	 * navigation after a successful save. centerShowPopwindow and NoReadAgreeMent clear every
	 * pending callback on it before posting their own, so a later message cancels anything still
	 * queued.
	 */
	private Handler mHandler = new Handler();

	private String protocol;
	private PopupWindow window;// 提示注册协议
	private LinearLayout rlView;
	/**
	 * Tracks whether the password is shown in plain text; false means hidden. Each eye-icon tap
	 * passes it into SelectedEditTextShow and replaces it with the returned value.
	 */
	private Boolean stateone = false;

	/**
	 * The calls run in a fixed order: views must be found before processUI attaches listeners to
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();

	}

	@Override
	public void getDataFromOtherComponent() {
	}

	/**
	 * The back key starts RegistActivity and finishes this screen instead of simply popping it.
	 * Every key, back included, returns false, so the event is reported as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(VerifyActivity.this,
					RegistActivity.class);
			startActivity(intent);
			this.finish();
		}
		return false;
	}

	@Override
	public void findViewFromLayout() {
		tv_two = (TextView) findViewById(R.id.tv_phone);
		timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
		tv_next = (TextView) findViewById(R.id.tv_next);
		verify_number = (EditText) findViewById(R.id.verify_number);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		passsword = (EditText) findViewById(R.id.passsword);
		iv_changenumber = (ImageView) findViewById(R.id.iv_changenumber);
		iv_clearsee = (ImageView) findViewById(R.id.iv_clearsee);
		rl_outerness = (RelativeLayout) findViewById(R.id.rl_outerness);
		checkBoxoneo = (CheckBox) findViewById(R.id.checkBoxoneo);
		tvRegistProtocol = (TextView) findViewById(R.id.userRegistNegotiated);

	}

	/**
	 * Wires every interactive view once. The listeners read phone only when tapped, so passValue
	 * only has to run before the user can act.
	 */
	@Override
	public void processUI() {
		backButtonListener();
		passValue();
		getVerifyNumber();
		verifyNumberListenerAlert();
		nextButonAction();
		passwordInput();
		changePassWordone();
		clearEditListem();
		processRegistProtocol();

	}

	/**
	 * Opens ADActivity with the registration agreement URL read from shared preferences under
	 * Constants.UserRegisterUrl. The URL is read on each tap, so a value stored later is still
	 * picked up.
	 */
	private void processRegistProtocol() {
		tvRegistProtocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VerifyActivity.this,
						ADActivity.class);
				intent.putExtra(Constants.URL, SharedPreferencesUtil
						.getStringValue(VerifyActivity.this,
								Constants.spXmlName, Constants.UserRegisterUrl));
				startActivity(intent);
			}
		});

	}

	/**
	 * Shows a notice popup anchored under the agreement checkbox and dismisses it after
	 * CenterAlertViewUtil.defaultNoSignTime. The local window shadows the field of the same name,
	 * so that field is not set here. Clearing the shared handler first also drops any pending
	 * message dismissal or navigation.
	 */
	private void NoReadAgreeMent() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		rlView = (LinearLayout) inflater.inflate(
				R.layout.item_popupwindw_choose_picture, null);
		final PopupWindow window = new PopupWindow(this);
		window.setContentView(rlView);
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(R.color.red_m));
		window.setAnimationStyle(R.style.DialogStyle);
		window.setFocusable(true);
		window.setOutsideTouchable(false);
		window.showAsDropDown(checkBoxoneo);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (window != null) {
					window.dismiss();
				}
			}
		}, CenterAlertViewUtil.defaultNoSignTime);

	}

	/**
	 * Emptying the password also makes the password TextWatcher hide this icon again and disable
	 * the next button.
	 */
	private void clearEditListem() {
		iv_clearsee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passsword.setText("");

			}
		});

	}

	private void changePassWordone() {
		iv_changenumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stateone = SelectedEditTextShow(passsword, stateone);

			}
		});

	}

	/**
	 * Two duties on every password edit. onTextChanged shows the clear icon only while there is
	 * text. afterTextChanged enables the next button only when both code and password are
	 * non-empty. The same rule sits in verifyNumberListenerAlert, so the button follows whichever
	 * field changed last.
	 */
	private void passwordInput() {
		passsword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (passsword.getText().toString().length() > 0) {

					iv_clearsee.setVisibility(View.VISIBLE);
				} else {
					iv_clearsee.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (verify_number.getText().toString().length() > 0
						&& passsword.getText().toString().length() > 0) {

					tv_next.setEnabled(true);
					tv_next.setClickable(true);
					tv_next.setTextColor(getResources().getColor(R.color.white));
					tv_next.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_selector));
				} else {

					tv_next.setClickable(false);
					tv_next.setEnabled(false);
					tv_next.setTextColor(getResources().getColor(
							R.color.text_m));
					tv_next.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));

				}
			}
		});
	}

	/**
	 * Checks run top to bottom and stop at the first failure: code exactly 6 characters long, no
	 * space in the password, JudgeNumberLegal.isSecretNum accepts the password, password
	 * non-empty, agreement ticked. For example, the code "12345" fails at the first check whatever
	 * the password is, and only the code-length message is shown.
	 */
	private void nextButonAction() {
		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if (verify_number.getText().toString().length() != 6) {

				 centerShowPopwindow("请输入6位有效数字");
				 } else if (passsword.getText().toString().contains(" ")) {
					
					centerShowPopwindow("密码格式不正确");
				
				 } else if (!JudgeNumberLegal.isSecretNum(passsword.getText()
				 .toString())) {
				 centerShowPopwindow("密码格式不正确");
				 } else if (passsword.getText().toString().equals("")) {
				 	centerShowPopwindow("请输入密码");
				 } else if (!checkBoxoneo.isChecked()) {
				 	centerShowPopwindow("请先阅读并同意协议，再提交");
				 } else {

				// Builds the save request. The phone goes into both the outer bean and paras,
				// together with the typed password and code. The filter is set to encrypt and to
				// show a transparent loading layer, and rl_outerness is handed over for its error
				// display.
				VerifyOVSaveRequestFilter filter = new VerifyOVSaveRequestFilter(
						VerifyActivity.this);
				filter.verifyOVSaveRequestBean.mobile = phone;
				filter.verifyOVSaveRequestBean.paras.mobile = phone;
				filter.verifyOVSaveRequestBean.paras.password = passsword
						.getText().toString();
				filter.verifyOVSaveRequestBean.paras.validCode = verify_number
						.getText().toString();
				filter.isNeedLoaddingLayout = true;
				filter.isTransparence = true;
				filter.offerErrorParams(rl_outerness);
				filter.isNeedEncrypt = true;
				filter.upLoaddingJson(filter.verifyOVSaveRequestBean);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<VerifyOVSave>() {

					@Override
					public void onSuccess(VerifyOVSave result) {
						Log.e("123", result.respCode + "*******"
								+ result.message + "*******" + result.mobile
								+ "***" + result.userId);
						// respCode is a numeric string, and Integer.parseInt throws
						// NumberFormatException for anything else. It is parsed again in each
						// branch. 10 is success; 11, 12, 1 and 2 map to specific messages, and any
						// other number maps to the generic one.
						if (Integer.parseInt((result.respCode)) == 10) {
							centerShowPopwindow("保存成功");
							// Stores the returned user id and mobile under the shared preference
							// file before leaving the screen.
							SharedPreferencesUtil.setStringValue(
									VerifyActivity.this, Constants.spXmlName,
									Constants.spUserId, result.userId);
							SharedPreferencesUtil.setStringValue(
									VerifyActivity.this, Constants.spXmlName,
									Constants.spUserMobile, result.mobile);
							// The navigation is posted after centerShowPopwindow, because that
							// method's removeCallbacksAndMessages would otherwise cancel it. The
							// defaultDissmissTime delay lets the success message show before
							// finish().
							mHandler.postDelayed(new Runnable() {
								public void run() {
									Intent goBusiness = new Intent(
											VerifyActivity.this,
											BusinessCompanyActivity.class);
									startActivity(goBusiness);
									finish();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
						} else if (Integer.parseInt((result.respCode)) == 11) {
							centerShowPopwindow("保存失败");
						} else if (Integer.parseInt((result.respCode)) == 12) {
							centerShowPopwindow("手机号码或者验证码为空");
						} else if (Integer.parseInt((result.respCode)) == 1) {
							centerShowPopwindow("验证码错误，请重新输入");
						} else if (Integer.parseInt((result.respCode)) == 2) {
							centerShowPopwindow("验证码过期");
						} else {
							centerShowPopwindow("您的系统异常，请联系客服4000-000000");
						}

					}

					// Nothing runs here on failure, and the next button keeps its state, so the
					// user can submit again.
					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {

					}
				});
				 }
			}
		});

	}

	/**
	 * Same enable rule as afterTextChanged in passwordInput. Both branches end with the same
	 * drawables, one set through setBackgroundResource and one through setBackground.
	 */
	private void verifyNumberListenerAlert() {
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

				if (verify_number.getText().toString().length() > 0
						&& passsword.getText().toString().length() > 0) {
					tv_next.setEnabled(true);
					tv_next.setClickable(true);
					tv_next.setTextColor(getResources().getColor(R.color.white));
					tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);
				} else {

					tv_next.setClickable(false);
					tv_next.setEnabled(false);
					tv_next.setTextColor(getResources().getColor(
							R.color.text_m));
					tv_next.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));
				}
			}
		});

	}

	/**
	 * The button is disabled at tap time, so repeated taps cannot send duplicate requests while
	 * one is in flight. Each callback path below re-enables it, except a respCode outside 0 to 3,
	 * which leaves it disabled.
	 */
	private void getVerifyNumber() {

		timer_Button.setTextBefore("获取验证码");
		timer_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				timer_Button.setEnabled(false);
				timer_Button
						.setTextBeforeColor(
								getResources().getColor(R.color.text_black))
						.setTextAfterColor(
								getResources().getColor(R.color.zg_green))
						.setBackgroundBefore(
								getResources().getDrawable(
										R.drawable.verification_bg_n))
						.setBackgroundAfter(
								getResources().getDrawable(
										R.drawable.verification_bg_d));

				/******** 验证码 ******/
				SendPhoneCodeRequestFilter filter = new SendPhoneCodeRequestFilter(
						VerifyActivity.this);
				filter.sendPhoneCodeRequestBean.mobile = phone;
				filter.sendPhoneCodeRequestBean.paras.mobile = phone;
				filter.isNeedLoaddingLayout = true;
				filter.isTransparence = true;
				filter.offerErrorParams(rl_outerness);
				filter.isNeedEncrypt = true;
				filter.upLoaddingJson(filter.sendPhoneCodeRequestBean);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SendPhoneCode>() {

					@Override
					public void onSuccess(SendPhoneCode result) {
						Log.e("000", result.respCode);
						// 0 means the code was sent: the button is restyled and a countdown is
						// started through show(60000, 1000, true) followed by startTime().
						if (Integer.parseInt((result.respCode)) == 0) {
							timer_Button.setEnabled(true);
							timer_Button
									.setTextAfterColor(
											getResources().getColor(
													R.color.text_black))
									.setTextBeforeColor(
											getResources().getColor(
													R.color.zg_green))
									.setTextAfter("秒后重新获取")
									.setBackgroundAfter(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_d))
									.setBackgroundBefore(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_n))
									.show(60000, 1000, true);
							timer_Button.startTime();

							centerShowPopwindow("验证码已发送");

						} else if (Integer.parseInt((result.respCode)) == 1) {

							// 1 only re-enables the button and reports that codes are requested
							// too often; no countdown is started.
							timer_Button.setEnabled(true);
							centerShowPopwindow("验证码发送太频繁");
						} else if (Integer.parseInt((result.respCode)) == 2) {
							// 2 reports the daily limit. This branch and onFailed both start the
							// timer with the same styling as success, but pass -5000 as the first
							// argument to show.
							timer_Button.setEnabled(true);
							timer_Button
									.setTextAfter("秒后重新获取")
									.setTextAfterColor(
											getResources().getColor(
													R.color.text_black))
									.setTextBeforeColor(
											getResources().getColor(
													R.color.zg_green))
									.setBackgroundAfter(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_d))
									.setBackgroundBefore(
											getResources()
													.getDrawable(
															R.drawable.verification_bg_n))
									.show(-5000, 1000, true);
							timer_Button.startTime();
							centerShowPopwindow("您当日累计获取验证码已达上限，请您次日再试！");

						} else if (Integer.parseInt((result.respCode)) == 3) {
							timer_Button.setEnabled(true);
							centerShowPopwindow("手机号码为空");
						}
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						timer_Button.setEnabled(true);
						timer_Button
								.setTextAfter("秒后重新获取")
								.setTextAfterColor(
										getResources().getColor(
												R.color.text_black))
								.setTextBeforeColor(
										getResources().getColor(
												R.color.zg_green))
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

	/**
	 * Reads the phone extra and displays it as the first three characters, four asterisks, then
	 * everything from index 7. For 12345678901 that gives 123****8901. The phone must be present
	 * and at least 7 characters long, or substring throws. Without extras, phone stays null and
	 * the text view is left as it was.
	 */
	private void passValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {

			phone = bundle.getString("phone");
			String startPhone = phone.substring(0, 3);
			String endPhone = phone.substring(7, phone.length());
			String pPhone = startPhone + "****" + endPhone;
			tv_two.setText(pPhone);
		}

	}

	/**
	 * Same effect as the hardware back key in onKeyDown.
	 */
	private void backButtonListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VerifyActivity.this,
						RegistActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void processUIByNet() {

	}

	/**
	 * Clearing the code on each resume also fires the code TextWatcher, which disables the next
	 * button until a code is typed again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		verify_number.setText("");

	}

	/**
	 * 获取EdiText提示效果的点击
	 * 
	 * @param edittext
	 * @param mStateOne
	 */
	private Boolean SelectedEditTextShow(EditText edittext, Boolean mStateOne) {

		// Switches between the visible-password and hidden-password input types and swaps the eye
		// icon. The cursor position is read before setInputType and set again after it, so
		// toggling keeps the cursor in place. The new state is returned because reassigning the
		// parameter does not change the caller's field.
		if (!mStateOne) {// 要打开
			/**** 输入时显示密码 ****/
			int selectedIndex = edittext.getSelectionStart();// 获取光标位置
			edittext.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			iv_changenumber.setImageResource(R.drawable.sunshine_icon_s);
			mStateOne = true;
			edittext.setSelection(selectedIndex);
		} else {
			/**** 输入时隐藏密码 ****/
			int selectedIndex = edittext.getSelectionStart();
			edittext.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			iv_changenumber.setImageResource(R.drawable.sunshine_icon_n);
			mStateOne = false;
			edittext.setSelection(selectedIndex);

		}
		return mStateOne;
	}

	private void closeKeybord(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
		}
	}

	/**
	 * Shows a short centred message. It hides the keyboard, closes any dialog already open,
	 * inflates item_popupwindow_simple at the x500 by y120 dimension size, sets the text and hides
	 * it after 1500 ms. Removing all handler callbacks first means a new message restarts that
	 * timer and also drops any other task pending on mHandler.
	 */
	private void centerShowPopwindow(String content) {
		// 关闭键盘
		closeKeybord(tv_next);
		CenterAlertViewUtil.dimissDiaglog();
		// 创建View
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple,
				true);
		// 调整大小
		CenterAlertViewUtil
				.setDiaglogSize(
						getResources().getDimensionPixelOffset(R.dimen.x500),
						getResources().getDimensionPixelOffset(R.dimen.y120));
		// 设置内容
		TextView tv = (TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent);
		tv.setText(content);
		// 定时关掉
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, 1500L);

	}

	/**
	 * Ends the timer button's timing when the activity is destroyed, matching the startTime calls
	 * in the code-request callbacks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer_Button.endTime();
	}

}
