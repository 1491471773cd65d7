/*
 * Android screen that checks an SMS code before a capital-account security password is set or
 * recovered. onCreate inflates the layout, looks up the views and then has processUI attach every
 * listener. The shared static Constants.passwordType picks the mode: "find" shows a bank card
 * field and sends the code with the card number, while any other value sends only the code.
 * Requesting a code posts the stored mobile number and restarts the TimerToolsButton countdown.
 * Submitting a six-character code posts it and, on respCode 0, opens
 * CapitalAccountResetPasswordActivity; every message goes through centerShowPopwindow, which
 * reuses one CenterAlertViewUtil dialog.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.view.countdowntimer.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountPasswordSendVerify;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountPasswordVerifyCode;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountPasswordSendVerifyRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountPasswordVerifyCodeRequestFilter;

/**
 * Description:资金账户-安全密码短信验证界面
 */
public class CapitalAccountGetVetifyCodeActivity extends BaseActivity {

	/**
	 * Countdown button for requesting a code; its timer is stopped in onDestroy so it does not
	 * keep running after the screen closes.
	 */
	private TimerToolsButton timer_Button;
	private TextView tvNextStep,tvPhone,tvWarn,tvPassswordTitle;
	private EditText etVertifyCode,etInputCardNum;
	private ImageView ivBack;
	private RelativeLayout rlInputCardNum;
	private RelativeLayout rl_rootview;
	View alertView;
	/**
	 * Used only to auto-dismiss the popup built by centerShowPopwindow, so every delayed dismissal
	 * runs on the thread that created the activity.
	 */
	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewFromLayout, and the views must be found before
		// processUI, because processUI dereferences every view field.
		setContentView(R.layout.activity_capital_account_find_pwd);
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
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	/**
	 * Shows the item_verify_dialog layout sized from dimension resources; used for respCode 11,
	 * where the user closes the message with its confirm button instead of waiting for an
	 * auto-dismiss.
	 */
	private void dialog(String text) {
		CenterAlertViewUtil.createView(this, R.layout.item_verify_dialog, false);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	int x= (int) getResources().getDimension(R.dimen.x631);
    	int y=(int) getResources().getDimension(R.dimen.y254);
    	CenterAlertViewUtil.setDiaglogSize(x,y);
    	// alertView must be assigned before initAlertView, which looks up its children from it.
    	alertView = CenterAlertViewUtil.getParentView();;
    	initAlertView(text);
	}
	private void initAlertView(String text) {
		TextView tvPhoneCenter=(TextView) alertView.findViewById(R.id.tvPhoneCenter);
		TextView tvYes=(TextView) alertView.findViewById(R.id.tvYes);
		tvPhoneCenter.setText(text);
		// The confirm button only closes the shared CenterAlertViewUtil dialog.
		tvYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
	}

	@Override
	public void findViewFromLayout() {
		rl_rootview=(RelativeLayout) findViewById(R.id.rl_rootview);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
		tvNextStep = (TextView) findViewById(R.id.tv_NextClickButton);
		etVertifyCode = (EditText) findViewById(R.id.et_InputVerifyNumber);
		etInputCardNum=(EditText) findViewById(R.id.etInputCardNum);
		ivBack = (ImageView) findViewById(R.id.iv_BackToButton);
		tvWarn=(TextView) findViewById(R.id.tvWarn);
		tvPassswordTitle=(TextView) findViewById(R.id.tvPassswordTitle);
		rlInputCardNum=(RelativeLayout) findViewById(R.id.rlInputCardNum);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the text fires the editVerify watcher, so the next-step button falls back to its
		// disabled look each time the screen returns; this matters in set mode, where the screen
		// stays on the stack under the reset screen.
		etVertifyCode.setText("");//清空验证码输入框
	}

	@Override
	public void processUI() {
		// setWarnText and warnText both read text already present in the layout, so these calls
		// depend on findViewFromLayout having run.
		backMethodButton();
		setTitle();
		setWarnText();
		isShowBankCardNum();
		verifyingNumber();
		editVerify();
		editBankCardNum();
		commitVerifyNumber();
		warnText();
	}
	/**
	 * 是否显示银行卡编辑框
	 */
	private void isShowBankCardNum() {
		// Comparison is exact and case-sensitive; passwordType must be non-null here because
		// equals is called on it.
		if(Constants.passwordType.equals("find")){
			rlInputCardNum.setVisibility(View.VISIBLE);
		}else{
			rlInputCardNum.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置标题
	 */
	private void setTitle() {
		if(Constants.passwordType.equals("find")){
			tvPassswordTitle.setText("找回安全密码");
		}else{
			tvPassswordTitle.setText("设置安全密码");
		}
	}


	/**
	 * 提示文字末尾11个字符标红
	 */
	private void warnText() {
		// Colors the last 11 characters of the layout text. For a 30-character text the span
		// covers 19 to 30; a text shorter than 11 characters gives a negative start, and setSpan
		// then throws.
		SpannableString spannable=new SpannableString(tvWarn.getText().toString());
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_m)), tvWarn.getText().toString().length()-11, tvWarn.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvWarn.setText(spannable);
	}
	/**
	 * 提交验证码
	 */
	private void commitVerifyNumber() {
		tvNextStep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Only the character count is checked here, before trimming; "12345" or "1234567"
				// shows the popup, and the value is trimmed afterwards when it is put into the
				// request.
				if(etVertifyCode.getText().toString().length()!=6){
					centerShowPopwindow("请输入6位有效数字");
				}else{
					if(Constants.passwordType.equals("find")){
						findPassword();
					}else{
						setPassword();
					}
				}
			}
		});
	}
	/**
	 * 验证码跳转
	 */
	private void setPassword() {
		// The second constructor argument is 0 here and 1 in findPassword; apart from cardNumber
		// this is the only difference in how the two requests are built.
		CapitalAccountPasswordVerifyCodeRequestFilter filter = new CapitalAccountPasswordVerifyCodeRequestFilter(CapitalAccountGetVetifyCodeActivity.this, 0);
		filter.capitalAccountPasswordVerifyCodeRequestBean.paras.phone = SharedPreferencesUtil.getStringValue(CapitalAccountGetVetifyCodeActivity.this, Constants.spXmlName, "UserMobile");
		filter.capitalAccountPasswordVerifyCodeRequestBean.paras.code = etVertifyCode.getText().toString().trim();
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.isNeedEncrypt = true;
		filter.upLoaddingJson(filter.capitalAccountPasswordVerifyCodeRequestBean);
		filter.offerErrorParams(rl_rootview);
		filter.setDebug(false);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountPasswordVerifyCode>() {
			@Override
			public void onSuccess(CapitalAccountPasswordVerifyCode result) {
				// respCode is parsed with Integer.parseInt, so a non-numeric value throws; a
				// numeric code not listed, such as 7, shows nothing. In this mode the activity is
				// not finished after starting the reset screen.
				if(Integer.parseInt(result.respCode)==0){//验证成功
					Intent intent=new Intent(CapitalAccountGetVetifyCodeActivity.this, CapitalAccountResetPasswordActivity.class);
					startActivity(intent);
				}else if(Integer.parseInt(result.respCode)==1){//验证码错误
					centerShowPopwindow("验证码不正确");
				}else if(Integer.parseInt(result.respCode)==2003){//验证失败
					centerShowPopwindow("验证失败请重试");
				}else if(Integer.parseInt(result.respCode)==2004){//卡号错误
					centerShowPopwindow("银行卡号与绑定的银行卡不一致");
				}else if(Integer.parseInt(result.respCode)==2005){//没绑定
					centerShowPopwindow("没有绑定银行卡");
				}else if(Integer.parseInt(result.respCode)==2006){//验证失败
					centerShowPopwindow("验证失败请重试");
				}
			}
			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Every transport failure shows the same wrong-code message, whatever failedType
				// is.
				centerShowPopwindow("验证码错误，请重试");
			}
		});
	}
	/**
	 * 找回密码
	 */
	private void findPassword() {
		CapitalAccountPasswordVerifyCodeRequestFilter filter = new CapitalAccountPasswordVerifyCodeRequestFilter(CapitalAccountGetVetifyCodeActivity.this, 1);
		filter.capitalAccountPasswordVerifyCodeRequestBean.paras.phone = SharedPreferencesUtil.getStringValue(CapitalAccountGetVetifyCodeActivity.this, Constants.spXmlName, "UserMobile");
		filter.capitalAccountPasswordVerifyCodeRequestBean.paras.code = etVertifyCode.getText().toString().trim();
		// The card number is sent only in find mode, where the card field is visible.
		filter.capitalAccountPasswordVerifyCodeRequestBean.paras.cardNumber = etInputCardNum.getText().toString().trim();
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.isNeedEncrypt = true;
		filter.upLoaddingJson(filter.capitalAccountPasswordVerifyCodeRequestBean);
		filter.offerErrorParams(rl_rootview);
		filter.setDebug(false);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountPasswordVerifyCode>() {
			@Override
			public void onSuccess(CapitalAccountPasswordVerifyCode result) {
				if(Integer.parseInt(result.respCode)==0){//验证成功
					Intent intent=new Intent(CapitalAccountGetVetifyCodeActivity.this, CapitalAccountResetPasswordActivity.class);
					startActivity(intent);
					// In find mode the verification screen is removed, so back from the reset
					// screen skips it.
					finish();//验证成功，finish当前页面
				}else if(Integer.parseInt(result.respCode)==1){//验证码错误
					centerShowPopwindow("验证码不正确");
				}else if(Integer.parseInt(result.respCode)==2003){//验证失败
					centerShowPopwindow("验证失败请重试");
				}else if(Integer.parseInt(result.respCode)==2004){//卡号错误
					centerShowPopwindow("银行卡号与绑定的银行卡不一致");
				}else if(Integer.parseInt(result.respCode)==2005){//没绑定
					centerShowPopwindow("没有绑定银行卡");
				}else if(Integer.parseInt(result.respCode)==2006){//验证失败
					centerShowPopwindow("验证失败请重试");
				}
			}
			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				centerShowPopwindow("验证码错误，请重试");
			}
		});
	}
	/**
	 * 银行卡号编辑
	 */
	private void editBankCardNum() {
		etInputCardNum.addTextChangedListener(new TextWatcher() {//判断输入框是否有输入，若无则不能点击
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The button is first put in its enabled look, then switched back to the disabled
				// look if a required field is empty. setEnabled stays true; only clickable and the
				// drawable change.
				tvNextStep.setEnabled(true);
				tvNextStep.setClickable(true);
				tvNextStep.setTextColor(getResources().getColor(R.color.white));
				tvNextStep.setBackgroundResource(R.drawable.confirm_btn_selector);
				// In find mode both fields must be non-empty. For example, card "6222" with an
				// empty code leaves the button unclickable. editVerify applies the same rule, so
				// the field edited last decides the state.
				if(Constants.passwordType.equals("find")){
					if(etInputCardNum.getText().toString().length()<=0||etVertifyCode.getText().toString().length()<=0){
						tvNextStep.setClickable(false);
						tvNextStep.setTextColor(getResources().getColor(R.color.white));
						tvNextStep.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
					}
				}else{
					if(etInputCardNum.getText().toString().length()<=0){
						tvNextStep.setClickable(false);
						tvNextStep.setTextColor(getResources().getColor(R.color.white));
						tvNextStep.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
					}	
				}
			}
		});
	}
	/**
	 * 验证码编辑
	 */
	private void editVerify() {
		etVertifyCode.addTextChangedListener(new TextWatcher() {//判断输入框是否有输入，若无则不能点击
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Same pattern as the card watcher. Outside find mode only the code field is
				// checked, so any typed code makes the button clickable.
				tvNextStep.setEnabled(true);
				tvNextStep.setClickable(true);
				tvNextStep.setTextColor(getResources().getColor(R.color.white));
				tvNextStep.setBackgroundResource(R.drawable.confirm_btn_selector);
				if(Constants.passwordType.equals("find")){
				if(etInputCardNum.getText().toString().length()<=0||etVertifyCode.getText().toString().length()<=0){
					tvNextStep.setClickable(false);
					tvNextStep.setTextColor(getResources().getColor(R.color.white));
					tvNextStep.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
				}
				}else{
					if(etVertifyCode.getText().toString().length()<=0){
						tvNextStep.setClickable(false);
						tvNextStep.setTextColor(getResources().getColor(R.color.white));
						tvNextStep.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
					}	
				}
			}
		});
	}
	/**
	 * 获取验证码
	 */
	private void verifyingNumber() {
		timer_Button.setOnStandByText("获取验证码");
		timer_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The button stays disabled while the request is in flight, which blocks repeated
				// sends; every result branch below turns it back on.
				timer_Button.setEnabled(false);
				CapitalAccountPasswordSendVerifyRequestFilter filter = new CapitalAccountPasswordSendVerifyRequestFilter(CapitalAccountGetVetifyCodeActivity.this);
				filter.capitalAccountPasswordSendVerifyRequestBean.paras.phone = SharedPreferencesUtil.getStringValue(CapitalAccountGetVetifyCodeActivity.this, Constants.spXmlName, "UserMobile");
				filter.isNeedLoaddingLayout = true;
				filter.isTransparence = true;
				filter.isNeedEncrypt = true;
				filter.offerErrorParams(rl_rootview);
				filter.upLoaddingJson(filter.capitalAccountPasswordSendVerifyRequestBean);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountPasswordSendVerify>() {
					@Override
					public void onSuccess(CapitalAccountPasswordSendVerify result) {
						// respCode is parsed as an integer, so a non-numeric value throws before
						// any branch re-enables the button.
						switch (Integer.parseInt(result.respCode)) {
						case 0:	// 发送成功
							timer_Button.setEnabled(true);
							// endTime stops any running countdown before the button is
							// reconfigured; show and then startTime restart it. The same sequence
							// runs in onFailed, but with -5000 as the first show argument.
							timer_Button.isNeedColorful = true;
							timer_Button.endTime();
							timer_Button.setOnTickTextColor(getResources().getColor(R.color.text_black))
							.setOnStandByTextColor(getResources().getColor(R.color.zg_green))
							.setOnTickText("s后重新获取").setOnTickBackground(getResources().getDrawable(R.drawable.verification_bg_d))
							.setStandByBackground(getResources().getDrawable(R.drawable.verification_bg_n))
							.show(60000, 1000, true);
							timer_Button.startTime();
							centerShowPopwindow("短信已发送");
							break;
							// 一分钟内不能再次发送验证码
						case 1:
							timer_Button.setEnabled(true);
							centerShowPopwindow("一分钟只能获取一次");
							break;
							// 系统异常,请稍后重试
						case -1:
							timer_Button.setEnabled(true);
							centerShowPopwindow("系统异常,请稍后重试");
							break;
						case 11:// 当日验证码次数已满
							timer_Button.setEnabled(true);
							// The daily-limit case uses the dialog with a confirm button rather
							// than the auto-dismissing popup.
							dialog("一天只能发送10次验证码");
							break;
						default:
							timer_Button.setEnabled(true);
							// Unknown codes show the server message as a toast, or a generic
							// system-error text when the message is empty.
							if (!TextUtils.isEmpty(result.message)) {
								ToastUtils.showToast(CapitalAccountGetVetifyCodeActivity.this,result.message);
							} else {
								ToastUtils.showToast(CapitalAccountGetVetifyCodeActivity.this,"系统异常,请稍后重试");
							}
							break;
						}
					}
					@Override
					public void onFailed(View errorLayout, RequestError serverError, int failedType) {
						//请求失败，重置倒计时按钮
						centerShowPopwindow("您的网络异常，请稍后重试");
						timer_Button.setEnabled(true);
						timer_Button.isNeedColorful = true;
						timer_Button.endTime();
						timer_Button.setOnTickText("s后重新获取").setOnTickTextColor(getResources().getColor(R.color.text_black))
						.setOnStandByTextColor(getResources().getColor(R.color.zg_green))
						.setOnTickBackground(getResources().getDrawable(R.drawable.verification_bg_d))
						.setStandByBackground(getResources().getDrawable(R.drawable.verification_bg_n))
						.show(-5000, 1000, true);
						timer_Button.startTime();
					}
				});
			}
		});

	}
	/**
	 * 显示中间四位隐藏的手机号
	 */
	private void setWarnText() {
		// The number must hold at least 7 characters, or substring throws; a null value throws as
		// well.
		String phone= SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserMobile);
		// Keeps the first three characters and everything from index 7, so "13812345678" becomes
		// "138****5678".
		String remainText=phone.substring(0, 3)+ "****" + phone.substring(7,phone.length());
		// The masked number is appended to whatever prefix text the layout already gives tvPhone.
		tvPhone.setText(tvPhone.getText().toString()+remainText);
	}
	/**
	 * 标题的返回按钮
	 */
	private void backMethodButton() {
		// The title back arrow behaves like the hardware back key and only finishes the screen.
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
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
		// Stops the countdown so its ticks stop updating a destroyed screen.
		timer_Button.endTime();
	}
	/**
	 * Closes the keyboard and any open dialog, including the daily-limit one, then shows the
	 * message in the simple popup layout and schedules its dismissal after
	 * CenterAlertViewUtil.defaultDissmissTime.
	 */
	@SuppressWarnings("deprecation")
	private void centerShowPopwindow(String string){
		closeKeybord(tvNextStep);
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
		int x= getResources().getDimensionPixelOffset(R.dimen.x550);
		int y=getResources().getDimensionPixelOffset(R.dimen.y120);
		CenterAlertViewUtil.setDiaglogSize(x,y);
		((TextView)CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(string);
        // Clearing pending callbacks first means an older timer cannot close a newer message
        // early, so each popup gets its full display time.
        mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		},CenterAlertViewUtil.defaultDissmissTime);
	}


	/**
	 * Uses the window token of the given view, here the next-step button; hiding does nothing if
	 * the input method service is unavailable.
	 */
	private void closeKeybord(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
