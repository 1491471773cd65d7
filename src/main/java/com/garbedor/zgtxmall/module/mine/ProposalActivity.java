/*
 * Collects a feedback text, shows its live length against 200, checks that it is not blank and
 * that every character matches a whitelist pattern, then sends it with the stored login account
 * through FeedBackRequestFilter. Popups go through CenterAlertViewUtil, and InputHandler closes
 * them after a delay; after a successful submit it also closes the page. The same handler receives
 * resize messages from the ResizeLayout and hides or shows the title bar. A new intent carrying
 * "judgeJump" asks the user whether to leave for QuoteOrderActivity. While this screen exists,
 * Constants.cannotJumpActivity holds its class name.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgePhoneResolution;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.ResizeLayout;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.network.javabean.FeedBack;
import com.garbedor.zgtxmall.network.requestfilter.FeedBackRequestFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 *
 */
public class ProposalActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etProposal;
	private TextView tvProposalLength;
	private TextView tvSubmit;
	private FeedBackRequestFilter feedBackRequestFilter;
	private ResizeLayout rlBaseLayout;
	private static final int SMALLER = 2;
	private static final int BIGGER = 1;
	private static final int MSG_RESIZE = 1;
	/**
	 * Serves two roles: it handles MSG_RESIZE messages and runs the delayed popup-dismiss
	 * runnables. centerShowPopwindow clears all of its pending callbacks and messages, so a queued
	 * resize message is dropped too.
	 */
	private InputHandler mHandler = new InputHandler();
	private static final int HEIGHT_THREADHOLD = 30;
	private RelativeLayout rlTitle;
	private boolean submitStatus = true;
	private boolean edittextState = false;
	private Intent intent;
	private String pushInquiryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proposal);
		Log.i("fan", "onCreate");
		// Holds this class name in a shared static field, and onDestroy resets it to "", so the
		// name is present only while this activity exists.
		Constants.cannotJumpActivity = getClass().getName();
		getDataFromOtherComponent();
		// Views must be looked up before processUI, which attaches listeners to them and would
		// otherwise hit null fields.
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	public void getDataFromOtherComponent() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		// Only the first press finishes the page (repeat count 0); held-key repeats fall through
		// to super. Unlike ivBack, this path does not open HomeActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				finish();
				eventConsumed = true;
			}
		}
		if (eventConsumed) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void findViewFromLayout() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		etProposal = (EditText) findViewById(R.id.etProposal);
		tvProposalLength = (TextView) findViewById(R.id.tvProposalLength);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		rlBaseLayout = (ResizeLayout) findViewById(R.id.rlBaseLayout);
		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
	}

	public void processUI() {
		processBaseLayout();
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Sets the home fragment index before starting. CLEAR_TOP together with SINGLE_TOP
				// reuses an existing HomeActivity on the stack, delivering the intent through its
				// onNewIntent instead of creating a new one.
				Constants.homeActivityCurrentFragment = 1;
				Intent intent = new Intent(ProposalActivity.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		etProposal.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the whole field, not the changed span; typing "abc" shows "(3/200)". The
				// 200 figure is only displayed and is not enforced here.
				tvProposalLength.setText("("
						+ etProposal.getText().toString().length() + "/200)");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The keyboard is hidden on every tap, whether or not validation passes.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
				// The trim is used only for the blank check, so spaces-only text counts as empty.
				// The untrimmed text is what gets matched and sent.
				if(etProposal.getText().toString().trim().length()>0){
						// 判断是否有特殊字符
						Pattern pattern = Pattern
								.compile("^[\u4e00-\u9fa5,\u3000-\u301e,\ufe10-\ufe19,\ufe30-\ufe44,\ufe50-\ufe6b,\uff01-\uffee,\\u0020,a-z,A-Z,0-9,\\-,\\/,\\|,\\$,\\+,\\%,\\&,\\',\\(,\\),\\*,\\x20-\\x2f,\\x3a-\\x40,\\x5b-\\x60,\\x7b-\\x7e,\\x80-\\xff,\u3000-\u3002,\u300a,\u300b,\u300e-\u3011,\u2014,\u2018,\u2019,\u201c,\u201d,\u2026,\u203b,\u25ce,\uff01-\uff5e,\uffe5]+$");
						// matches() requires the entire text, one or more characters, to fall
						// within the listed classes. A single character outside them rejects the
						// whole submission with a popup.
						Matcher matcher = pattern.matcher(etProposal.getText()
								.toString());
						if (matcher.matches()) {
							MobStatistics("feedbackPage_submit_click");
							// Sending is asynchronous; the outcome arrives in the sendRequest
							// callback inside upLoadToServer.
							upLoadToServer();
							tvSubmit.setClickable(true);
						} else {
							centerShowPopwindow("不能含有特殊字符",false,1);
						}
				}else{
					centerShowPopwindow("内容不能为空",false,0);
				}
				
			}
		});
		processEdittext();
	}
	/*
	 * 友盟事件统计
	 */
	private void MobStatistics(String eventId){
		MobclickAgent.onEvent(ProposalActivity.this, eventId);
	}
	/**
	 * 处理监听editext
	 */
	private void processEdittext() {
		etProposal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				edittextState = hasFocus;
			}
		});
	}

	private void upLoadToServer() {
		// A fresh filter and request bean are built on each submit; tokenId is copied from a
		// static field of the filter class.
		feedBackRequestFilter = new FeedBackRequestFilter(this);
		feedBackRequestFilter.feedBackRequestBean.tokenId = FeedBackRequestFilter.tokenId;
		feedBackRequestFilter.feedBackRequestBean.paras.feedbackContent = etProposal
				.getText().toString();
		// Whatever value shared preferences return for the login-user key is sent as loginAccount.
		String loginUser = SharedPreferencesUtil.getStringValue(this,Constants.spXmlName, Constants.spLoginUser);
		feedBackRequestFilter.feedBackRequestBean.paras.loginAccount = loginUser;
		feedBackRequestFilter.feedBackRequestBean.paras.feedbackType = "APP诸葛商城";
				feedBackRequestFilter.isNeedLoaddingLayout = true;
				// The bean is serialised before sending, so any field set after this line would
				// not reach the request body.
				feedBackRequestFilter
						.upLoaddingJson(feedBackRequestFilter.feedBackRequestBean);
				feedBackRequestFilter.setDebug(false);
				feedBackRequestFilter.offerErrorParams(rlBaseLayout);
				feedBackRequestFilter
						.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<FeedBack>() {

							@Override
							public void onSuccess(FeedBack result) {
								// Gateway-level errors are separated from business replies. Error
								// code "2002" clears the stored login flag, opens LoginActivity
								// and closes this page; any other gateway error is only logged.
								if (feedBackRequestFilter.isResponseError) {
									if (feedBackRequestFilter.requestError.errCode
											.equals("2002")) {
										Intent intent = new Intent(
												ProposalActivity.this,
												LoginActivity.class);
										SharedPreferencesUtil.setBooleanValue(
												ProposalActivity.this,
												Constants.spXmlName,
												Constants.spLoginStatus, false);
										startActivity(intent);
										overridePendingTransition(
												R.anim.login_fade_in,
												R.anim.fade_in);
										finish();
									}
									Log.i("网关错误",
											feedBackRequestFilter.requestError.mess);
								} else {
									// Only respCode "0" shows the success popup, with
									// finishAfterAlert true so the page closes after the delay.
									// Other codes are only logged and the user sees nothing.
									if (result.respCode.equals("0")) {
										centerShowPopwindow("提交成功",true,0);
									}
									Log.i("反馈", result.respCode + " | "
											+ result.message);
								}
							}

							// Network failures get no handling here beyond whatever the filter
							// does with the error layout given to offerErrorParams.
							@Override
							public void onFailed(View errorLayout,
									RequestError serverError, int failedType) {
							}
						});

	}
	
	/**
	 * 中间自定义提示框
	 * @param content 提示内容
	 * @param finishAfterAlert true时提示结束后关闭页面
	 * @param errorType 未使用
	 */
	private void centerShowPopwindow(String content,final boolean finishAfterAlert,int errorType) {
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple,true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(
				R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvPopContent.setText(content);
		// Cancelling everything first means only the latest popup's timer runs. For example, after
		// two quick invalid submits, the first timer is removed and the dialog closes once,
		// defaultDissmissTime after the second.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The activity is finished before the dialog is dismissed; both happen in the same
				// runnable.
				if (finishAfterAlert) {
					finish();
				}
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	// 处理键盘
	private void processBaseLayout() {
		processResizeLayout();
		// Any touch on the base layout hides the keyboard. Returning false lets the event continue
		// to normal handling.
		rlBaseLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
				return false;
			}
		});
	}

	public void processUIByNet() {

	}

	private void processResizeLayout() {
		rlBaseLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Equal heights count as BIGGER; only a strictly smaller height gives SMALLER. For
				// example, h=1200 with oldh=1800 sends arg1=2.
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}
	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {  
	    VdsAgent.onNewIntent(this, intent);
	    super.onNewIntent(intent);  
	      Log.i("fan","onnewintent");
	    // Only acts when a "judgeJump" extra is present, whatever its value. pushInquiryId is kept
	    // in a field so the leave listener can forward it.
	    Bundle bundle=intent.getExtras();
		if (bundle!=null) {
			String judgeJump=bundle.getString("judgeJump");
			if (judgeJump!=null) {
				pushInquiryId = bundle.getString("pushInquiryId");
				// The first click listener only closes the dialog. The second closes it, opens
				// QuoteOrderActivity with pushInquiryId and finishes this page.
				CustomAlarmView.showDialog(this, "", "现在离开，您编辑的信息会丢失哦", new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						CenterAlertViewUtil.dimissDiaglog();
					}
				}, new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						CenterAlertViewUtil.dimissDiaglog();
						Intent intent = new Intent(ProposalActivity.this,QuoteOrderActivity.class);
						intent.putExtra("pushInquiryId", pushInquiryId);
						startActivity(intent);
						finish();
					}
				}, "确定离开", "继续编辑", 0, 0, 0);
			}
		}
	} 
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("fan","onResume");
	}
	/**
	 * Built without a looper argument when the activity is constructed, so it runs on the main
	 * thread. The title bar is hidden when the layout shrinks and restored when it grows, but only
	 * when JudgePhoneResolution.judgePhone returns true.
	 */
	class InputHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 == BIGGER) {
					
					if(JudgePhoneResolution.judgePhone(ProposalActivity.this)){
						rlTitle.setVisibility(View.VISIBLE);
					}
				} else {

					if (JudgePhoneResolution.judgePhone(ProposalActivity.this)) {
						rlTitle.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the name set in onCreate.
		Constants.cannotJumpActivity = "";
	}
}
