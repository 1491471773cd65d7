/*
 * Builds and runs the "mine" tab: a fragment that inflates its layout once in onCreate, keeps it
 * in rootView and returns that same view from onCreateView each time. processUI reads the stored
 * login flag and wires the rows (address, update, push switch, feedback, hotline, logout, safety,
 * collection, points) to their screens or dialogs. Shared preferences are the common store: the
 * login flag, nickname, mobile, avatar URL and push permission are read from there and rewritten
 * by the network callbacks. When the tab resumes or becomes visible, a delayed runnable on the
 * shared handler fetches the profile again, re-syncs the push switch and redraws the logout text
 * and header.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.example.BaseParentActivity;
import com.example.ConfigUtil;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.AcquireIcon;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.SetViewposition;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UpdateVersion;
import com.garbedor.zgtxmall.common.util.updateutil.CurrentVersion;
import com.garbedor.zgtxmall.common.view.CircleImageView;
import com.garbedor.zgtxmall.common.view.UISwitchButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.business.CollectionBusinessActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.network.javabean.PushMessageQuery;
import com.garbedor.zgtxmall.network.javabean.PushMessageSetting;
import com.garbedor.zgtxmall.network.javabean.UpdateUserMessage;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageQueryRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageSettingRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.UpdateUserMessageRequestFilter;

import java.io.File;

/**
 * 我的 界面
 */
public class MineFragment extends Fragment {
	/**
	 * Row containers found in findViewFromLayout; most get a click listener in processUI that
	 * opens another screen after a login or network check.
	 */
	private RelativeLayout rlAdrees, rlTittle, rlProposal, rlServicePhone,
			rlVersion, rlSafetyManagement, rlMyIntegral;
	private ScrollView slScrollView;
	private RelativeLayout rlMeActivity;
	private TextView tvQuitLogin;// 退出登录
	private CircleImageView ivHeadPortraits;// 头像
	private TextView tvName, tvVersion, tvPhone;// 昵称
	private View alertView;
	private Context mContext;
	/**
	 * Shared by every click handler: each builds a new Intent here and starts it right away, so no
	 * handler relies on an earlier value.
	 */
	private Intent intent;

	private int newVerCode = 0;
	private String newVerName = "";
	/**
	 * Main-thread handler used both for the delayed refresh runnable and for the auto-dismiss
	 * timers of the center popups.
	 */
	Handler handler = new Handler();
	private UISwitchButton ssPush;
	private PushMessageQueryRequestFilter pushRequestFilter;
	private UpdateUserMessageRequestFilter updateUserMessageRequestFilter;
	/**
	 * Kept in a field because its own success callback reads isResponseError and requestError from
	 * it.
	 */
	private PushMessageSettingRequestFilter pushSettingrequestFilter;
	/**
	 * Cached copy of the stored login flag, refreshed by getLoginStatus; processTitle,
	 * processPushMessage and the logout views branch on it, so getLoginStatus must run before
	 * them.
	 */
	private boolean isLogin;
	private RelativeLayout rlCollectionLayout;
	private View rootView;
	private TextView tvHint;
	private TextView tvSafetyManagement;
	/**
	 * Set after the first pre-draw pass so the mask is positioned once, while the listener itself
	 * stays registered and keeps returning true.
	 */
	private boolean hasMeasured;
	private boolean isGetVersion;// 是否获取过自动更新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view tree is built here rather than in onCreateView, so it is created once per
		// fragment instance and outlives view recreation. Later code casts mContext to Activity
		// and BaseParentActivity, so the host must be both.
		mContext = getActivity();// 获得Activity
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
	}

	public void getDataFromOtherComponent() {

	}

	public void findViewFromLayout() {
		// Inflated with no parent; onCreateView detaches and returns this same root.
		rootView = View.inflate(mContext, R.layout.activity_me, null);
		rlAdrees = (RelativeLayout) rootView.findViewById(R.id.rlAdrees);// 地址管理
		ssPush = (UISwitchButton) rootView.findViewById(R.id.ssPush);
		tvQuitLogin = (TextView) rootView.findViewById(R.id.tvQuitLogin);// 退出登录
		tvName = (TextView) rootView.findViewById(R.id.tvName);// 昵称
		rlTittle = (RelativeLayout) rootView.findViewById(R.id.rlTittle);// 用户信息
		rlProposal = (RelativeLayout) rootView.findViewById(R.id.rlProposal);
		rlServicePhone = (RelativeLayout) rootView
				.findViewById(R.id.rlServicePhone);
		rlVersion = (RelativeLayout) rootView.findViewById(R.id.rlVersion);
		ivHeadPortraits = (CircleImageView) rootView
				.findViewById(R.id.ivHeadPortraits);
		tvVersion = (TextView) rootView.findViewById(R.id.tvVersion);
		tvPhone = (TextView) rootView.findViewById(R.id.tvPhone);
		rlMeActivity = (RelativeLayout) rootView
				.findViewById(R.id.rlMeActivity);// 活动页面
		rlSafetyManagement = (RelativeLayout) rootView
				.findViewById(R.id.rlSafetyManagementlayout);
		tvHint = (TextView) rootView.findViewById(R.id.tvHint);// 单纯的提醒用户框
		tvSafetyManagement = (TextView) rootView
				.findViewById(R.id.tvSafetyManagement);// 安全管理
		rlCollectionLayout = (RelativeLayout) rootView
				.findViewById(R.id.collectionLayout);// 我的收藏
		rlMyIntegral = (RelativeLayout) rootView
				.findViewById(R.id.myintegralLayout);
	}

	public void processUI() {
		// Must come first: the title, push switch and logout text set up below all read isLogin.
		getLoginStatus();// 获取登录状态

		// 版本号
		tvVersion.setText("当前版本v" + CurrentVersion.getVerName(mContext));

		// 详细信息
		processTitle();

		// 1 地址管理
		processAddressManagerment();

		// 2 软件更新
		processUpdateVersion();

		// 3 推送消息
		processPushMessage();

		// 4意见反馈
		processFeedBack();

		// 5 服务热线
		processServicePhone();

		// 6 退出登录
		processQuitLogin();

		// 7 安全管理
		processSaveManager();

		// 商家收藏
		processCollection();
		// 我的积分
		processMyIntegral();
	}

	// 判断是否登录
	private void getLoginStatus() {
		isLogin = SharedPreferencesUtil.getBooleanValue(getActivity(),
				Constants.spXmlName, Constants.spLoginStatus);
	}

	private void processCollection() {
		rlCollectionLayout.setClickable(false);
		// The login check inherited from MyOnClickListener decides whether the collection list
		// opens (with type 1); the row is made clickable again on both outcomes.
		rlCollectionLayout.setOnClickListener(new MyOnClickListener() {

			@Override
			public void onClick(View v) {
				boolean loginCheck = super.specilCheck(getActivity(), true, 10);
				if (!loginCheck) {
					rlCollectionLayout.setClickable(true);
				} else {
					intent = new Intent(mContext,
							CollectionBusinessActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					rlCollectionLayout.setClickable(true);
				}

			}
		});
	}

	private void processMyIntegral() {
		rlMyIntegral.setClickable(false);
		rlMyIntegral.setOnClickListener(new MyOnClickListener() {

			@Override
			public void onClick(View v) {
				// The network flag is tested before the login check, so an offline tap shows only
				// the "network poor" popup and never reaches the login check.
				if (!ConfigUtil.netScanner.canConnectedNet) {
					centerShowPopwindow("您当前网络不佳，请稍后重试");
					rlMyIntegral.setClickable(true);
					return;
				}
				boolean loginCheck = super.check(getActivity(), true);
				if (!loginCheck) {
					rlMyIntegral.setClickable(true);
				} else {
					intent = new Intent(mContext, MyIntegralActivity.class);
					startActivity(intent);
					rlMyIntegral.setClickable(true);
				}

			}
		});
	}

	// 处理用户点击头像事件
	private void processMyAccount() {
		ivHeadPortraits.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, MyAccountActivity.class);
				startActivity(intent);
			}
		});
	}

	// 处理意见反馈
	private void processFeedBack() {
		rlProposal.setClickable(false);
		rlProposal.setOnClickListener(new MyOnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a passed login check records the feedback event and opens the feedback
				// screen.
				boolean loginCheck = super.specilCheck(getActivity(), true, 10);
				if (!loginCheck) {
					rlProposal.setClickable(true);
				} else {
					MobStatistics("click_mine_to_feedBack");

					intent = new Intent(mContext, ProposalActivity.class);
					startActivity(intent);
					rlProposal.setClickable(true);
				}

			}
		});
	}

	// 处理地址管理
	private void processAddressManagerment() {
		rlAdrees.setClickable(false);
		rlAdrees.setOnClickListener(new MyOnClickListener() {

			@Override
			public void onClick(View v) {
				boolean loginCheck = super.specilCheck(getActivity(), true, 10);
				if (!loginCheck) {
					rlAdrees.setClickable(true);
				} else {
					MobStatistics("click_mine_to_addressList");
					intent = new Intent(mContext, AddressListActivity.class);
					// Constants.pageCode is global static state; it is set to 1 before
					// startActivity, so any code reading it while the address list starts sees 1.
					Constants.pageCode = 1;
					startActivity(intent);
					rlAdrees.setClickable(true);

				}

			}
		});
	}

	// 友盟保存数据，用于数据统计
	private void MobStatistics(String key) {
		// Records a Umeng custom event under the given key in the host activity's context; each
		// tracked tap and dialog choice calls this.
		MobclickAgent.onEvent(getActivity(), key);
	}

	// 处理安全管理
	private void processSaveManager() {

		rlSafetyManagement.setOnClickListener(new MyOnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other rows, this one is never made unclickable; a failed check simply
				// opens nothing.
				boolean loginCheck = super.check(getActivity(), false);
				if (loginCheck) {

					intent = new Intent(mContext, SafeActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	// 处理服务热线
	private void processServicePhone() {
		rlServicePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCallPhone();

			}
		});
	}

	// 处理退出登陆
	private void processQuitLogin() {
		// Re-reads the flag so the text color set next matches what is stored.
		getLoginStatus();
		changeQuitLoginTextColor();
		tvQuitLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged out, the tap only disables the text; logged in, it records the event and
				// opens the confirmation dialog.
				if (!isLogin) {
					tvQuitLogin.setClickable(false);
				} else {
					MobStatistics("click_mine_quitLogin");
					dialog("确定退出登录？");
				}
			}
		});
	}

	private void changeQuitLoginTextColor() {
		// Grey and unclickable when logged out, green and clickable when logged in; the refresh
		// runnable calls this again after each resume.
		if (!isLogin) {
			tvQuitLogin.setTextColor(getResources().getColor(R.color.text_grey));
			tvQuitLogin.setClickable(false);
		} else {
			tvQuitLogin.setTextColor(getResources()
					.getColor(R.color.zg_green));
			tvQuitLogin.setClickable(true);
		}
	}

	// 处理登陆后UI界面
	private void processTitle() {
		// Logged out: empty name over the login/register background, default avatar, and a tap on
		// the name runs the login check.
		if (isLogin == false) {
			tvName.setText("");
			tvName.setBackground(getResources().getDrawable(
					R.drawable.login_or_register_bg));
			ivHeadPortraits.setBackground(getResources().getDrawable(
					R.drawable.avatar_pic_d));

			// 跳转至登录界面
			tvName.setOnClickListener(new MyOnClickListener() {
				@Override
				public void onClick(View v) {
					boolean loginCheck = super.check(getActivity(), false);
					if (!loginCheck) {
					} else {
						;
					}
				}
			});
		} else {
			tvName.setBackground(null);
			String userName = SharedPreferencesUtil.getStringValue(mContext,
					Constants.spXmlName, Constants.spNickName);
			String userMobile = SharedPreferencesUtil.getStringValue(mContext,
					Constants.spXmlName, Constants.spUserMobile);
			// Name fallback: a stored nickname wins; if it is empty or null the stored mobile
			// number is shown; if both are missing, the fixed member label "星河会员" is used.
			if (!"".equals(userName) && userName != null) {
				tvName.setText(userName);
			} else {
				if (!"".equals(userMobile) && userMobile != null) {// 昵称为空用手机号
					tvName.setText(userMobile);
				} else {
					tvName.setText("星河会员");
				}
			}

			// Online, the avatar is loaded from the stored URL; offline, the cached "Userprofile"
			// image is used. Either way the default picture is the fallback.
			if (ConfigUtil.netScanner.canConnectedNet) {
				String avatorUrl = SharedPreferencesUtil.getStringValue(
						mContext, Constants.spXmlName, Constants.spAvatorUrl);
				if (avatorUrl != null) {
					AcquireIcon.getBitmap(ivHeadPortraits, avatorUrl);
				} else {
					ivHeadPortraits.setBackground(getResources().getDrawable(
							R.drawable.avatar_pic_d));
				}
			} else {
				Bitmap bitmap = new AcquireIcon().getSDImage("Userprofile");
				if (bitmap != null) {
					ivHeadPortraits.setImageBitmap(bitmap);
				} else {
					ivHeadPortraits.setBackground(getResources().getDrawable(
							R.drawable.avatar_pic_d));
				}
			}

		}
	}

	private void dialog(String title) {
		// Created with false, unlike the auto-dismissing popups, which pass true; it is sized from
		// the x542/y216 dimensions, and its parent view is kept in alertView for initAlertView.
		CenterAlertViewUtil.createView(mContext, R.layout.item_alert_phone_m,
				false);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(
				(int) (getResources().getDimension(R.dimen.x542)),
				(int) (getResources().getDimension(R.dimen.y216)));
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(title);
	}

	private void initAlertView(String title) {
		// Looks up the title, cancel and confirm views inside the dialog just created, so it must
		// run after createView and getParentView.
		TextView tvPhoneCenter = (TextView) alertView
				.findViewById(R.id.tvPhoneCenter);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		tvPhoneCenter.setBackground(getResources().getDrawable(
				R.drawable.white_radius_button_topleftright));
		tvPhoneCenter.setText(title);
		tvNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobStatistics("click_mine_quitLogin_cancel");
				CenterAlertViewUtil.dimissDiaglog();// 隐藏对话框
			}
		});

		tvYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobStatistics("click_mine_quitLogin_confirm");

				// Order matters: the dialog is closed, the stored session is deleted and the saved
				// avatar jpg removed before the login screen starts; the host activity is then
				// finished and every tracked activity cleared.
				CenterAlertViewUtil.dimissDiaglog();// 隐藏对话框
				ZgMallApplicationLike.quitLoginDeleteSharePreference(mContext);
				String iconPath = AcquireIcon.ALBUM_PATH + "/Userprofile.jpg";// 头像删除
				File mFile = new File(iconPath);
				if (mFile.exists()) {
					mFile.delete();
				}
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				((Activity) mContext).finish();
				ZgMallApplicationLike.clearAllActivity();
			}
		});
	}

	// 处理软件更新
	private void processUpdateVersion() {
		rlVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConfigUtil.netScanner.canConnectedNet) {
					// The update check runs only when the network flag allows; otherwise the
					// auto-dismissing "network poor" popup is shown.
					new UpdateVersion((Activity) mContext, UpdateVersion.mineClick, null);
				} else {
					noUpdatePopwindow("您当前网络不佳，请稍后重试");
				}
			}

		});
	}

	/**
	 * 检测网络是否可用
	 */
	private static boolean isNetworkAvailable(Context context) {
		boolean bIsConnect = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
			if ((netWorkInfo != null) && netWorkInfo.isAvailable()) {
				bIsConnect = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bIsConnect;
	}

	private void noUpdatePopwindow(String text) {
		// Created with true, then sized and filled with the given text.
		CenterAlertViewUtil.createView(mContext, R.layout.overide_login_no_net,
				true);
		CenterAlertViewUtil.setDiaglogSize(
				(int) getResources().getDimension(R.dimen.x542),
				(int) getResources().getDimension(R.dimen.y216));
		TextView tvPop = (TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent);
		tvPop.setText(text);
		// 延时后消失
		handler.removeCallbacksAndMessages(null);
		// The call just before this clears every pending callback and message on the shared
		// handler, a queued refresh runnable included, so only this dismissal timer remains; the
		// popup closes after defaultDissmissTime.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	// 处理推送消息
	private void processPushMessage() {
		// The listener from an earlier refresh is removed first, so restoring the state below
		// sends no request.
		ssPush.setOnCheckedChangeListener(null);
		// Logged out, the switch is shown on and no listener is attached, so toggling it sends no
		// request.
		if (isLogin == false) {
			// 未登录时，设置为可推送状态
			ssPush.setChecked(true);
		} else {
			// The query's callback writes spCanPush; the switch below is set from whatever value
			// is stored at this moment.
			queryCanPushMessage();
			boolean canPush = SharedPreferencesUtil.getBooleanValue(mContext,
					Constants.spXmlName, Constants.spCanPush);
			Log.i("查询是否可以推送的结果", canPush + "");
			// On only when the push SDK reports push enabled and the stored permission is true;
			// either one false turns it off.
			if (PushManager.isPushEnabled(mContext.getApplicationContext())
					&& canPush == true) {
				ssPush.setChecked(true);
			} else {
				ssPush.setChecked(false);
			}
			ssPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Each toggle sends the setting to the server, shows a short popup and starts
					// or stops the push SDK right away, without waiting for the server's answer.
					if (isChecked) {
						pushSettingRequest(true);
						centerShowPopwindow("开启推送消息");
						PushManager.resumeWork(mContext
								.getApplicationContext());
					} else {
						pushSettingRequest(false);
						centerShowPopwindow("取消推送消息");
						PushManager.stopWork(mContext.getApplicationContext());
					}
					MobStatistics("click_mine_pushMessage");
				}
			});
		}
	}

	private void centerShowPopwindow(String text) {
		// Dismisses any open center view first so the new popup replaces it instead of stacking on
		// it.
		CenterAlertViewUtil.dimissDiaglog();// 先隐藏再显示
		CenterAlertViewUtil.createView(mContext,
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(
				getResources().getDimensionPixelOffset(R.dimen.x500),
				getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvPop = (TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent);
		tvPop.setText(text);
		// 延时后消失
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * Does nothing when logged out; logged in, it fetches the profile and, on success, stores the
	 * nickname, avatar URL and mobile, then redraws the header. Failures are ignored, so the
	 * header keeps its stored values.
	 */
	public void processUIByNet() {
		getLoginStatus();// 获取登录状态
		if (isLogin == true) {
			// 更新用户信息
			updateUserMessageRequestFilter = new UpdateUserMessageRequestFilter(
					(BaseParentActivity) mContext);
			updateUserMessageRequestFilter
					.upLoaddingJson(updateUserMessageRequestFilter.requestBean);
			// These flags are set after upLoaddingJson and before sendRequest, so they apply to
			// this request.
			updateUserMessageRequestFilter.isNeedLoaddingLayout = true;
			updateUserMessageRequestFilter.isNeedTokenIdCheck = false;
			updateUserMessageRequestFilter.setDebug(false);
			updateUserMessageRequestFilter
					.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<UpdateUserMessage>() {
						@Override
						public void onSuccess(UpdateUserMessage result) {
							// 保存用户更新的信息
							if (result.nickname != null) {
								// The nickname is trimmed and stored only when non-null; the
								// avatar URL and mobile are stored as returned, null included,
								// which processTitle then reads.
								SharedPreferencesUtil.setStringValue(mContext,
										Constants.spXmlName,
										Constants.spNickName,
										result.nickname.trim());
							}
							SharedPreferencesUtil
									.setStringValue(mContext,
											Constants.spXmlName,
											Constants.spAvatorUrl,
											result.avatorUrl);
							SharedPreferencesUtil
									.setStringValue(mContext,
											Constants.spXmlName,
											Constants.spUserMobile,
											result.mobilePhone);
							processTitle();

						}

						@Override
						public void onFailed(View errorLayout,
								RequestError serverError, int failedType) {
						}
					});
		}
	}

	// 推送消息的权限设置，设置是否可以推送
	private void pushSettingRequest(final boolean setCanPush) {
		// A new filter per toggle; the field keeps the latest one, which the callback reads.
		pushSettingrequestFilter = new PushMessageSettingRequestFilter(
				(BaseParentActivity) mContext);
		pushSettingrequestFilter.isNeedTokenIdCheck = false;
		Log.i("setCanPUsh", setCanPush + "");
		// The server flag is inverted relative to the switch: switching on sends canPush = 0 and
		// switching off sends 1, while the preference saved on success keeps the switch's meaning
		// (true for on).
		if (setCanPush == true) {
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 0;
		} else {
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 1;
		}
		pushSettingrequestFilter.pushSettingRequestBean.paras.appId = Constants.appId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.channelId = Constants.channelId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.deviceType = 3;
		String loginUser = SharedPreferencesUtil.getStringValue(mContext,
				Constants.spXmlName, Constants.spLoginUser);
		pushSettingrequestFilter.pushSettingRequestBean.paras.loginUser = loginUser;
		pushSettingrequestFilter
				.upLoaddingJson(pushSettingrequestFilter.pushSettingRequestBean);
		pushSettingrequestFilter.setDebug(false);
		pushSettingrequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PushMessageSetting>() {

					@Override
					public void onSuccess(PushMessageSetting result) {
						Log.i("结束设置", result.respCode + "  " + result.message);
						// When the filter marks a response error with errCode "2002", the stored
						// login flag is cleared and the login screen replaces the host activity;
						// any other error code is only logged.
						if (pushSettingrequestFilter.isResponseError) {
							if (pushSettingrequestFilter.requestError.errCode
									.equals("2002")) {
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								SharedPreferencesUtil.setBooleanValue(mContext,
										Constants.spXmlName,
										Constants.spLoginStatus, false);
								mContext.startActivity(intent);
								((Activity) mContext).finish();
							}
							Log.i("网关错误",
									pushSettingrequestFilter.requestError.mess);
						} else {

							Log.i("pushSetting", result.respCode + " | "
									+ result.message);
							// Only respCode "0" saves the new permission; any other code leaves
							// the stored value, and so the switch shown on the next refresh,
							// unchanged.
							if (result.respCode.equals("0")) {
								SharedPreferencesUtil.setBooleanValue(mContext,
										Constants.spXmlName, Constants.spCanPush,
										setCanPush);
							}
						}

					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {

					}
				});

	}

	// 查询是否可以推送
	private void queryCanPushMessage() {
		// appId and channelId are copied into static Constants, where pushSettingRequest reads
		// them later.
		Constants.appId = SharedPreferencesUtil.getStringValue(mContext,
				Constants.spXmlName, Constants.spAppId);
		Constants.channelId = SharedPreferencesUtil.getStringValue(mContext,
				Constants.spXmlName, Constants.spChannelId);
		// 如果appId为空，则不进行判断是否可以推送
		if (Constants.appId == null || Constants.appId.equals("")) {
			// With no stored appId no query is sent, and the previously stored permission stays in
			// effect.
			return;
		}
		pushRequestFilter = new PushMessageQueryRequestFilter(
				(BaseParentActivity) mContext);
		pushRequestFilter.isNeedTokenIdCheck = false;
		pushRequestFilter.pushRequestBean.paras.appId = Constants.appId;
		pushRequestFilter.pushRequestBean.paras.channelId = Constants.channelId;
		pushRequestFilter.upLoaddingJson(pushRequestFilter.pushRequestBean);
		pushRequestFilter.setDebug(false);
		pushRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PushMessageQuery>() {

					@Override
					public void onSuccess(PushMessageQuery result) {

						Log.i("pushMessage", "" + result.message);
						Log.i("pushMessage能否推送结果", result.canPush + "");
						// respCode "200" leaves the stored flag untouched; any other code stores
						// result.canPush, and if the server forbids push while the SDK is enabled,
						// the SDK is stopped.
						if (result.respCode.equals("200")) {

						} else {
							SharedPreferencesUtil.setBooleanValue(mContext,
									Constants.spXmlName, Constants.spCanPush,
									result.canPush);
							if (result.canPush == false
									&& PushManager.isPushEnabled(mContext
											.getApplicationContext())) {
								Log.i("push", "进行推送" + result.message);

								PushManager.stopWork(mContext
										.getApplicationContext());
							}
						}

					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {

					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused root is removed from the container it was
		// attached to earlier before being returned again.
		if (rootView != null) {           
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} 
		return rootView;
	}

	private void setMaskImage() {
		if (!SharedPreferencesUtil.getManagement(getActivity(),
				Constants.spManagement, Constants.spFirstManagement)) {
			ViewTreeObserver vto = rootView.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				// 界面加载完成后获得安全管理控件的位置
				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						int[] location = new int[2];
						rlSafetyManagement.getLocationOnScreen(location);
						int x = tvSafetyManagement.getPaddingLeft();
						int y = (int) tvSafetyManagement.getY();
						Log.d("TAG", location[0] + ";" + location[1] + ";"
								+ tvSafetyManagement.getWidth());

						// The measured position is only logged: the mask that SetViewposition
						// lays over rootView places its guide by itself.
						SetViewposition.setViewPositionMineFragment(getActivity(), rootView);
						hasMeasured = true;
					}
					return true;
				}
			});

		}
	}

	@Override
	public void onPause() {
		Log.i("minefragment", "onPause");
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i("minefragment", "setUserVisibleHint");
		super.setUserVisibleHint(isVisibleToUser);
		// A non-null mContext means onCreate has run; becoming visible schedules the refresh
		// runnable one second later.
		if (isVisibleToUser && mContext != null) {
			if (isVisibleToUser) {// 可见
				handler.postDelayed(runnable, 1000);
			} else {// 不在前台显示view
				handler.removeCallbacks(runnable);
			}
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			
			// Refresh order: profile request, push switch re-sync, logout text color, then header
			// redraw from the stored values.
			processUIByNet();
			processPushMessage();
			changeQuitLoginTextColor();
			processTitle();
		}
	};

	private void showCallPhone(){
		 // The hotline prompt is a full-screen PopupWindow centered on rootView; it has a
		 // background drawable, is outside-touchable, and either button dismisses it.
		 View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_alert_call_phone, null);

		// 创建PopupWindow
		final PopupWindow pop = new PopupWindow(contentView,
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		// 显示位置
		pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		// 设置控件
		TextView callPhone=(TextView)contentView.findViewById(R.id.collection_Phone);
		TextView cancalePhone = (TextView) contentView
				.findViewById(R.id.cancleCallPhone);
		// 点击事件
		callPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobStatistics("click_mine_servicePhone");
				// ACTION_CALL places the call to the fixed hotline directly, without the dialer
				// confirmation that ACTION_DIAL gives, and Android requires the CALL_PHONE
				// permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ "4001234567"));
				getActivity().startActivity(intent);
				pop.dismiss();
			}
		});
		cancalePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i("minefragment", "onResume");
		// Each resume schedules the refresh runnable 100 ms later on the shared handler.
		handler.postDelayed(runnable, 100);
	}
}
