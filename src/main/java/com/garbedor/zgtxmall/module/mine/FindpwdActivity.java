/*
 * Runs the first step of changing a password. It shows the stored mobile number with its middle
 * digits masked, lets the user request an SMS verification code, and then submits the six-digit
 * code for checking. onCreate sets the layout and binds the views before processUI attaches any
 * listener, because each listener uses those views. Both requests take the mobile number from
 * shared preferences and branch on the numeric respCode in the response. A successful check stores
 * the returned user id and mobile and opens NewPassWordActivity; other outcomes appear in a
 * short-lived centred popup or a dialog.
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

/**
 * 修改密码第一步
 */
public class FindpwdActivity extends BaseActivity {

	private TextView tvPhone;
	private TimerToolsButton timer_Button;
	private TextView tv_next;
	private EditText verify_number;
	private ImageView iv_back;
	
	/**
	 * Static reference to the most recently created instance of this activity, set in onCreate.
	 */
	static Activity activitya;
	/**
	 * Posts the delayed auto-dismiss for popups shown by centerShowPopwindow.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activitya = this;
		// The layout must be set before findViewFromLayout looks up views, and the views must
		// exist before processUI installs listeners on them.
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

		// Back closes this screen directly, and the method reports false in every case.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}
		return false;
	}
	/**
	 * Content view of the alert dialog, assigned in dialog before initAlertView reads its
	 * children.
	 */
	View alertView;
	
	/**
	 * Needs alertView to be already set; it fills in the message and makes the confirm button
	 * close the dialog.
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
	 * Builds a non-dismissable dialog from item_verify_dialog, sizes it from dimension resources,
	 * then fills in the text through initAlertView.
	 */
	private void dialog(String Center) {
		CenterAlertViewUtil.createView(FindpwdActivity.this,
				R.layout.item_verify_dialog, false);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize((int) getResources().getDimension(
				R.dimen.x631), (int) getResources().getDimension(R.dimen.y254));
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
		// Clearing the field on every resume, including the first, fires the TextWatcher from
		// editVerify, so the next button starts out greyed and unclickable. The same happens when
		// returning from NewPassWordActivity.
		verify_number.setText("");
	}

	@Override
	public void processUI() {
		
		backMethodButton();

		//展示手机号
		showPhone();
		
		verifyingNumber();

		editVerify();

		//-----------------下一步--------------------
		commitVerifyNumber();
		
	}
	//提交验证码--------------------------------------------------网络请求--------------------------------
	private void commitVerifyNumber() {
		tv_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				String strStr = verify_number.getText().toString();
				int result = strStr.length();
				
				// Any length other than six, for example 5 or 7 characters, only shows a prompt
				// and sends nothing.
				if (result!=6) {
					centerShowPopwindow("请输入6位有效数字");
				}else {
					
					SubmitValidRequestFilter mSubmitValidRequestFilter=new SubmitValidRequestFilter(FindpwdActivity.this);
					mSubmitValidRequestFilter.submitValidRequestBean.paras.mobile = SharedPreferencesUtil.getStringValue(FindpwdActivity.this, Constants.spXmlName, "UserMobile");
					mSubmitValidRequestFilter.submitValidRequestBean.mobile = SharedPreferencesUtil.getStringValue(FindpwdActivity.this, Constants.spXmlName, "UserMobile");
					mSubmitValidRequestFilter.submitValidRequestBean.paras.validCode = verify_number.getText().toString().trim();
					
					mSubmitValidRequestFilter.isNeedLoaddingLayout = true;
					mSubmitValidRequestFilter.isTransparence = true;
					mSubmitValidRequestFilter.isNeedEncrypt = true;
					mSubmitValidRequestFilter.upLoaddingJson(mSubmitValidRequestFilter.submitValidRequestBean);
					mSubmitValidRequestFilter.setDebug(false);
					mSubmitValidRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SubmitValid>() {
						
						@Override
						public void onSuccess(SubmitValid result) {
							Log.e("111111", result.respCode);
							// respCode is parsed as an integer, so a non-numeric code throws
							// NumberFormatException. Codes other than 0 and 1 produce no visible
							// reaction.
							if (Integer.parseInt(result.respCode)==0) {		
								
								Log.e("123456", result.userId);
								// The returned userId and mobile overwrite the stored values
								// before the next step opens.
								SharedPreferencesUtil.setStringValue(FindpwdActivity.this, Constants.spXmlName, Constants.spUserId, result.userId);
								SharedPreferencesUtil.setStringValue(FindpwdActivity.this, Constants.spXmlName, Constants.spUserMobile, result.mobile);
								
									Intent intent =new Intent(FindpwdActivity.this, NewPassWordActivity.class);
									startActivity(intent);
								
							}else if (Integer.parseInt(result.respCode)==1) {
								//验证码不正确
								centerShowPopwindow("验证码不正确");
							}
						}

						// Request failures are ignored here; the user stays on this screen.
						@Override
						public void onFailed(View errorLayout,
								RequestError serverError, int failedType) {
							
						}
					});
					
				}
			}
		});
		
	}
	//输入变化时切换下一步按钮的可点击状态和样式
	private void editVerify() {
		verify_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each text change first restores the active style, and the else branch then
				// reverts it when the field is empty. An empty field makes the button unclickable
				// and grey, while setEnabled stays true.
				tv_next.setEnabled(true);
				tv_next.setClickable(true);
				tv_next.setTextColor(getResources().getColor(R.color.white));
				tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);

				if (verify_number.getText().toString().length() > 0) {

				} else {
					tv_next.setClickable(false);
					tv_next.setTextColor(getResources().getColor(
							R.color.text_m));
					tv_next.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_d));
				}
			}
		});
	}
	//验证码--------------------------------------------------------网络请求操作-----------------------
	private void verifyingNumber() {

		// Label shown before any countdown has started.
		timer_Button.setTextBefore("获取验证码");
		
		timer_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				//获取验证码
				SendVaildeCodeNumRequestFilter mSendVaildeCodeNumRequestFilter=new SendVaildeCodeNumRequestFilter(FindpwdActivity.this);
				
				//手机号码
				mSendVaildeCodeNumRequestFilter.sendVaildeCodeRequestBean.mobile = SharedPreferencesUtil.getStringValue(FindpwdActivity.this, Constants.spXmlName, "UserMobile");
				// The same stored number is written to both the top-level mobile and the nested
				// paras.mobile of the request bean.
				mSendVaildeCodeNumRequestFilter.sendVaildeCodeRequestBean.paras.mobile = SharedPreferencesUtil.getStringValue(FindpwdActivity.this, Constants.spXmlName, "UserMobile");
				
				mSendVaildeCodeNumRequestFilter.isNeedLoaddingLayout = true;
				mSendVaildeCodeNumRequestFilter.isTransparence = true;
				mSendVaildeCodeNumRequestFilter.isNeedEncrypt = true;
				mSendVaildeCodeNumRequestFilter.upLoaddingJson(mSendVaildeCodeNumRequestFilter.sendVaildeCodeRequestBean);
				mSendVaildeCodeNumRequestFilter.setDebug(false);
				mSendVaildeCodeNumRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SubmitValid>() {

					@Override
					public void onSuccess(SubmitValid result) {
						Log.e("1111", result.respCode+result.message);
						// Only code 0 starts the countdown on the button; codes 2, 11 and -1 show
						// a message and leave the button idle, and code 1 does nothing.
						switch (Integer.parseInt(result.respCode)) {
						case 0:
							//请求获取
							timer_Button.setTextAfter("秒后重新获取")
							.setTextAfterColor(getResources().getColor(R.color.text_black))
							.setTextBeforeColor(getResources().getColor(R.color.zg_green))
							.setBackgroundAfter(getResources().getDrawable(R.drawable.verification_bg_d))
							.setBackgroundBefore(getResources().getDrawable(R.drawable.verification_bg_n))
							.show(60000, 1000, true);
							// The timer is configured with show(...) before startTime is called.
							timer_Button.startTime();
							
							//提示
							centerShowPopwindow("短信已发送");
							break;
						case 1:
							break;
						case 2:
							//一分钟只能获取一次(弹出框)
							centerShowPopwindow("一分钟只能获取一次");
							break;
						// This case uses the sized dialog with a confirm button instead of the
						// auto-dismissing popup.
						case 11:
							//动态密码获取次数过多,请24小时后重试
							dialog("动态密码获取次数过多,请24小时后重试");
							break;
						case -1:
							//系统异常,请稍后重试
							
							centerShowPopwindow("系统异常,请稍后重试");
							
							break;
						}
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						
						
						// A network failure applies the same styling as success but passes -5000
						// as the first argument to show, then starts the timer.
						timer_Button.setTextAfter("秒后重新获取")
						.setTextAfterColor(getResources().getColor(R.color.text_black))
						.setTextBeforeColor(getResources().getColor(R.color.zg_green))
						.setBackgroundAfter(getResources().getDrawable(R.drawable.verification_bg_d))
						.setBackgroundBefore(getResources().getDrawable(R.drawable.verification_bg_n))
						.show(-5000l, 1000, true);
						timer_Button.startTime();
					}
				});
				
				
				
				
				
			}
		});
		
	}
	//将获取到的手机号展示出来
	private void showPhone() {
		String mobile=SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserMobile);
		String mobile2=mobile.substring(0,3);
		// Expects at least seven characters. For 13812345678, the first three characters give 138
		// and the part from index 7 gives 5678, so the screen shows 138****5678.
		String mobile3=mobile.substring(7,mobile.length());
		String mobileNew=mobile2+"****"+mobile3;
		
		tvPhone.setText(mobileNew);
	}

	private void backMethodButton() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
		// Ends the button's timing when the activity is destroyed.
		timer_Button.endTime();
	}
	
	
	/**
	 * Hides the keyboard and closes any open dialog before building a new simple popup, so only
	 * one popup is shown at a time.
	 */
	private void centerShowPopwindow(String content) {
		closeKeybord(tv_next);
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(FindpwdActivity.this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvPopContent =  (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvPopContent.setText(content);
		// Cancels any dismiss still pending from an earlier popup; without this, an old timer
		// could close the new popup early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}
	private void closeKeybord(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the window token of the given view, here the next button.
		if(imm!=null){
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		} 
	}
}
