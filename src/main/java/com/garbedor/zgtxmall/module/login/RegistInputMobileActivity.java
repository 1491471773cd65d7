/*
 * Runs the first registration step: the user types a mobile number, which is checked locally,
 * saved to shared preferences and sent as an encrypted register request, and the numeric respCode
 * in the reply picks the next screen or a short popup message. onCreate calls the BaseActivity
 * hooks in a fixed order, so the views are found before processUI attaches listeners to them. One
 * Handler serves both the auto-closing popup and the delayed return to LoginActivity. The back
 * icon, the hardware back key and some server replies all end by opening LoginActivity with the
 * same slide animation.
 */
package com.garbedor.zgtxmall.module.login;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.PhoneRegister;
import com.garbedor.zgtxmall.network.requestfilter.PhoneRegisterRequestFilter;

public class RegistInputMobileActivity extends BaseActivity {
	private ImageView iv_back;
	private EditText et_phone;
	private ImageView iv_clear;

	/**
	 * Assigned only when the server answers respCode 0, just before the password screen is
	 * started.
	 */
	private Intent intent; 
	private TextView tv_next;

	// 顶级布局
	private RelativeLayout rlBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	/**
	 * Hides the keyboard, closes any popup already open, builds a new fixed-size one showing
	 * content, and schedules it to close 1500 ms later.
	 */
	private void centerShowPopwindow(String content) {
		closeKeybord(tv_next);
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this,R.layout.item_popupwindow_simple,true);
		CenterAlertViewUtil.setDiaglogSize(getResources()
				.getDimensionPixelOffset(R.dimen.x500), getResources()
				.getDimensionPixelOffset(R.dimen.y120));
		TextView tvContent = (TextView)CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvContent.setText(content);
		// Clears every pending task on mHandler, including a queued jump to login, so only the
		// newest popup timer is left running.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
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
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		tv_next = (TextView) findViewById(R.id.tv_next);
		rlBase = (RelativeLayout)findViewById(R.id.rlBase);
	}

	@Override
	public void processUI() {
		backMethod();
		clearMethod();
		nextMethod();
		phoneChangeListener();
	}

	private void nextMethod() {
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Read untrimmed and saved before any check, so empty or invalid input still
				// overwrites the stored mobile; this raw value is also what gets passed on to the
				// password screen.
				String phoneone = et_phone.getText().toString();
				SharedPreferencesUtil.setStringValue(
						RegistInputMobileActivity.this, Constants.spXmlName,
						Constants.spUserMobile, phoneone);
				closeKeybord(tv_next);
				MobUtil.MobStatistics(RegistInputMobileActivity.this, 0, "click_findPassword_uploadValidCode ", 0);
				// Only an exactly empty field is caught here; whitespace-only text goes on to the
				// isMobileNum check.
				if("".equals(et_phone.getText().toString())){
					centerShowPopwindow("请输入手机号码");
					return;
				}
				if(!JudgeNumberLegal.isMobileNum(et_phone.getText()
						.toString())) {
					centerShowPopwindow("请输入正确的电话号码");
					return;
				}

				MobUtil.MobStatistics(RegistInputMobileActivity.this, 0, "nextStep_Register", 0);
				PhoneRegisterRequestFilter filter = new PhoneRegisterRequestFilter(RegistInputMobileActivity.this);
				// The trimmed number is written to both mobile fields of the request bean, so the
				// server can get a value without the spaces that phoneone may still have.
				final String phone = et_phone.getText().toString().trim();
				filter.phoneRegisterRequestBean.mobile = phone;
				filter.phoneRegisterRequestBean.paras.mobile = phone;
				filter.isNeedLoaddingLayout = true;
				filter.isNeedNoNetLayout = true;
				filter.isTransparence = true;
				filter.offerErrorParams(rlBase);

				filter.isNeedEncrypt = true;
				filter.upLoaddingJson(filter.phoneRegisterRequestBean);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PhoneRegister>() {
					@Override
					public void onSuccess(PhoneRegister inData) {
						// respCode is parsed in every branch, so a non-numeric code throws
						// NumberFormatException, and codes outside 0 to 7 change nothing on
						// screen. For example, "2" shows the already-registered popup and then
						// returns to login after 1500 ms.
						if (Integer.parseInt(inData.respCode) == 0) {
							// Stores the registration protocol URL for later screens, then passes
							// the number under the key "phone" to RegistSetPasswordActivity.
							SharedPreferencesUtil.setStringValue(RegistInputMobileActivity.this, Constants.spXmlName, Constants.UserRegisterUrl, inData.regProtocolUrl);
							intent = new Intent(
									RegistInputMobileActivity.this,
									RegistSetPasswordActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("phone", phoneone);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						} else if (Integer.parseInt(inData.respCode) == 1) {
							// Code 1 stores the returned userId and goes to company registration
							// instead of the password screen.
							SharedPreferencesUtil.setStringValue(RegistInputMobileActivity.this, Constants.spXmlName, Constants.spUserId, inData.userId);
							Intent toBusinessCompany = new Intent(RegistInputMobileActivity.this,CompanyRegisterActivity.class);
							startActivity(toBusinessCompany);
							finish();
						} else if (Integer.parseInt(inData.respCode) == 2) {
							centerShowPopwindow("手机号已存在，请登录");
							// Posted after centerShowPopwindow on purpose: that method clears
							// mHandler, so posting first would cancel this redirect.
							mHandler.postDelayed(runnable, 1500);
						} else if (Integer.parseInt(inData.respCode) == 3) {
							centerShowPopwindow("非修理厂用户，请重新输入");
						} else if (Integer.parseInt(inData.respCode) == 4) {
							centerShowPopwindow("修理厂账户正在审核中，请登录");
							mHandler.postDelayed(runnable, 1500);
						} else if (Integer.parseInt(inData.respCode) == 5) {
							centerShowPopwindow("修理厂账户审核失败，请登录");
							mHandler.postDelayed(runnable, 1500);
						} else if (Integer.parseInt(inData.respCode) == 6) {
							centerShowPopwindow("手机号码不能为空");
						} else if (Integer.parseInt(inData.respCode) == 7) {
							centerShowPopwindow("用户注册信息失败");
						}
					}

					// Nothing is handled here; any failure display depends on the loading,
					// no-network and error-layout options set on the filter.
					@Override
					public void onFailed(View failedLayout, RequestError requestError, int errType) {
					}
				});
			}
		});
	}

	private void clearMethod() {
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(et_phone.getText().toString()!=null) {
					et_phone.setText("");
				}
			}
		});
	}

	private void phoneChangeListener() {
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// An empty field hides the clear icon and greys out and disables the next button;
				// any text shows the icon.
				if (et_phone.getText().toString().length() > 0) {
					iv_clear.setVisibility(View.VISIBLE);
				} else {
					iv_clear.setVisibility(View.GONE);
					tv_next.setTextColor(getResources().getColor(R.color.text_m));
					tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
					tv_next.setEnabled(false);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged for each edit and re-enables the
				// button. For empty text it then only makes it unclickable, so the button ends up
				// enabled but not clickable.
				tv_next.setEnabled(true);
				tv_next.setClickable(true);
				tv_next.setTextColor(getResources().getColor(R.color.white));
				tv_next.setBackgroundResource(R.drawable.confirm_btn_selector);
				if (et_phone.getText().toString().length() <= 0) {
					{
						tv_next.setClickable(false);
						tv_next.setTextColor(getResources().getColor(R.color.text_m));
						tv_next.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
					}
				}
			}
		});
	}

	private void backMethod() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(RegistInputMobileActivity.this, 0, "back_Register", 0);
				// Logs the back event, then reopens login rather than just finishing this screen.
				Intent i=new Intent(RegistInputMobileActivity.this,LoginActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.login_in_left, R.anim.login_out_left);
			}
		});
	}

	@Override
	public void processUIByNet() {
	}

	/**
	 * Uses the given view's window token; if the input service is unavailable, nothing happens.
	 */
	public void closeKeybord(View view) {
		InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		if (imm != null){
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press is handled (repeat count 0); repeats from a held key fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			Intent i=new Intent(RegistInputMobileActivity.this,LoginActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.login_in_left, R.anim.login_out_left);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main looper and its tasks run on the UI thread.
	 */
	Handler mHandler = new Handler();
	/**
	 * Shared by respCodes 2, 4 and 5 to send the user to login once their popup has been shown.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Intent toLogin = new Intent(RegistInputMobileActivity.this, LoginActivity.class);
			startActivity(toLogin);
			finish();
			overridePendingTransition(R.anim.login_in_left, R.anim.login_out_left);
		}
	};
}
