/*
 * Settings screen for the user's personal centre: it shows the app version and starts an update
 * check, shows and changes the push-notification switch, dials customer service, and logs the user
 * out. onCreate binds the views first and then processUI wires up the listeners. processUI also
 * reads the login state once into isLogin, which the push switch and the logout button depend on
 * later. The push switch starts from a stored preference combined with the push SDK's enabled
 * state, and a toggle made while logged in sends a setting request whose success writes back to
 * that same preference. All pop-ups go through CenterAlertViewUtil, and the shared handler
 * dismisses the timed ones.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.example.ConfigUtil;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.AcquireIcon;
import com.garbedor.zgtxmall.common.util.CallServiceUtil;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UpdateVersion;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.updateutil.CurrentVersion;
import com.garbedor.zgtxmall.common.view.UISwitchButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.PushMessageQuery;
import com.garbedor.zgtxmall.network.javabean.PushMessageSetting;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageQueryRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageSettingRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

import java.io.File;

/**
 * 个人中心的设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		UpdateVersion.OnCheckVersionFinishListener {
	private View rootView;
	private Context mContext;
	private RelativeLayout rlVersion, rlServicePhone;
	private TextView tvVersion, tvFindVersion, tvQuitLogin;
	private ImageView backBtn, ivVersionWarn;
	private UISwitchButton ssPush;
	private PushMessageQueryRequestFilter pushRequestFilter;
	private PushMessageSettingRequestFilter pushSettingrequestFilter;
	private View alertView;
	/**
	 * Login state captured once in processUI; unlike the logout button's visibility, it is not
	 * re-read in onResume.
	 */
	private boolean isLogin;
	/**
	 * Raised around the initial setChecked calls in processPushMessage; while it is true the
	 * switch listener only echoes the state and sends no request.
	 */
	public boolean isInitSetting = false;
	/**
	 * One handler shared by both timed pop-ups; each pop-up clears all pending callbacks before
	 * scheduling its own dismissal, so only the newest timer survives.
	 */
	private Handler handler = new Handler();

	/**
	 * Starts this screen from any Context without extras; everything shown is read from UserUtil,
	 * preferences and Constants.
	 */
	public static void openActivity(Context context) {
		Intent i = new Intent(context, SettingActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		// Views must be bound before processUI, which dereferences them when attaching listeners.
		findViewFromLayout();
		processUI();
	}

	@Override
	public void getDataFromOtherComponent() {

	}

	@Override
	public void findViewFromLayout() {
		rootView = findViewById(R.id.root_setting);
		backBtn = (ImageView) findViewById(R.id.ivBack);
		ssPush = (UISwitchButton) findViewById(R.id.ssPush);
		rlVersion = (RelativeLayout) findViewById(R.id.rlVersion);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvFindVersion = (TextView) findViewById(R.id.tvFindVersion);
		ivVersionWarn = (ImageView) findViewById(R.id.ivVersionWarn);
		tvQuitLogin = (TextView) findViewById(R.id.tvQuitLogin);
		rlServicePhone = (RelativeLayout) findViewById(R.id.rlServicePhone);
	}

	@Override
	public void processUI() {
		rlVersion.setOnClickListener(this);
		// Read before processPushMessage, which branches on this value.
		isLogin = UserUtil.isLogin();
		tvVersion.setText("当前版本: V" + CurrentVersion.getVerName(this));
		processPushMessage();
		processServicePhone();
		tvQuitLogin.setOnClickListener(this);
		backBtn.setOnClickListener(new View.OnClickListener() {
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

	private void processServicePhone() {
		rlServicePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(SettingActivity.this, 0,
						"minePage_phone_click", 0);
				CallServiceUtil.callService(SettingActivity.this, rootView);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume, so the logout button appears or hides if the login state
		// changed while this screen was in the background.
		if (UserUtil.isLogin()) {
			tvQuitLogin.setVisibility(View.VISIBLE);
		} else {
			tvQuitLogin.setVisibility(View.GONE);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rlVersion:
			// Records that the user opened the version row, so setOnCheckVersionFinish will not
			// show the warning icon again; the broadcast carries hasNewVersion as the string
			// "false".
			Constants.isClickUpdateVersion = true;
			ivVersionWarn.setVisibility(View.GONE);
			Intent i = new Intent("com.garbedor.zgtxmall.module.homepage.User_action");
			i.putExtra("hasNewVersion", "false");
			SettingActivity.this.sendBroadcast(i);
			Constants.isFirstAskNewVersion = false;
			MobUtil.MobStatistics(this, 0, "minePage_updateAPP_click", 0);
			// With a connection the update check runs with type 2; without one, a timed pop-up
			// reports the poor network instead.
			if (ConfigUtil.netScanner.canConnectedNet) {
				checkVersion(2);
			} else {
				noUpdatePopwindow("您当前网络不佳，请稍后重试");
			}
			break;
		case R.id.tvQuitLogin:
			// When the snapshot says not logged in, the button is just made unclickable and no
			// confirmation dialog opens.
			if (!isLogin) {
				tvQuitLogin.setClickable(false);
			} else {
				MobStatistics("click_mine_quitLogin");
				dialog("确定退出登录？");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the confirmation dialog from the alert layout, sizes it from dimension resources,
	 * then fills it through initAlertView; unlike the timed pop-ups, nothing schedules its
	 * dismissal.
	 */
	private void dialog(String content) {
		CenterAlertViewUtil.createView(SettingActivity.this,
				R.layout.item_alert_phone_m, false);
		WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize((int) getResources().getDimension(R.dimen.x542), (int) getResources().getDimension(R.dimen.y216));
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(content);
	}

	/**
	 * Requires alertView to have been set by dialog; it looks up the message, no and yes views
	 * inside it.
	 */
	private void initAlertView(String content) {
		TextView tvPhoneCenter = (TextView) alertView
				.findViewById(R.id.tvPhoneCenter);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		tvPhoneCenter.setBackground(getResources().getDrawable(R.drawable.white_radius_button_topleftright));
		tvPhoneCenter.setText(content);
		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobStatistics("click_mine_quitLogin_cancel");
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Global flags that other screens read after logout, set here to 0, 1 and true
				// before the stored login data is cleared.
				Constants.orderFragment = 0;
				Constants.judgeToHomeFragment = 1;
				Constants.QuitLoginToHome = true;
				MobStatistics("click_mine_quitLogin_confirm");
				CenterAlertViewUtil.dimissDiaglog();
				// Stored login data is cleared first, then the cached avatar file
				// ALBUM_PATH/Userprofile.jpg is deleted if it exists.
				ZgMallApplicationLike.quitLoginDeleteSharePreference(SettingActivity.this);
				// 去掉头像
				String path = AcquireIcon.ALBUM_PATH + "/"
						+ "Userprofile" + ".jpg";
				File mFile = new File(path);
				if (mFile.exists()) {
					mFile.delete();
				}
				((Activity) mContext).overridePendingTransition(
						R.anim.login_fade_in, 0);
				// Tells the home page that the login state changed; finish then closes this screen
				// with the fade-in transition set just above.
				Constants.loginStateChangeForHomePage = 1;
				finish();
			}

		});
	}

	/**
	 * Constructing UpdateVersion starts the check; this activity is passed as the listener, so the
	 * result arrives in setOnCheckVersionFinish.
	 */
	private void checkVersion(int type) {
		new UpdateVersion(this, type, this);
	}

	private void noUpdatePopwindow(String text) {
		CenterAlertViewUtil.createView(SettingActivity.this, R.layout.overide_login_no_net, true);
		CenterAlertViewUtil.setDiaglogSize((int) getResources().getDimension(R.dimen.x542), (int) getResources().getDimension(R.dimen.y216));
		View mView = CenterAlertViewUtil.getParentView();
		TextView tvPop = (TextView) mView.findViewById(R.id.tvPopContent);
		tvPop.setText(text);
		// Cancels any dismissal still pending from an earlier pop-up so it cannot close this one
		// early.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);

	}

	/**
	 * Logged out: the switch is shown on and no listener is attached. Logged in: the server query
	 * is sent asynchronously and the stored preference is read right away, so the switch reflects
	 * the value saved by an earlier query or setting. Example: stored true and SDK enabled gives
	 * on; if either is false, the switch is off.
	 */
	private void processPushMessage() {
		if(!isLogin){
			ssPush.setChecked(true);
		}else{
			isInitSetting = true;
			queryCanPushMessage();
			boolean canPush = SharedPreferencesUtil.getBooleanValue(SettingActivity.this, Constants.spXmlName, Constants.spCanPush);
			Log.i("查询是否可以推送的结果", canPush+"");
			if (PushManager.isPushEnabled(getApplicationContext()) && canPush) {
				ssPush.setChecked(true);
			} else {
				ssPush.setChecked(false);
			}
			isInitSetting = false;
			ssPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				@Instrumented
				public void onCheckedChanged(CompoundButton isChecked_btn,
						boolean isChecked) {
					VdsAgent.onCheckedChanged(this, isChecked_btn, isChecked);
					// During initialisation the change is only echoed; no request is sent.
					if (!isLogin || isInitSetting) {
						// 未登陆不能点击按钮和初始化的时候
						ssPush.setChecked(isChecked);
					} else {
						// Sends the new state to the server; the preference and the push SDK
						// change only in pushSettingRequest's success callback.
						if (isChecked) {
							pushSettingRequest(true);
						} else {
							pushSettingRequest(false);
						}
						MobStatistics("click_mine_pushMessage");
					}
				}
			});
		}
	}

	private void MobStatistics(String eventId) {
		MobclickAgent.onEvent(this, eventId);
	}

	/**
	 * Copies appId and channelId from preferences into shared Constants fields, which
	 * pushSettingRequest reuses; the server is queried only when appId is non-null and non-empty.
	 */
	private void queryCanPushMessage() {
		Constants.appId = SharedPreferencesUtil.getStringValue(SettingActivity.this, Constants.spXmlName, Constants.spAppId);
		Constants.channelId = SharedPreferencesUtil.getStringValue(SettingActivity.this, Constants.spXmlName, Constants.spChannelId);
		if (Constants.appId != null && !Constants.appId.equals("")) {
			pushRequestFilter = new PushMessageQueryRequestFilter(this);
			pushRequestFilter.isNeedTokenIdCheck = false;
			pushRequestFilter.pushRequestBean.paras.appId = Constants.appId;
			pushRequestFilter.pushRequestBean.paras.channelId = Constants.channelId;
			pushRequestFilter.upLoaddingJson(pushRequestFilter.pushRequestBean);
			pushRequestFilter.setDebug(false);
			pushRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PushMessageQuery>() {
				@Override
				public void onSuccess(PushMessageQuery result) {
					Log.i("pushMessage", "" + result.message);
					Log.i("pushMessage能否推送结果", result.canPush+"");
					// Only a response whose respCode is not "200" updates the stored preference;
					// if that response disallows pushing and the SDK is running, the SDK is
					// stopped.
					if (!result.respCode.equals("200")) {
						// 存入是否推送到sp
						SharedPreferencesUtil.setBooleanValue(SettingActivity.this, Constants.spXmlName, Constants.spCanPush, result.canPush);
						// 是否推送消息
						if (!result.canPush) { // 服务器已经压入禁止推荐信息
							if (PushManager.isPushEnabled(getApplicationContext())) { // 判断推荐是否开启
								Log.i("push", "进行推送" + result.message);
								PushManager.stopWork(getApplicationContext());
							}
						}
					}

				}

				// Failures are ignored, leaving the stored preference and the switch unchanged.
				@Override
				public void onFailed(View errorView, RequestError errorEntry,
						int errorType) {

				}
			});
		}
	}

	/**
	 * Encodes the flag inverted: turning the switch on sends canPush=0 and turning it off sends 1.
	 * appId and channelId come from the last queryCanPushMessage, and the login user comes from
	 * preferences.
	 */
	private void pushSettingRequest(final boolean setCanPush) {
		pushSettingrequestFilter = new PushMessageSettingRequestFilter(this);
		pushSettingrequestFilter.isNeedTokenIdCheck = false;
		Log.i("setCanPUsh", setCanPush+"");
		if(setCanPush){ //1,代表false ,0 代表true
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 0;
		}else{
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 1;
		}
		pushSettingrequestFilter.pushSettingRequestBean.paras.appId = Constants.appId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.channelId = Constants.channelId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.deviceType = 3;
		String loginUser = SharedPreferencesUtil.getStringValue(SettingActivity.this, Constants.spXmlName, Constants.spLoginUser);
		pushSettingrequestFilter.pushSettingRequestBean.paras.loginUser = loginUser;
		pushSettingrequestFilter.upLoaddingJson(pushSettingrequestFilter.pushSettingRequestBean);
		pushSettingrequestFilter.setDebug(false);
		pushSettingrequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PushMessageSetting>() {
			@Override
			public void onSuccess(PushMessageSetting result) {
				Log.i("结束设置", result.respCode + "  "
						+ result.message);
				Log.i("pushSetting", result.respCode+" | "+result.message);
				// Only respCode "0" counts as success; the preference is then saved and a
				// confirmation pop-up is shown. Enabling also resumes the push SDK, while
				// disabling leaves the SDK as it is here.
				if (result.respCode.equals("0")) {
					//存入sp
					SharedPreferencesUtil.setBooleanValue(SettingActivity.this, Constants.spXmlName, Constants.spCanPush, setCanPush);
					if (setCanPush) { // 开启
						centerShowPopwindow("开启推送消息");
						PushManager.resumeWork(getApplicationContext());
					} else { // 关闭
						centerShowPopwindow("取消推送消息");
					}
				}
			}

			// On failure the switch stays in its new position while the stored preference keeps
			// the old value.
			@Override
			public void onFailed(View errorView,
					RequestError errorEntry, int errorType) {
				Log.i("结束设置fail", errorType+"");
			}
		});

	}

	/**
	 * True means a new version was found: the label always changes, but the warning icon appears
	 * only if the version row has not been clicked. False changes nothing.
	 */
	@Override
	public void setOnCheckVersionFinish(boolean isFinish) {
		if (isFinish) {
			tvFindVersion.setText("发现新版本");
			if (!Constants.isClickUpdateVersion) {
				ivVersionWarn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Closes any open dialog first, so this pop-up replaces the current one; its timed dismissal
	 * shares the handler with noUpdatePopwindow.
	 */
	private void centerShowPopwindow(String message) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(SettingActivity.this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		View mParentView = CenterAlertViewUtil.getParentView();
		TextView tvPopContent = (TextView) mParentView.findViewById(R.id.tvPopContent);
		tvPopContent.setText(message);
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}
}
