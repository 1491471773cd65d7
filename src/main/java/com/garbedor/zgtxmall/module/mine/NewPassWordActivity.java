/*
 * Lets the user enter a new password twice, checks the two entries against each other and against
 * format and length rules, then sends an encrypted password-update request. The request uses the
 * user id and mobile number stored in shared preferences. onCreate looks up the views before
 * processUI attaches listeners, so the two calls must stay in that order or the listeners would be
 * set on null fields. One TextChange watcher on both fields keeps the confirm button's state and
 * the clear icons in step with the text. Results appear in a centered popup, and the same Handler
 * both closes it after 1500 ms and delays the jump to login after a success.
 */
package com.garbedor.zgtxmall.module.mine;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;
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

/*******************************************************
 * 重置密码
 * 
 */
@SuppressLint("NewApi")
public class NewPassWordActivity extends BaseActivity {
	private EditText et_FirstPassWord, et_SecondPassWord;
	private ImageView iv_ClearFirstPassword, iv_ClearSecondPassWord, iv_GoLogin, iv_BackButton;
	private CheckBox cb_ShowPassWord;
	private Button bt_CommitButton;
	private RelativeLayout rl_OuterCircle;
	/**
	 * Shared by the popup auto-dismiss and the post-success navigation, so anything that clears
	 * its callbacks affects both.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpassword);
		// View lookup must come before processUI, because every listener set there uses these
		// fields.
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
		// The hardware back key opens the captcha screen explicitly and ends this one, rather than
		// relying on the back stack, so this matches the on-screen back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intentToFind = new Intent(NewPassWordActivity.this,
					SafetyCaptchaActivity.class);
			startActivity(intentToFind);
			finish();
		}
		// Returns false for every key, including back, so the event is reported as not consumed.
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
	
	/**
	 * 关闭软键盘
	 * 
	 * @param view
	 */
	private void closeKeybord(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null, so the keyboard is only hidden when the service
		// exists.
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * 密码的可见可不见
	 * 
	 * @param editText
	 * @param jugde
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Boolean SelectedEditTextShow(EditText editText, Boolean jugde) {
		// The return value simply mirrors jugde. The caret position is read before setInputType
		// and restored after it, so switching between visible and masked text keeps the cursor
		// where the user left it.
		if (jugde) {
			int pos = editText.getSelectionStart();
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			editText.setSelection(pos);
			return true;
		} else {
			int pos = editText.getSelectionStart();
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setSelection(pos);
			return false;
		}
	}
	
	private void centerShowPopwindow(String content) {
		// Hides the keyboard using the commit button's window token, then dismisses any dialog
		// still showing so that only one popup exists at a time.
		closeKeybord(bt_CommitButton);
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(
				getResources().getDimensionPixelOffset(R.dimen.x500),
				getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent);
		tvPopContent.setText(content);
		// Clearing every pending callback restarts the 1500 ms timer for each new popup. It also
		// removes any navigation runnable already posted, so a second popup within that window
		// drops the pending jump to login.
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
		processBack();// 处理返回键
		goLoginMethod();// 处理去登录键
		clearButtonMethod();// 清除两个输入框
		prosessConfirm();// 处理确认按钮
		transformPasswordMethod();// 转化密码
	}
	
	/*****************************************
	 * 处理密码的可见不可见状态
	 **************************************************/
	private void transformPasswordMethod() {
		
		cb_ShowPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// One checkbox drives both fields, so the two entries are always masked or shown
				// together.
				SelectedEditTextShow(et_FirstPassWord, isChecked);
				SelectedEditTextShow(et_SecondPassWord, isChecked);
				
			}
		});
		
	}
	
	/*****************************************
	 * 清楚所有的输入框里面的内容按钮
	 **************************************************/
	private void clearButtonMethod() {
		iv_ClearFirstPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_FirstPassWord.setText("");
			}
		});
		iv_ClearSecondPassWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_SecondPassWord.setText("");
			}
		});
	}
	
	/*****************************************
	 * 处理去登录按钮，回到首页
	 **************************************************/
	private void goLoginMethod() {
		iv_GoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.homeActivityCurrentFragment = 1;
				Intent intentToFind = new Intent(NewPassWordActivity.this, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and
				// removes the screens above it, instead of stacking a new copy.
				intentToFind.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToFind.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intentToFind);
				finish();
			}
		});
	}
	
	/*****************************************
	 * 处理返回键
	 **************************************************/
	private void processBack() {
		iv_BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentToFind = new Intent(NewPassWordActivity.this,
						SafetyCaptchaActivity.class);
				startActivity(intentToFind);
				finish();
			}
		});
	}
	
	/*****************************************
	 * 处理重置密码之后的确认方法
	 **************************************************/
	private void prosessConfirm() {
		/**************** 两个输入框都为空时禁用确认按钮 ****************/
		if (et_FirstPassWord.getText().toString().length() <= 0
				& et_SecondPassWord.getText().toString().length() <= 0) {
			// This only sets the starting state, when both fields are empty. After that,
			// TextChange.afterTextChanged decides whether the button is enabled.
			bt_CommitButton.setEnabled(false);
		}
		// A single watcher instance serves both fields because it reads both EditTexts directly
		// rather than the Editable it is given.
		TextChange textChange = new TextChange();
		et_FirstPassWord.addTextChangedListener(textChange);
		et_SecondPassWord.addTextChangedListener(textChange);
		/**************** 点击确认后检测输入的密码是否正确 ****************/
		bt_CommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: the entries must match, each must pass isSecretNum,
				// each trimmed entry must be at least 6 characters, then isLegal runs. The first
				// check that fails shows its message and nothing is sent.
				if (!TextUtils.equals(et_FirstPassWord.getText().toString(), et_SecondPassWord
						.getText().toString())) {
					centerShowPopwindow("输入的密码不一致,请重新输入");
				} else {
					if /** 密码格式不正确 **/
					(JudgeNumberLegal.isSecretNum(et_FirstPassWord.getText().toString()) == false
							| JudgeNumberLegal.isSecretNum(et_SecondPassWord.getText().toString()) == false) {
						centerShowPopwindow("密码格式不正确");
					} else if /** 密码长度必须大于6位数 **/
					(et_FirstPassWord.getText().toString().trim().length() < 6
							| et_SecondPassWord.getText().toString().trim().length() < 6) {
						// Reached when either trimmed entry is shorter than 6 characters. For
						// example, "abc12" has length 5 and lands here, while a 6-character entry
						// passes this check.
						centerShowPopwindow("密码长度必须大于6位数");
					} else if /** 密码是否合法 **/
					(!JudgeNumberLegal.isLegal(et_FirstPassWord.getText().toString())
							&& !JudgeNumberLegal.isLegal(et_SecondPassWord.getText().toString())) {
						centerShowPopwindow("密码格式不正确");
					} else {
						// By this point both fields hold the same text, so only the first field is
						// sent as the password. The user id and mobile number come from the
						// shared-preferences file named by Constants.spXmlName.
						UpdatePasswordPassRequestFilter filter = new UpdatePasswordPassRequestFilter(
								NewPassWordActivity.this);
						filter.requestBean.paras.password = et_FirstPassWord.getText().toString();
						filter.requestBean.paras.userId = SharedPreferencesUtil.getStringValue(
								NewPassWordActivity.this, Constants.spXmlName, Constants.spUserId);
						filter.requestBean.paras.mobile = SharedPreferencesUtil.getStringValue(
								NewPassWordActivity.this, Constants.spXmlName,
								Constants.spUserMobile);
						filter.isNeedLoaddingLayout = true;
						filter.isTransparence = true;
						filter.isNeedEncrypt = true;
						// rl_OuterCircle is handed to the filter before the request body is set
						// and sent.
						filter.offerErrorParams(rl_OuterCircle);
						filter.upLoaddingJson(filter.requestBean);
						filter.setDebug(false);
						filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<UpdatePassword>() {
							@Override
							public void onSuccess(final UpdatePassword result) {
								// respCode is parsed as an integer. Codes 0 to 3 each show their
								// own popup, and any other code shows nothing.
								switch (Integer.parseInt(result.respCode)) {
								case 0:
									centerShowPopwindow("密码修改成功");
									// After a success, the login screen opens 1500 ms later, which
									// matches the popup's lifetime. Every tracked activity is then
									// cleared through ZgMallApplicationLike, and this one
									// finishes.
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											Intent intentToFind = new Intent(
													NewPassWordActivity.this, LoginActivity.class);
											startActivity(intentToFind);
											ZgMallApplicationLike.clearAllActivity();
											finish();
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
									break;
								}
							}
							
							@Override
							public void onFailed(View outLayer, RequestError error, int errorType) {
							}
						});
					}
				}
			}
		});
		
	}
	
	/*********************************
	 * 输入框内容变化的监听
	 ***************************************/
	class TextChange implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only the appearance is updated here. The button style depends on both fields having
			// text, and each clear icon shows only while its own field is non-empty.
			if (et_FirstPassWord.getText().toString().length() > 0
					& et_SecondPassWord.getText().toString().length() > 0) {
				// The text colour is set only in this branch. The other branch swaps only the
				// background, so the colour stays white once it has been set.
				bt_CommitButton.setTextColor(getResources().getColor(R.color.white));
				bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_selector);
			} else {
				bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_d);
			}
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
			// The button is enabled only when both fields are non-empty. For example, "a" and ""
			// leave it disabled, and "a" and "b" enable it.
			boolean one, two;
			if (et_FirstPassWord.getText().toString().length() > 0) {
				one = true;
			} else {
				one = false;
			}
			if (et_SecondPassWord.getText().toString().length() > 0) {
				two = true;
			} else {
				two = false;
			}
			if (one & two) {
				bt_CommitButton.setEnabled(true);
			} else {
				bt_CommitButton.setEnabled(false);
			}
		}
	}
	
	@Override
	public void processUIByNet() {
		
	}
	
}
