/*
 * Drives the login screen. On creation it reads the saved login name, clears the stored login
 * flag, and wires every button and text field. Two text watchers keep the login button clickable
 * only while both fields hold text. A click checks the input locally and then sends one request
 * through LoginRequestFilter. The numeric response code chooses between a message, a follow-up
 * screen or LoginSuccess. LoginSuccess writes the account data to shared preferences, may send a
 * push-setting request, and finishes the activity after the popup's dismiss delay. The fields
 * intent, state and finalMobile are shared between listeners and callbacks, so whichever wrote
 * them last decides what happens next.
 */
package com.garbedor.zgtxmall.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.crashreport.CrashReport;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.AcquireIcon;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.UpdateVersion;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.Login;
import com.garbedor.zgtxmall.network.javabean.PushMessageSetting;
import com.garbedor.zgtxmall.network.requestfilter.LoginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageSettingRequestFilter;

import java.io.File;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Static so other screens can read it. processUIByNet resets it to 0 on every creation, and
	 * LoginSuccess sets it to 1 only for type 0 logins.
	 */
	public static int isStateChange = 0;
	private ImageView backHome;
	private EditText etMobile;
	private EditText etPassword;
	private TextView tvLoginButton;
	private RelativeLayout rlTouch;
	private ImageView ivMobileEmpty;
	private ImageView ivPasswordEmpty;
	private TextView tv_forget;
	private TextView go_regist;
	private PushMessageSettingRequestFilter pushSettingrequestFilter;
	private View alertView;
	public String tokenId;//本地存储tokenID
	/**
	 * Next screen to open. It is written by the forget-password and phone-binding handlers and by
	 * LoginSuccess, which sets it to null for type 0 so its delayed runnable only finishes.
	 */
	private Intent intent;
	private String spLoginUser;//手机号码
	private String spLoginPassword;//登录密码
	private TextView tvServicePhone;
	private boolean quitApp = false;
	/**
	 * True while the password is shown as plain text. It is flipped only by the
	 * SelectedEditTextShow result in the visibility icon's click handler.
	 */
	public boolean state = false;
	private long pageStartTime;
	/**
	 * Mobile number from the last login response. LoginSuccess replaces null with an empty string,
	 * so the equals comparison against the stored push user never sees null.
	 */
	String finalMobile = "";
	public RelativeLayout rootView;
	private ImageView iv_gohome;
	/**
	 * Created when the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread. It is shared by popup dismissal and post-login navigation, which is why
	 * centerShowPopwindow clearing it matters.
	 */
	Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Log.i("login","onCreate");
		// rootView is later passed to the login request filter through offerErrorParams.
		rootView= (RelativeLayout) findViewById(R.id.rootView);
		// Order matters. getDataFromOtherComponent loads spLoginUser before processUI copies it
		// into the mobile field. findViewFromLayout must run before processUI touches any view.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	/**
	 * 获取其他组件传递的参数
	 */
	@Override
	public void getDataFromOtherComponent() {
		// Clearing the login status right after reading the saved name means opening this screen
		// marks the user as logged out until LoginSuccess sets the flag to true again.
		spLoginUser = 	SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spLoginUser);
		SharedPreferencesUtil.setBooleanValue(this, Constants.spXmlName,
				Constants.spLoginStatus, false);
		// Cleared here and rewritten from result.isShowInquiry on every login response.
		SharedPreferencesUtil.setStringValue(this, Constants.spXmlName,
				Constants.spIsShowInquiry, "");
	}

	/**
	 * 控件初始化
	 */
	@Override
	public void findViewFromLayout() {
		etMobile = (EditText) findViewById(R.id.etMobile);
		backHome = (ImageView) findViewById(R.id.iv_gohome);
		etPassword = (EditText) findViewById(R.id.etPassword);
		tvLoginButton = (TextView) findViewById(R.id.tvLoginButton);
		// rlTouch is the area whose touches hide the keyboard (see processTouch).
		rlTouch = (RelativeLayout) findViewById(R.id.rlTouchone);
		ivMobileEmpty = (ImageView) findViewById(R.id.ivMobileEmpty);
		// Despite its name, this icon toggles password visibility; it does not clear the field
		// (see processEmpty).
		ivPasswordEmpty = (ImageView) findViewById(R.id.ivPasswordEmpty);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		go_regist = (TextView) findViewById(R.id.go_regist);
		tvServicePhone = (TextView) findViewById(R.id.tvServicePhone);
		}

	/**
	 * 登录页面初始化
	 */
	@Override
	public void processUI() {

		// 检测更新
		new UpdateVersion(this, 1, null);
		// Prefills the mobile field with the saved name and shows its clear icon. onResume repeats
		// this step.
		if (spLoginUser != null && !spLoginUser.equals("")) {
			etMobile.setText(spLoginUser);
			ivMobileEmpty.setVisibility(View.VISIBLE);
		}

		if (etMobile.getText().toString().length() > 0) {

			ivMobileEmpty.setVisibility(View.VISIBLE);
		}
		// Each call below only registers listeners; none of them sends a request.
		judgeIcon();
		processCloseButton();
		processLoginButton();
		processTouch();
		processEmpty();
		processForget();
		goRegist();
		servicePhone();
	}

	/**
	 * The click only records an analytics event; nothing here starts a call.
	 */
	private void servicePhone() {
		tvServicePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				// Every click handler in this class calls the analytics agent first, before doing
				// its own work.
				VdsAgent.onClick(this, view);
				MobUtil.MobStatistics(LoginActivity.this, 0, "loginPage_phone_click", 0);
			}
		});
	}

	/**
	 * Deletes a cached profile image at AcquireIcon.ALBUM_PATH/Userprofile.jpg if it exists.
	 */
	private void judgeIcon() {
		// 获取SD卡的缓存
		String path = AcquireIcon.ALBUM_PATH + "/Userprofile.jpg";
		File mFile = new File(path);

		if (mFile.exists()) {
			// The boolean returned by delete is ignored, so a failed delete leaves the file in
			// place without any message.
			mFile.delete();
		}
	}

	/**
	 * 关闭按钮
	 */
	private void processCloseButton() {
		backHome.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Sets the login flag to false again before leaving, matching what
				// getDataFromOtherComponent did on entry.
				SharedPreferencesUtil.setBooleanValue(LoginActivity.this, Constants.spXmlName, Constants.spLoginStatus, false);
				forceBackToHome();
			}
		});

	}
	/**
	 * Sets the shared Constants.ForceToHome flag before finishing, so other code can check it
	 * after this activity closes. The close button and the back key both come here.
	 */
	private void forceBackToHome() {
		Constants.ForceToHome=true;
		finish();
	}

	/**
	 * 跳入注册
	 */
	private void goRegist() {
		go_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				MobUtil.MobStatistics(LoginActivity.this, 0,
						"loginPage_goRegister_click", 0);
				Intent goRegist = new Intent(LoginActivity.this,
						RegistInputMobileActivity.class);
				// Finishing after startActivity removes the login screen from the back stack, so
				// Back from registration does not return here.
				startActivity(goRegist);
				finish();
			}
		});

	}

	/**
	 * 跳入忘记密码
	 */
	private void processForget() {
		tv_forget.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Reuses the shared intent field. A later LoginSuccess overwrites it.
				intent = new Intent(LoginActivity.this,
						ForgetPWDInputMobileActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * 清空登录框 显示禁入 显示密码
	 */
	private void processEmpty() {
		etMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is trimmed, so a mobile field containing only spaces hides the clear
				// icon.
				if (etMobile.getText().toString().trim().length() > 0) {
					ivMobileEmpty.setVisibility(View.VISIBLE);

				} else {
					ivMobileEmpty.setVisibility(View.GONE);
				}

				// Here both fields are trimmed, but the password watcher below checks the password
				// untrimmed. For example, a password of three spaces typed last enables the
				// button. Editing the mobile field afterward disables it again.
				if (etMobile.getText().toString().trim().length() > 0
						&& etPassword.getText().toString().trim().length() > 0) {
					// This watcher sets clickability only. Enabled state is handled separately by
					// the click handler, the popup timer and onPause.
					tvLoginButton.setClickable(true);
					tvLoginButton.setTextColor(getResources().getColor(R.color.white));
					tvLoginButton.setBackground(getResources().getDrawable(R.drawable.confirm_btn_selector));
				} else {
					tvLoginButton.setClickable(false);
					tvLoginButton.setTextColor(getResources().getColor(R.color.text_m));
					tvLoginButton.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The password is not trimmed here, unlike in the mobile watcher. The click
				// handler then rejects blank or spaced passwords.
				if (etMobile.getText().toString().trim().length() > 0
						&& etPassword.getText().toString().length() > 0) {
					tvLoginButton.setClickable(true);
					tvLoginButton.setTextColor(getResources().getColor(R.color.white));
					tvLoginButton.setBackground(getResources().getDrawable(R.drawable.confirm_btn_selector));
				} else {
					tvLoginButton.setClickable(false);
					tvLoginButton.setTextColor(getResources().getColor(R.color.text_m));
					tvLoginButton.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {

			}
		});
		// Together with the action-mode callback below, this stops long-press selection on the
		// password, so no cut, copy or paste menu is offered.
		etPassword.setLongClickable(false);
		etPassword.setTextIsSelectable(false);

		// 去掉弹出的操作对话框
		etPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false from onCreateActionMode cancels the selection action mode before
				// it appears.
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});

		// 去除手机号码中的内容
		ivMobileEmpty.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Setting empty text fires the mobile watcher, which hides this icon and makes the
				// login button unclickable.
				etMobile.setText("");
			}
		});

		// 密码显示切换
		ivPasswordEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The method returns the new state, and it is stored back here so the next click
				// flips it the other way.
				state = SelectedEditTextShow(etPassword, state);
			}
		});
	}

	/**
	 * 密码显示切换
	 * @param et 当前焦点控件
	 * @param state 两种状态（显示和隐藏）
	 */
	private Boolean SelectedEditTextShow (EditText et, Boolean state) {
		// Saves the cursor position, switches the input type and restores the cursor, because
		// changing the input type can move the selection. For example, a cursor at index 4 in a
		// six-character password stays at 4 after either toggle. The matching eye icon is also
		// swapped.
		if (!state) {
			int pos = et.getSelectionStart();
			et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			state = true;
			ivPasswordEmpty.setImageResource(R.drawable.sunshine_icon_s);
			et.setSelection(pos);
		} else {
			int pos = et.getSelectionStart();
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			state = false;
			ivPasswordEmpty.setImageResource(R.drawable.sunshine_icon_n);
			et.setSelection(pos);
		}

		return state;
	}

	/**
	 * 关闭键盘输入
	 */
	private void closeKeybord(View v) {
		// getSystemService may return null, so the keyboard is hidden only when the manager
		// exists.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 输入框处理
	 */
	private void processTouch() {
		rlTouch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so other handlers and child views
				// still receive it.
				closeKeybord(v);
				return false;
			}
		});
	}

	/**
	 * 展示居中的消息体
	 * @param content 消息内容
	 */
	private void centerShowPopwindow(String content){
		// The keyboard is closed first so it does not cover the centered popup.
		closeKeybord(tvLoginButton);
		CenterAlertViewUtil.createView(LoginActivity.this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x600), getResources().getDimensionPixelOffset(R.dimen.y150));
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvPopContent.setText(content);
		// Cancels every pending runnable on mHandler, including an earlier popup's timer, so only
		// the newest popup's timer runs. LoginSuccess posts its navigation after calling this, so
		// that runnable survives.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
				// The click handler disables the button. Every validation failure ends in this
				// popup, so the button comes back after defaultDissmissTime.
				tvLoginButton.setEnabled(true);
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}
	/**
	 * 登录
	 */
	private void processLoginButton() {
		tvLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Disabled to block repeated taps until the popup timer, a network callback or
				// onPause enables it again.
				tvLoginButton.setEnabled(false);
				MobUtil.MobStatistics(LoginActivity.this, 0,
						"loginPage_login_click", 0);
				closeKeybord(v);
				// mobilePhone is computed but not read later in this method.
				String mobilePhone = etMobile.toString().trim();

				// Checks run in this order. An empty name comes first. An empty password is caught
				// next. A password of only spaces, such as "   ", shows the same prompt and is
				// cleared. A password with an inner space, such as "ab c", is reported as
				// incorrect. Only input that passes all four checks is sent.
				if (etMobile.getText().toString().trim().equals("")) {
					centerShowPopwindow("请输入用户名");
				} else if (etPassword.getText().toString().equals("")) {
					centerShowPopwindow("请输入密码");
				} else if (etPassword.getText().toString().trim().length() == 0) {
					centerShowPopwindow("请输入密码");
					etPassword.setText("");
				} else if (etPassword.getText().toString().contains(" ")) {
					centerShowPopwindow("您输入的密码不正确");
				} else {
					LoginRequestFilter requestFilter = new LoginRequestFilter(
							LoginActivity.this);
					// The login name is trimmed, but the password is sent exactly as typed; spaces
					// were already rejected above.
					requestFilter.requestBean.paras
							.loginName = etMobile.getText().toString().trim();
					requestFilter.requestBean.paras
							.password = etPassword.getText().toString();

					// The request bean is serialized only after both fields are filled. The
					// loading and error options are then set before sendRequest.
					requestFilter.upLoaddingJson(requestFilter.requestBean);
					requestFilter.isNeedLoaddingLayout = true;
					requestFilter.isTransparence = true;
					requestFilter.offerErrorParams(rootView);
					requestFilter.setDebug(false);
					requestFilter
							.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Login>() {
								@Override
								public void onSuccess(Login result) {
									Log.i("loginresult", result.respCode + "  "+ result.mobile + result.nickname);

									// Enabled again on every response code, before any popup is
									// shown.
									tvLoginButton.setEnabled(true);

									// 判断页面显示的全局变量
									Constants.AllOrder = true;
									Constants.CheckPending = true;
									Constants.NoPayment = true;
									Constants.Receiving = true;
									Constants.SendOut = true;

									// Written for every response code, failures included.
									SharedPreferencesUtil
											.setStringValue(
													LoginActivity.this,
													Constants.spXmlName,
													Constants.spIsShowInquiry,
													result.isShowInquiry);
									// Codes 0, 101, 102, 103 and 104 go through LoginSuccess. Code
									// 21 opens phone binding without LoginSuccess. Code 105 does
									// nothing, and every other code only shows a message. For
									// example, 102 calls LoginSuccess with type 1, stores audit
									// value "2" and opens CompanyRegisterActivity once the popup
									// delay ends.
									switch (result.respCode) {
										case -1:
											centerShowPopwindow("与服务器连接失败，请您稍后重试，也可以联系客服"
														+ ToolBox
														.getString(R.string.xitong_dianhua));
											break;
										case 0:
											// Overwritten moments later by LoginSuccess with a
											// value that is never null.
											finalMobile = result.mobile;

											// A viewStatus other than 0 or 1 matches neither case
											// below and leaves spIsAlertPassWindow unchanged.
											LoginSuccess(result, 0);
											SharedPreferencesUtil
													.setStringValue(LoginActivity.this,
															Constants.spXmlName,
															Constants.spAccountAudit,"0");
											//验证窗是否显示
											switch (result.viewStatus) {
												case 0:// 不弹
													SharedPreferencesUtil
															.setBooleanValue(
																	LoginActivity.this,
																	Constants.spXmlName,
																	Constants.spIsAlertPassWindow,
																	false);
													break;
												case 1:// 弹
													SharedPreferencesUtil
															.setBooleanValue(
																	LoginActivity.this,
																	Constants.spXmlName,
																	Constants.spIsAlertPassWindow,
																	true);
													break;
											}

											break;
										case 1:
											centerShowPopwindow("您输入的账户名不存在");
											break;
										case 2:
											centerShowPopwindow("密码输错了，再试试，如果不记得密码，可以点击“忘记密码”找回");
											break;
										case 3:
											centerShowPopwindow("密码输错超过5次，已被锁定，请60分钟后再试");
											break;
										case 4:
											centerShowPopwindow("请您先去验证一下邮箱吧");
											break;
										case 5:
											centerShowPopwindow("请您先去验证一下手机号吧");
											break;
										case 11:
											centerShowPopwindow("您的账号出了点小问题，联系一下客服"
														+ ToolBox
														.getString(R.string.xitong_dianhua));
											break;
										case 12:
											centerShowPopwindow("您的账户状态异常，请稍后重试");
											break;
										case 13:
											centerShowPopwindow("密码输错超过5次，已被锁定，请60分钟后再试");
											break;
										case 21:
											centerShowPopwindow("请您先绑定一下您的手机号吧");
											SharedPreferencesUtil.setStringValue(LoginActivity.this,
													Constants.spXmlName, Constants.spNickName,
													result.nickname);
											SharedPreferencesUtil.setStringValue(LoginActivity.this,
													Constants.spXmlName, Constants.spLoginUser,
													etMobile.getText().toString().trim());
											SharedPreferencesUtil.setStringValue(LoginActivity.this,
													Constants.spXmlName, Constants.spAvatorUrl,
													result.avatorUrl);
											// Unlike the LoginSuccess paths, this does not finish
											// the login screen, and the message popup's timer is
											// still pending when the new screen opens.
											intent = new Intent(LoginActivity.this,
													BindingPhoneNumberActivity.class);
											startActivity(intent);
											break;

										case 100:
											centerShowPopwindow("不是修理厂用户");
											break;
										case 101:
											// 101 uses type 0 (no next screen) and stores audit
											// value "1".
											LoginSuccess(result, 0);
											SharedPreferencesUtil
													.setStringValue(LoginActivity.this,
															Constants.spXmlName,
															Constants.spAccountAudit,"1");
											break;
										case 102:
											// 102 and 103 both use type 1, which opens the company
											// registration screen. They differ only in the stored
											// audit value: "2" versus empty.
											LoginSuccess(result, 1);
											SharedPreferencesUtil
													.setStringValue(LoginActivity.this,
															Constants.spXmlName,
															Constants.spAccountAudit,"2");
											break;
										case 103:
											LoginSuccess(result, 1);
											SharedPreferencesUtil
													.setStringValue(LoginActivity.this,
															Constants.spXmlName,
															Constants.spAccountAudit,"");
											break;
										case 104:
											// Same handling as code 0, including the viewStatus
											// check.
											LoginSuccess(result, 0);
											SharedPreferencesUtil
													.setStringValue(LoginActivity.this,
															Constants.spXmlName,
															Constants.spAccountAudit,"0");
											//验证窗是否显示
											switch (result.viewStatus) {
												case 0:// 不弹
													SharedPreferencesUtil
															.setBooleanValue(
																	LoginActivity.this,
																	Constants.spXmlName,
																	Constants.spIsAlertPassWindow,
																	false);
													break;
												case 1:// 弹
													SharedPreferencesUtil
															.setBooleanValue(
																	LoginActivity.this,
																	Constants.spXmlName,
																	Constants.spIsAlertPassWindow,
																	true);
													break;
											}

											break;
										case 105:
											// 105 is handled silently: no popup, no navigation.
											// The token and login-name writes below still happen.
											break;
										default:
												// Any code not listed above, including new server
												// codes, falls here.
												centerShowPopwindow("系统出了些小问题，您可以联系客服"
														+ ToolBox
														.getString(R.string.xitong_dianhua)
														+ "，帮您解决");
												break;
									}

									// These writes run after the switch for every response code.
									// So even a failed login stores the returned tokenId and
									// replaces the saved login name with the typed one.
									SharedPreferencesUtil.setStringValue(
											LoginActivity.this, Constants.spXmlName,
											Constants.spTokenId, result.tokenId);
									SharedPreferencesUtil.setStringValue(
											LoginActivity.this, Constants.spXmlName,
											Constants.spLoginUser, etMobile.getText()
													.toString().trim());
								}

								@Override
								public void onFailed(View errorLayout,
										RequestError serverError, int failedType) {
									// Network failures only enable the button again; no message is
									// shown from here.
									tvLoginButton.setEnabled(true);
								}
							});
				}
			}

		});
		// 默认是不可点击的
		tvLoginButton.setClickable(false);
	}

	/**
	 * 处理界面
	 */
	@Override
	public void processUIByNet() {
		// Runs on every onCreate, so isStateChange starts at 0 for each new login screen.
		isStateChange = 0;
	}

	/**
	 * 登陆成功之后的处理
	 */
	private void LoginSuccess(Login result, int type) {
		// The popup clears mHandler. It must come before the navigation runnable is posted at the
		// end of this method, or that runnable would be cancelled.
		centerShowPopwindow("登录成功");
		BaseRequestFilterLayer.islaunchLogin=true;
		Constants.loginStateChangeForHomePage = 1;
		// Callers in this class pass only 0 or 1. Type 0 clears intent so the user just returns;
		// type 1 prepares the company registration screen.
		switch (type) {
			case 0://没有认证
				isStateChange = 1;// 标示是不是修理厂用户
				intent = null;
				break; // 进入主界面
			case 1://提交过认证资料
				intent = new Intent(LoginActivity.this,//进入填写认证资料页面
						CompanyRegisterActivity.class);
				break;
		}
		// The mobile number falls back to the empty string when the response has none.
		finalMobile = result.mobile == null ? "" : result.mobile;
		// Push registration is sent when the stored push user is null, empty, or different from
		// this login. For example, if the stored user is A and this login returns B, the request
		// is sent. A second login as B skips it.
		if(SharedPreferencesUtil.getStringValue(this,Constants.spXmlName,Constants.spPushUser)==null||"".equals(
				SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spPushUser))||
				!finalMobile.equals(SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spPushUser)))
		{//如果本地没有登录用户或者与最近一次登陆用户不同则推送设置为true
			// spCanPush is set to true right away. The request's success callback later writes the
			// same value, but only when the server code is "0".
			setPushMessage(true);// 传输推送信息,登录成功开启推送
			SharedPreferencesUtil.setBooleanValue(LoginActivity.this,Constants.spXmlName, Constants.spCanPush, true);
		}
		// Tags later crash reports with this mobile number, which may be empty.
		CrashReport.setUserId(finalMobile);
		// Stored after the comparison above, so the next login compares against this account.
		SharedPreferencesUtil.setStringValue(this,Constants.spXmlName,Constants.spPushUser,finalMobile);
		Log.i("logina",SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spPushUser));
		SharedPreferencesUtil.setBooleanValue(LoginActivity.this,
				Constants.spXmlName, Constants.spLoginStatus, true);

		// Null nickname and contact number are stored as empty strings. Contact and avatar URL
		// below are stored as returned, with no null check.
		if (result.nickname == null) {// 昵称
			SharedPreferencesUtil.setStringValue(LoginActivity.this,
					Constants.spXmlName, Constants.spNickName, "");
		} else {
			SharedPreferencesUtil.setStringValue(LoginActivity.this,
					Constants.spXmlName, Constants.spNickName, result.nickname);
		}
		if (result.contactNum == null) {// 联系方式
			SharedPreferencesUtil.setStringValue(LoginActivity.this,
					Constants.spXmlName, Constants.spContactNum, "");
		} else {
			SharedPreferencesUtil.setStringValue(LoginActivity.this,
					Constants.spXmlName, Constants.spContactNum, result.contactNum);
		}
		// The login name is taken from the input field, not from the response.
		SharedPreferencesUtil.setStringValue(LoginActivity.this, Constants.spXmlName,
				Constants.spLoginUser, etMobile.getText().toString().trim());// 用户名称
		SharedPreferencesUtil.setStringValue(LoginActivity.this, Constants.spXmlName,
				Constants.spContact, result.contact); // 联系人
		SharedPreferencesUtil.setStringValue(LoginActivity.this, Constants.spXmlName,
				Constants.spAvatorUrl, result.avatorUrl);// 头像路径
		// City and province data are saved only when all four of these values are non-empty. The
		// district name and id are copied along with them without their own check.
		if (!TextUtils.isEmpty(result.cityName)
				&& !TextUtils.isEmpty(result.cityId)
				&& !TextUtils.isEmpty(result.provinceId)
				&& !TextUtils.isEmpty(result.provinceName)) {
			SharedPreferencesUtil
					.setStringValue(this, Constants.spXmlName, Constants.spCityName, result.cityName);
			SharedPreferencesUtil.setStringValue(this, Constants.spXmlName,
					Constants.spProvinceName, result.provinceName);
			SharedPreferencesUtil.setStringValue(this, Constants.spXmlName,
					Constants.spDistinctName, result.districtName);
			SharedPreferencesUtil
					.setStringValue(this, Constants.spXmlName, Constants.spCityId, result.cityId);
			SharedPreferencesUtil.setStringValue(this, Constants.spXmlName,
					Constants.spProvinceId, result.provinceId);
			SharedPreferencesUtil.setStringValue(this, Constants.spXmlName,
					Constants.spDistinctId, result.districtId);
		}

		// The mobile number is trimmed before it is stored, and null becomes empty.
		if (result.mobile == null) {// 手机号码
			SharedPreferencesUtil.setStringValue(LoginActivity.this,
					Constants.spXmlName, Constants.spUserMobile, "");
		} else {
			SharedPreferencesUtil.setStringValue(LoginActivity.this,
					Constants.spXmlName, Constants.spUserMobile, result.mobile.trim());
		}

		// Uses the same delay as the popup dismissal, so the screen changes as the success message
		// closes. With a null intent it only finishes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (intent != null) {
					startActivity(intent);
				}
				finish();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * 推送信息
	 */
	private void setPushMessage(final boolean setCanPush) {

		// A new filter is built on each call. Its flag is mapped inversely: true sends canPush 0,
		// and false sends 1.
		pushSettingrequestFilter = new PushMessageSettingRequestFilter(
				LoginActivity.this);
		Log.i("setCanPUsh", "" + setCanPush);
		if (setCanPush) {
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 0;
		} else {
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 1;
		}
		pushSettingrequestFilter.pushSettingRequestBean.paras.appId = Constants.appId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.channelId = Constants.channelId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.deviceType = 3;
		// The push user is taken from the input field, while LoginSuccess compares and stores the
		// mobile number from the response.
		String loginUser = etMobile.getText().toString().trim();
		pushSettingrequestFilter.pushSettingRequestBean.paras.loginUser = loginUser;
		pushSettingrequestFilter
				.upLoaddingJson(pushSettingrequestFilter.pushSettingRequestBean);
		pushSettingrequestFilter.setDebug(false);
		pushSettingrequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PushMessageSetting>() {

					@Override
					public void onSuccess(PushMessageSetting result) {
						Log.i("结束设置", result.respCode + "  " + result.message);

						Log.i("pushSetting", result.respCode + " | "
								+ result.message);
						// Here respCode is compared as a string. The local flag is updated only
						// for "0", and failures are ignored.
						if (result.respCode.equals("0")) {
							SharedPreferencesUtil.setBooleanValue(
									LoginActivity.this, Constants.spXmlName,
									Constants.spCanPush, setCanPush);
						}
					}

					@Override
					public void onFailed(View errorLayout,
										  RequestError serverError, int failedType) {

					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen. A non-empty saved name replaces
		// whatever is in the mobile field, so text typed before leaving the screen is lost.
		spLoginUser = 	SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spLoginUser);

		if (spLoginUser != null && !spLoginUser.equals("")) {
			etMobile.setText(spLoginUser);
			ivMobileEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Enables the button when the screen is left. Navigation may happen before the popup
		// timer, and this keeps the button from staying disabled on return.
		tvLoginButton.setEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret;
		// Only the first Back key event (repeat count 0) is consumed and routed to
		// forceBackToHome. Auto-repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			forceBackToHome();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		Log.i("login","onDestroy");
		super.onDestroy();
		if (quitApp) {
			System.exit(0);
		}
	}

}
