/*
 * Lets a user type a new password twice and send it to the server; on success it marks the user
 * logged out and moves to the login screen. onCreate inflates the layout, looks up the views, then
 * wires the listeners in processUI, so the views must be found before any listener is set. One
 * TextChange watcher is shared by both fields and keeps the commit button's enabled state, its
 * background and the two clear icons matched to whether each field has text. The commit click
 * checks the input locally and shows a short centered popup for each failure. Otherwise it builds
 * and sends an UpdatePasswordPassRequestFilter request, and the respCode in the reply picks the
 * popup and whether to navigate.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.network.javabean.UpdatePassword;
import com.garbedor.zgtxmall.network.requestfilter.UpdatePasswordPassRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

/**
 * 安全管理界面输入新密码
 */
public class SafetyManageResetPasswordActivity extends BaseActivity {

	private EditText et_FirstPassWord; // 密码输入框
	private EditText et_SecondPassWord;// 再次输入输入框
	private ImageView iv_ClearFirstPassword;// 清除按钮
	private ImageView iv_ClearSecondPassWord;// 清除按钮
	private CheckBox cb_ShowPassWord;// 是否显示明文
	private Button bt_CommitButton; // 提交按钮
	private ImageView iv_GoLogin; // 进入首页
	private ImageView iv_BackButton;// 返回按钮
	private RelativeLayout rl_OuterCircle;// 外面视图
	/**
	 * Created on the UI thread when the field is set, and used both to close popups after a delay
	 * and to delay the jump to the login screen.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpassword);
		// 从其他地方获取数据
		getDataFromOtherComponent();
		// 从布局文件中获取Id
		findViewFromLayout();
		// 处理UI事件
		processUI();
		// 网络相关
		processUIByNet();
	}

	/**
	 * Nothing is read from the starting intent; the user id and mobile are read from shared
	 * preferences when the user submits.
	 */
	@Override
	public void getDataFromOtherComponent() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back opens the verification code screen instead of popping the stack, and
		// finish() takes this screen off the stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, SafetyManageGetVetifyCodeActivity.class);
			startActivity(intent);
			finish();
		}

		return false;
	}

	@Override
	public void findViewFromLayout() {
		et_FirstPassWord = (EditText) findViewById(R.id.et_FirstPassWord);
		et_SecondPassWord = (EditText) findViewById(R.id.et_SecondPassWord);
		iv_ClearFirstPassword = (ImageView) findViewById(R.id.iv_ClearFirstPassword);
		iv_ClearSecondPassWord = (ImageView) findViewById(R.id.iv_ClearSecondPassWord);
		cb_ShowPassWord = (CheckBox) findViewById(R.id.cb_ShowPassWord);
		bt_CommitButton = (Button) findViewById(R.id.bt_CommitButton);
		iv_GoLogin = (ImageView) findViewById(R.id.iv_GoLogin);
		iv_BackButton = (ImageView) findViewById(R.id.iv_BackButton);
		rl_OuterCircle = (RelativeLayout) findViewById(R.id.rl_OuterCircle);
	}

	private void closeKeybord(View v) {
		// getSystemService can return null, so the keyboard is hidden only when the manager
		// exists; the given view's window token picks the window.
		InputMethodManager imm = (InputMethodManager) getSystemService(SafetyManageResetPasswordActivity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	// 选中指定文本控件的明文和暗文
	private Boolean SelectedEditTextShow(EditText editText, Boolean state) {
		// Changing the input type resets the cursor, so the selection start is read first and
		// restored afterwards; the return value only mirrors the requested state.
		int selectionStart;
		if (state) {
			// 记录开始标记
			selectionStart = editText.getSelectionStart();
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			editText.setSelection(selectionStart);
			return true;
		} else {
			// 记录开始标记
			selectionStart = editText.getSelectionStart();
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setSelection(selectionStart);
			return false;
		}
	}

	private void centerShowPopwindow(String message) {
		// The keyboard is hidden first so it does not cover the popup.
		closeKeybord(bt_CommitButton);
		// Any popup already showing is dismissed before a new one is created, so only one is on
		// screen.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(SafetyManageResetPasswordActivity.this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
				getResources().getDimensionPixelOffset(R.dimen.y120));
		((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(message);
		// Clearing pending callbacks stops an earlier 1500 ms dismissal from closing this new
		// popup early; the new popup then closes 1500 ms after it appears.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, 1500);
	}

	@Override
	public void processUI() {
		// 返回键
		processBack();
		// 立即登录键
		goLoginMethod();
		// 清除密码链接
		clearButtonMethod();
		// 提交方法处理
		prosessConfirm();
		// 获取复选框的状态(转换明文暗文)
		transformPasswordMethod();
	}

	// 转换明文暗文
	private void transformPasswordMethod() {
		// Both fields switch together, so they always share the same shown or masked state.
		cb_ShowPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				// 当isChecked为true时，证明该选择状态为明文
				SelectedEditTextShow(et_FirstPassWord, isChecked);
				SelectedEditTextShow(et_SecondPassWord, isChecked);
			}
		});
	}

	// 清除点击方法
	private void clearButtonMethod() {
		iv_ClearFirstPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Clearing the text fires the shared TextChange watcher, which hides this icon and
				// disables the commit button.
				et_FirstPassWord.setText("");
			}
		});
		iv_ClearSecondPassWord.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				et_SecondPassWord.setText("");
			}
		});
	}

	// 立即登陆键
	private void goLoginMethod() {
		iv_GoLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 进入HomeActivity
				Constants.homeActivityCurrentFragment = 1;
				Intent intent = new Intent(SafetyManageResetPasswordActivity.this, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and removes the
				// screens above it instead of creating a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	// 返回键
	private void processBack() {
		iv_BackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 退回到获取验证码界面
				Intent intent = new Intent(SafetyManageResetPasswordActivity.this,
						SafetyManageGetVetifyCodeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	// 提交方法处理
	private void prosessConfirm() {
		// When both fields start empty the button starts disabled; after the first edit, the
		// watcher controls the enabled state.
		if (et_FirstPassWord.getText().toString().length() <= 0
				& et_SecondPassWord.getText().toString().length() <= 0) {
			bt_CommitButton.setEnabled(false);
		} // 当密码框有焦点时，选择确定键是否可以点击
		// One watcher instance serves both fields because it reads both fields directly instead of
		// using the changed text passed to it.
		TextChange textChange = new TextChange();
		et_FirstPassWord.addTextChangedListener(textChange);
		et_SecondPassWord.addTextChangedListener(textChange);
		bt_CommitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Checks run in order and stop at the first failure: mismatch, then isSecretNum,
				// then trimmed length under 6, then isLegal; for example, if isSecretNum accepts a
				// 5-character entry typed twice, it stops at the length check because 5 < 6.
				if (!TextUtils.equals(et_FirstPassWord.getText().toString(), et_SecondPassWord.getText().toString())) {
					centerShowPopwindow("输入的密码不一致,请重新输入"); // 两次密码不一致
				} else if (!JudgeNumberLegal.isSecretNum(et_FirstPassWord.getText().toString())
						| !JudgeNumberLegal.isSecretNum(et_SecondPassWord.getText().toString())) {
					centerShowPopwindow("密码格式不正确");
				} else if (et_FirstPassWord.getText().toString().trim().length() < 6
						| et_SecondPassWord.getText().toString().trim().length() < 6) {
					centerShowPopwindow("密码长度必须大于6位数");
				} else if (!JudgeNumberLegal.isLegal(et_FirstPassWord.getText().toString())
						&& !JudgeNumberLegal.isLegal(et_SecondPassWord.getText().toString())) {
					centerShowPopwindow("密码格式不正确");
				} else {
					// 判断两次密码是否相等,以及密码是否符合标准，网络发送
					UpdatePasswordPassRequestFilter updatePasswordPassRequestFilter = new UpdatePasswordPassRequestFilter(
							SafetyManageResetPasswordActivity.this);
					// Only the first field is sent, since the equality check above has already
					// made both fields identical.
					updatePasswordPassRequestFilter.requestBean.paras.password = et_FirstPassWord.getText().toString();
					// The user id and mobile come from the shared preferences file named by
					// Constants.spXmlName.
					updatePasswordPassRequestFilter.requestBean.paras.userId = SharedPreferencesUtil
							.getStringValue(SafetyManageResetPasswordActivity.this, Constants.spXmlName,
									Constants.spUserId);
					updatePasswordPassRequestFilter.requestBean.paras.mobile = SharedPreferencesUtil
							.getStringValue(SafetyManageResetPasswordActivity.this, Constants.spXmlName,
									Constants.spUserMobile);
					updatePasswordPassRequestFilter.isNeedLoaddingLayout = true;
					updatePasswordPassRequestFilter.isTransparence = true;
					updatePasswordPassRequestFilter.isNeedEncrypt = true;
					updatePasswordPassRequestFilter.offerErrorParams(rl_OuterCircle);
					// The request bean has to be fully filled before it is handed to
					// upLoaddingJson.
					updatePasswordPassRequestFilter
							.upLoaddingJson(updatePasswordPassRequestFilter.requestBean);
					updatePasswordPassRequestFilter.setDebug(false);

					updatePasswordPassRequestFilter
							.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<UpdatePassword>() {
								@Override
								public void onSuccess(UpdatePassword result) {
									// respCode arrives as a string and is parsed to an int, so a
									// non-numeric value throws NumberFormatException; codes other
									// than 0 to 3 show nothing.
									switch (Integer.parseInt(result.respCode)) {
									case 0:
										// 密码修改成功，进入登录界面
										SharedPreferencesUtil.setBooleanValue(
												SafetyManageResetPasswordActivity.this, Constants.spXmlName,
												Constants.spLoginStatus, false);
										// The popup closes after 1500 ms, and the navigation below
										// is posted with the same delay, so the screen changes as
										// the message goes away.
										centerShowPopwindow("密码修改成功");
										mHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												Intent intent = new Intent(
														SafetyManageResetPasswordActivity.this,
														LoginActivity.class);
												startActivity(intent);
												// The login activity is started before
												// clearAllActivity is called and this screen
												// finishes.
												ZgMallApplicationLike.clearAllActivity();
												finish();
												// overridePendingTransition is called right after
												// finish() so that these animations apply to this
												// transition.
												overridePendingTransition(R.anim.login_fade_in, R.anim.fade_in);
											}
										}, 1500);
										break;
									case 1:
										centerShowPopwindow("密码修改失败");
										break;
									case 2:
										centerShowPopwindow("用户ID或者手机号码为空");
										break;
									case 3:
										centerShowPopwindow("该用户不存在");

									default:
										break;
									}
								}

								@Override
								public void onFailed(View layout, RequestError errorBean, int errorType) {
								}
							});
				}
			}
		});
	}

	@Override
	public void processUIByNet() {
	}

	// 获取确定键编辑框内容
	class TextChange implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both fields need text for the active style; for example "a" and "" gives the
			// disabled background, while "a" and "b" gives white text on the selector background.
			if (et_FirstPassWord.getText().toString().length() > 0
					& et_SecondPassWord.getText().toString().length() > 0) {
				bt_CommitButton.setTextColor(getResources().getColor(R.color.white));
				bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_selector);
			} else {
				bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_d);
			}
			// 当密码控件内容长度大于0时，显示删除按钮
			if (et_FirstPassWord.getText().toString().length() > 0) {
				iv_ClearFirstPassword.setVisibility(View.VISIBLE);
			} else {
				iv_ClearFirstPassword.setVisibility(View.GONE);
			}
			if (et_SecondPassWord.getText().toString().length() > 0) {
				iv_ClearSecondPassWord.setVisibility(View.VISIBLE);
			} else {
				iv_ClearSecondPassWord.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The enabled state is set here after every edit, apart from the styling in
			// onTextChanged, so the button is clickable only while both fields have text.
			boolean one, two;
			one = et_FirstPassWord.getText().toString().length() > 0;
			two = et_SecondPassWord.getText().toString().length() > 0;
			if (one & two) {
				bt_CommitButton.setEnabled(true);
			} else {
				bt_CommitButton.setEnabled(false);
			}
		}
	}
}
