/*
 * Hosts four bottom tabs (home, order, shopping cart, mine) that swap fragments inside one
 * container, and wires the screen to Baidu push, location and two broadcast receivers. onCreate
 * reads intent extras and stored preferences, finds views, builds fresh fragments, attaches click
 * handlers and syncs the push permission with the server. currentFragment records the visible
 * fragment, and addOrShowFragment hides it before adding or showing the target. Static fields in
 * Constants choose the starting tab and the tab forced on resume. onDestroy unregisters both
 * receivers and ends the process if the quit dialog was confirmed.
 */
package com.garbedor.zgtxmall.module.homepage;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.BaiduPushMessageUtils;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CoverUtil;
import com.garbedor.zgtxmall.common.util.LocationUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.view.shoppingdetail.BadgeView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.module.mine.MineFragmentBackup;
import com.garbedor.zgtxmall.module.order.fragment.OrderFragment;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartFragment;
import com.garbedor.zgtxmall.network.javabean.PushMessageQuery;
import com.garbedor.zgtxmall.network.javabean.PushMessageSetting;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarGetTypeNum;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageQueryRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PushMessageSettingRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarGetTypeNumRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

public class HomeActivity extends BaseActivity {

	private LinearLayout ll_count;
	private BadgeView bv_count;
	private ShoppingCartFragment shoppingcartFragment;
	private PushMessageSettingRequestFilter pushSettingrequestFilter;// 推送设置过滤器
	private PushMessageQueryRequestFilter pushRequestFilter;// 询问是否能够接受推送过滤器
	private boolean isLogin;// 是否登录
	private MyReceiver myReceiver;// 广播，更新购物车数量
	/**
	 * Set true only by the quit dialog's confirm button; onDestroy reads it to decide whether to
	 * kill the process.
	 */
	private boolean quitApp = false;
	Handler mHandler = new Handler();
	/**
	 * Defaults to the intent extra, but setMaskImage forces it to false on the first launch,
	 * before the cover flag is stored.
	 */
	public boolean isShowStartAD = false;
	private View fragmentLocation;// 容器
	private RelativeLayout rlOrder;// 工单模块
	private RelativeLayout rlMe;// 我的模块
	private RelativeLayout rlHome;// 首页模块
	private RelativeLayout rlShoppingCart;// 购物车模块
	private ImageView ivOrderImage;// 工单模块头像
	private TextView tvOrderText;// 工单模块文字
	private ImageView ivMeImage;// 我的模块头像
	private TextView tvMeText;// 我的模块文字
	private ImageView ivHomeImage;// 首页模块头像
	private TextView tvHomeText;// 首页模块文字
	private ImageView ivShoppingCartImage;// 购物车模块头像
	private TextView tvShoppingCartText;// 购物车模块文字

	private RadioButton rbNoPayment;// 未付款
	private RelativeLayout rlMaskRoot;// 启动遮罩最终显示的控件
	private Fragment fragment;
	/**
	 * Fragment currently visible in FragmentLocation; addOrShowFragment hides this one before
	 * showing another, so it must be set by prepareAllFragment before any tab click.
	 */
	private Fragment currentFragment;
	/**
	 * Points at homeFragment, so HomePageFragment must implement OnHomeActivityChanged; it is
	 * notified after every home tab click.
	 */
	private OnHomeActivityChanged onHomeActivityChanged;
	/**
	 * Points at orderFragment, so OrderFragment must implement OnHomeActivityChangedOrder; it is
	 * notified before the order tab is shown.
	 */
	private OnHomeActivityChangedOrder onHomeActivityChangedOrder;
	private boolean isFristClick;
	// 所有Fragment
	private MineFragmentBackup mineFragment;
	public OrderFragment orderFragment;
	private HomePageFragment homeFragment;
	private ImageView ivWarn;
	private ImageView ivVersionWarnHome;// 有更新但未读的标志
	private HasOrderReceiver hasOrderReceiver;
	private View alertView;
	private LocationUtil locationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these steps matters: views exist only after setContentView, setMaskImage
		// reads isShowStartAD set by getDataFromOtherComponent, and click handlers use the
		// fragments made in prepareAllFragment.
		super.onCreate(savedInstanceState);
		Log.i("homeactivity", "onCreate");
		setContentView(R.layout.activity_home);
		startBaiduPushWork();
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();

	}

	// 接收从启动页跳来的信息
	@Override
	public void getDataFromOtherComponent() {
		// Falls back to false when the launching intent has no such extra.
		isShowStartAD = getIntent().getBooleanExtra("isShowStartAD", false);
		// Only obtains the LocationUtil singleton with the application context; onDestroy later
		// calls destroyLocation on the same instance.
		locateUser();// 定位用户
		// 未提示过审核
		if (SharedPreferencesUtil.getStringValue(HomeActivity.this,
				Constants.spXmlName, Constants.spAccountAudit) != null
				&& SharedPreferencesUtil.getStringValue(HomeActivity.this,
						Constants.spXmlName, Constants.spAccountAudit).equals(
						"0")
				&& !SharedPreferencesUtil.getBooleanValue(HomeActivity.this,
						Constants.spXmlName, Constants.spIsAlertPassWindow)) {
			MyOnClickListener.centerAlert(this, 0);// 显示审核样式
			MyOnClickListener.setAllreadyViewAlertView(this);
		}
		processBrocast();
	}

	// 定位
	private void locateUser() {
		// 开始定位
		locationUtil = LocationUtil.getInstance(ZgMallApplicationContext.application);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		// Only intents whose action is "SearchCarsPageActivity" are inspected; the carStyle extra
		// is cast to CarStyle, so any other serializable type there would throw
		// ClassCastException.
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("SearchCarsPageActivity")) {
				SearchCarKeywordAssociation.CarStyle carStyle = (SearchCarKeywordAssociation.CarStyle) intent
						.getSerializableExtra("carStyle");
			}
		}
	}

	/*********************************
	 * 广播接收新消息
	 *******************************/
	private void processBrocast() {
		// Listens for the User_action broadcast that toggles the order and version warning icons;
		// the receiver is unregistered in onDestroy.
		hasOrderReceiver = new HasOrderReceiver();
		registerReceiver(hasOrderReceiver, new IntentFilter(
				"com.garbedor.zgtxmall.module.homepage.User_action"));
	}

	@Override
	public void findViewFromLayout() {
		// Every id must exist in activity_home with the cast type, or the cast throws and the
		// activity fails to start.
		rlMaskRoot = (RelativeLayout) findViewById(R.id.rootView);
		fragmentLocation = findViewById(R.id.FragmentLocation);
		rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
		rlMe = (RelativeLayout) findViewById(R.id.rlMe);
		rlHome = (RelativeLayout) findViewById(R.id.rlHome);
		rlShoppingCart = (RelativeLayout) findViewById(R.id.rl_shoppingcart);
		ivOrderImage = (ImageView) findViewById(R.id.ivOrderImage);
		tvOrderText = (TextView) findViewById(R.id.tvOrderText);
		ivMeImage = (ImageView) findViewById(R.id.ivMeImage);
		tvMeText = (TextView) findViewById(R.id.tvMeText);
		ivHomeImage = (ImageView) findViewById(R.id.ivHomeImage);
		tvHomeText = (TextView) findViewById(R.id.tvHomeText);
		ivShoppingCartImage = (ImageView) findViewById(R.id.iv_shoppingcart);
		tvShoppingCartText = (TextView) findViewById(R.id.tv_shoppingcart_Text);
		ivWarn = (ImageView) findViewById(R.id.ivWarn);
		ivVersionWarnHome = (ImageView) findViewById(R.id.ivVersionWarnHome);
		ll_count = (LinearLayout) findViewById(R.id.ll_count);
		bv_count = (BadgeView) findViewById(R.id.bv_count);
	}

	@Override
	public void processUI() {
		// setMaskImage runs first so the cover is decided before fragments are added;
		// processPushMessage runs last because it may start network requests.
		setMaskImage();// 设置启动页时广告遮罩的显示
		prepareAllFragment();// 切换所有页面组件的逻辑
		processHomeButton();// 处理首页按钮
		processOrderButton();// 处理工单按钮
		processMeButton();// 处理我的按钮
		processShoppingCart();// 处理点击购物车按钮
		registerReceive();
		processPushMessage();// 处理消息推送
	}

	// 注册广播消息,目的在于更新购物车图标上的数量
	private void registerReceive() {
		// The action string matches the class name; MyReceiver uses the totalCount extra of such
		// broadcasts to set the cart badge.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garbedor.zgtxmall.module.homepage.HomeActivity");
		myReceiver = new MyReceiver();
		registerReceiver(myReceiver, filter);
	}

	/**
	 * 控制推送消息
	 */
	private void processPushMessage() {
		// Push settings are synced only for a logged-in user; otherwise nothing is sent and
		// spCanPush is left as stored.
		isLogin = UserUtil.isLogin();
		if (isLogin) {
			// appId and channelId are copied into static Constants because setPushMessage reads
			// them from there when building its request.
			Constants.appId = SharedPreferencesUtil.getStringValue(
					HomeActivity.this, Constants.spXmlName, Constants.spAppId);
			Constants.channelId = SharedPreferencesUtil.getStringValue(
					HomeActivity.this, Constants.spXmlName,
					Constants.spChannelId);
			// On the first run after the flag is set, push is enabled on the server and the flag
			// cleared, so later starts take the query path instead.
			if (SharedPreferencesUtil.getBooleanValue(HomeActivity.this,
					Constants.spXmlName, Constants.spFirstSettingPush)) {
				setPushMessage(true);
				SharedPreferencesUtil.setBooleanValue(HomeActivity.this,
						Constants.spXmlName, Constants.spFirstSettingPush, false);
			} else {
				// With a non-empty appId the server is asked whether push is allowed; its answer
				// is stored in spCanPush and sent back through setPushMessage.
				if (Constants.appId != null && !Constants.appId.equals("")) {
					pushRequestFilter = new PushMessageQueryRequestFilter(
							HomeActivity.this);
					pushRequestFilter.pushRequestBean.paras.appId = Constants.appId;
					pushRequestFilter.pushRequestBean.paras.channelId = Constants.channelId;
					pushRequestFilter
							.upLoaddingJson(pushRequestFilter.pushRequestBean);
					pushRequestFilter.setDebug(false);
					pushRequestFilter
							.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PushMessageQuery>() {

								@Override
								public void onSuccess(PushMessageQuery result) {
									Log.i("pushMessage查询能否推送结果", result.canPush
											+ "");
									SharedPreferencesUtil.setBooleanValue(
											HomeActivity.this,
											Constants.spXmlName,
											Constants.spCanPush,
											result.canPush);
									setPushMessage(result.canPush);
									// When the server disallows push and Baidu push is currently
									// running on this device, the local push service is stopped as
									// well.
									if (!result.canPush) {
										if (PushManager.isPushEnabled(getApplicationContext())) {
											Log.i("push", "进行推送"
													+ result.message);
											// 停止推送服务
											PushManager
													.stopWork(getApplicationContext());

										}

									}

								}

								// A failed query leaves spCanPush and the push service unchanged.
								@Override
								public void onFailed(View errorLayout,
										RequestError serverError, int failedType) {
								}
							});
				} else {
					// Without a stored appId no request can be made, so push is recorded as
					// allowed locally.
					SharedPreferencesUtil.setBooleanValue(HomeActivity.this,
							Constants.spXmlName, Constants.spCanPush, true);
					Log.i("强制设置为", "可以推送");
				}
			}
		}

	}

	// 设置推送消息
	private void setPushMessage(final boolean setCanPush) {
		// A new request filter is built on every call and kept in the field, which the success
		// callback reads back to check for gateway errors.
		pushSettingrequestFilter = new PushMessageSettingRequestFilter(
				this);
		Log.i("setCanPUsh", setCanPush + "");
		// The flag is sent inverted: setCanPush true sends canPush 0, false sends canPush 1.
		if (setCanPush) {
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 0;
		} else {
			pushSettingrequestFilter.pushSettingRequestBean.paras.canPush = 1;
		}
		pushSettingrequestFilter.pushSettingRequestBean.paras.appId = Constants.appId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.channelId = Constants.channelId;
		pushSettingrequestFilter.pushSettingRequestBean.paras.deviceType = 3;
		String loginUser = SharedPreferencesUtil.getStringValue(
				HomeActivity.this, Constants.spXmlName, Constants.spLoginUser);
		pushSettingrequestFilter.pushSettingRequestBean.paras.loginUser = loginUser;
		pushSettingrequestFilter
				.upLoaddingJson(pushSettingrequestFilter.pushSettingRequestBean);
		pushSettingrequestFilter.setDebug(false);
		pushSettingrequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PushMessageSetting>() {

					@Override
					public void onSuccess(PushMessageSetting result) {
						Log.i("结束设置", result.respCode + "  " + result.message);
						// A gateway error is checked before respCode; error code "2002" clears the
						// stored login status, opens LoginActivity and finishes this activity.
						if (pushSettingrequestFilter.isResponseError) {
							if (pushSettingrequestFilter.requestError.errCode
									.equals("2002")) {
								Intent backToLogin = new Intent(
										HomeActivity.this, LoginActivity.class);
								SharedPreferencesUtil.setBooleanValue(
										HomeActivity.this,
										Constants.spXmlName,
										Constants.spLoginStatus, false);
								startActivity(backToLogin);
								HomeActivity.this.finish();
							}
							Log.i("网关错误",
									pushSettingrequestFilter.requestError.mess);
						} else {
							Log.i("pushSetting", result.respCode + " | "
									+ result.message);
							// spCanPush is updated to the requested value only when respCode is
							// "0"; any other code leaves the stored value untouched.
							if (result.respCode.equals("0")) {
								SharedPreferencesUtil.setBooleanValue(
										HomeActivity.this, Constants.spXmlName,
										Constants.spCanPush, setCanPush);
							}
						}
					}

					// Network failures are ignored, so the stored push flag keeps its old value.
					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
					}
				});
	}

	private void processHomeButton() {
		rlHome.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Highlights the home tab, then executePendingTransactions runs the switch at once
				// so homeFragment is already shown when fromHomeActivity is called.
				changeButton(1);// 点击改变这一块
				addOrShowFragment(
						HomeActivity.this.getSupportFragmentManager()
								.beginTransaction(), homeFragment);
				getSupportFragmentManager().executePendingTransactions();
				MobUtil.MobStatistics(HomeActivity.this, 0,
						"mainPage_home_click", 0);
				onHomeActivityChanged.fromHomeActivity();
			}
		});
	}

	private void processShoppingCart() {
		// Unlike home and mine, this tab switches only when MyOnClickListener.check returns true;
		// otherwise the tab and fragment stay as they are.
		rlShoppingCart.setOnClickListener(new MyOnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (super.check(HomeActivity.this, true)) {
					MobUtil.MobStatistics(HomeActivity.this, 0,
							"homePage_shoppingCarPage_click", 0);
					changeButton(3);
					addOrShowFragment(getSupportFragmentManager()
							.beginTransaction(), shoppingcartFragment);
				}
			}
		});
	}

	private void processMeButton() {
		rlMe.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				changeButton(4);
				MobUtil.MobStatistics(HomeActivity.this, 0,
						"mainPage_mine_click", 0);
				// The visible hint is set to true before the fragment is added or shown, on every
				// click of this tab.
				mineFragment.setUserVisibleHint(true);
				addOrShowFragment(HomeActivity.this.getSupportFragmentManager()
						.beginTransaction(), mineFragment);
			}
		});
	}

	private void processOrderButton() {
		// Gated by the same check as the cart tab; the order tab does nothing when it returns
		// false.
		rlOrder.setOnClickListener(new MyOnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (super.check(HomeActivity.this, true)) {
					MobUtil.MobStatistics(HomeActivity.this, 0,
							"mainPage_order_click", 0);
					// Static flags are reset before setOnHomeActivityChangedOrder is called, so
					// the order fragment sees the new values when notified.
					Constants.orderFragment = 0;
					Constants.ForceToAllFragment = true;
					changeButton(2);
					onHomeActivityChangedOrder.setOnHomeActivityChangedOrder();
					addOrShowFragment(HomeActivity.this
							.getSupportFragmentManager().beginTransaction(),
							orderFragment);
				}

			}
		});
	}

	// 修改按钮,将这一块可以精简
	private void changeButton(int status) {
		// Status 1 is home, 2 order, 3 cart, 4 mine; the chosen tab gets its _s drawable and
		// zg_green text, the others _n and text_ash. This numbering differs from
		// Constants.homeActivityCurrentFragment (0 home, 1 order, 2 mine, 3 cart), so value 2
		// there maps to status 4 here. Other values change nothing.
		switch (status) {
		case 1:
			ivHomeImage.setBackground(getResources().getDrawable(
					R.drawable.home_btn_s));
			tvHomeText.setTextColor(getResources().getColor(R.color.zg_green));
			ivOrderImage.setBackground(getResources().getDrawable(
					R.drawable.work_order_icon_n));
			tvOrderText.setTextColor(getResources().getColor(R.color.text_ash));
			ivMeImage.setBackground(getResources().getDrawable(
					R.drawable.my_icon_n));
			tvMeText.setTextColor(getResources().getColor(R.color.text_ash));
			ivShoppingCartImage.setBackground(getResources().getDrawable(
					R.drawable.home_shopping_car_btn_n));
			tvShoppingCartText.setTextColor(getResources().getColor(
					R.color.text_ash));
			break;
		case 2:
			ivHomeImage.setBackground(getResources().getDrawable(
					R.drawable.home_btn_n));
			tvHomeText.setTextColor(getResources().getColor(R.color.text_ash));
			ivOrderImage.setBackground(getResources().getDrawable(
					R.drawable.work_order_icon_s));
			tvOrderText
			.setTextColor(getResources().getColor(R.color.zg_green));
			ivMeImage.setBackground(getResources().getDrawable(
					R.drawable.my_icon_n));
			tvMeText.setTextColor(getResources().getColor(R.color.text_ash));
			ivShoppingCartImage.setBackground(getResources().getDrawable(
					R.drawable.home_shopping_car_btn_n));
			tvShoppingCartText.setTextColor(getResources().getColor(
					R.color.text_ash));
			break;
		case 3:
			ivHomeImage.setBackground(getResources().getDrawable(
					R.drawable.home_btn_n));
			tvHomeText.setTextColor(getResources().getColor(R.color.text_ash));
			ivOrderImage.setBackground(getResources().getDrawable(
					R.drawable.work_order_icon_n));
			tvOrderText.setTextColor(getResources().getColor(R.color.text_ash));
			ivMeImage.setBackground(getResources().getDrawable(
					R.drawable.my_icon_n));
			tvMeText.setTextColor(getResources().getColor(R.color.text_ash));
			ivShoppingCartImage.setBackground(getResources().getDrawable(
					R.drawable.home_shopping_car_btn_s));
			tvShoppingCartText.setTextColor(getResources().getColor(
					R.color.zg_green));
			break;
		case 4:
			ivHomeImage.setBackground(getResources().getDrawable(
					R.drawable.home_btn_n));
			tvHomeText.setTextColor(getResources().getColor(R.color.text_ash));
			ivOrderImage.setBackground(getResources().getDrawable(
					R.drawable.work_order_icon_n));
			tvOrderText.setTextColor(getResources().getColor(R.color.text_ash));
			ivShoppingCartImage.setBackground(getResources().getDrawable(
					R.drawable.home_shopping_car_btn_n));
			tvShoppingCartText.setTextColor(getResources().getColor(
					R.color.text_ash));
			ivMeImage.setBackground(getResources().getDrawable(
					R.drawable.my_icon_s));
			tvMeText.setTextColor(getResources().getColor(R.color.zg_green));
			break;
		default:
			break;
		}
	}

	// 顺序是：首页-工单-购物车-我的

	// 处理Fragment切换
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// Clicking the tab already shown does nothing; otherwise the current fragment is hidden,
		// not removed, so each fragment keeps its views and state between switches.
		if (currentFragment != fragment) {
			// The first time a fragment is shown it is added to FragmentLocation; later times it
			// is only shown again.
			if (!fragment.isAdded()) {
				// commitAllowingStateLoss does not throw when the activity state has already been
				// saved, at the cost of the change possibly being lost on restore.
				transaction.hide(currentFragment)
				.add(R.id.FragmentLocation, fragment)
				.commitAllowingStateLoss();
			} else {
				transaction.hide(currentFragment).show(fragment)
				.commitAllowingStateLoss();
				
			}
			// currentFragment is updated right away even though the commit runs later, so the next
			// switch hides this fragment.
			currentFragment = fragment;
		}
	}

	// 把所有Fragment准备好
	private void prepareAllFragment() {
		// 移除重建时恢复的旧Fragment,避免与新实例重叠
		Fragment restoredFragment;
		// Fragments restored after recreation are removed one at a time;
		// executePendingTransactions applies each removal at once, otherwise findFragmentById
		// would keep returning the same fragment and the loop would not end.
		while ((restoredFragment = getSupportFragmentManager().findFragmentById(
				R.id.FragmentLocation)) != null) {
			getSupportFragmentManager().beginTransaction()
			.remove(restoredFragment).commit();
			getSupportFragmentManager().executePendingTransactions();
		}
		// New instances are created on every onCreate, so the references the tab handlers and
		// interfaces use always point at these, never at restored ones.
		mineFragment = new MineFragmentBackup();
		orderFragment = new OrderFragment();// 初始化工单Fragment
		homeFragment = new HomePageFragment();
		onHomeActivityChanged = homeFragment;
		onHomeActivityChangedOrder = orderFragment;
		shoppingcartFragment = new ShoppingCartFragment();
		// The cart fragment is told not to show its back button when hosted here.
		shoppingcartFragment.isShowBackButton = false;
		// Chooses the first tab from the static value; for example 3 adds shoppingcartFragment,
		// sets it current and calls changeButton(3). A value outside 0 to 3 adds nothing and
		// leaves currentFragment unset.
		switch (Constants.homeActivityCurrentFragment) {

		case 0:
			// 首页
			if (!homeFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction()
				.add(R.id.FragmentLocation, homeFragment).commit();
				currentFragment = homeFragment;
				changeButton(1);
			}
			break;
		case 1:
			// 工单
			if (!orderFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction()
				.add(R.id.FragmentLocation, orderFragment).commit();
				currentFragment = orderFragment;
				changeButton(2);
			}
			break;
		case 2:
			// 我的
			if (!mineFragment.isAdded()) {
				// 使用getSupportFragmentManager需要继承于FragmentActivity
				getSupportFragmentManager().beginTransaction()
				.add(R.id.FragmentLocation, mineFragment).commit();
				currentFragment = mineFragment;
				changeButton(4);
			}
			break;
		case 3:
			if (!shoppingcartFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction()
				.add(R.id.FragmentLocation, shoppingcartFragment)
				.commit();
				currentFragment = shoppingcartFragment;
				changeButton(3);
			}
			break;
		}
	}

	@Override
	public void processUIByNet() {
	}

	private void setMaskImage() {
		// On the very first launch the ad cover is suppressed even if requested, and the stored
		// flag is set so later launches show it whenever the intent asks.
		if (!SharedPreferencesUtil.getBooleanValue(HomeActivity.this,
				Constants.spXmlName, Constants.spIsShowCover)) {
			isShowStartAD = false;
			SharedPreferencesUtil.setBooleanValue(HomeActivity.this,
					Constants.spXmlName, Constants.spIsShowCover, true);
		} else {
			if (isShowStartAD) {
				CoverUtil.setADCoverView(HomeActivity.this, rlMaskRoot);
			}
		}
	}

	// 点击返回键是否退出程序
	private void dialog(String Center) {
		/**
		 * 注意先要创建View才可以设置大小
		 **/
		CenterAlertViewUtil.createView(this, R.layout.item_alert_phone_m,
				false);
		// The dialog is sized from the x542 and y216 dimensions after createView, then its root
		// view is kept in alertView for initAlertView to bind.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(
				(int) getResources().getDimension(R.dimen.x542),
				(int) getResources().getDimension(R.dimen.y216));
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(Center);
	}

	// 点击返回键是否退出程序
	private void initAlertView(String Center) {
		TextView tvPhoneCenter = (TextView) alertView
				.findViewById(R.id.tvPhoneCenter);
		// Cancel only closes the dialog; confirm closes it, sets quitApp, clears all activities
		// and finishes this one, after which onDestroy kills the process.
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		tvPhoneCenter.setText(Center);
		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();
				quitApp = true;
				ZgMallApplicationLike.clearAllActivity();
				HomeActivity.this.finish();
			}
		});
	}

	private void startBaiduPushWork() {
		// The cached log text is loaded before push work starts.
		BaiduPushMessageUtils.logStringCache = BaiduPushMessageUtils
				.getLogText(getApplicationContext());

		// Push: 以apikey的方式登录，apikey存放于manifest文件中
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// The push API key comes from the manifest meta-data entry named api_key.
		PushManager.startWork(getApplicationContext(),
				0,
				BaiduPushMessageUtils.getMetaValue(this, "api_key"));

		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier(
						"notification_custom_builder", "layout", pkgName),
						resource.getIdentifier(
								"notification_icon", "id", pkgName),
								resource.getIdentifier(
										"notification_title", "id", pkgName),
										resource.getIdentifier(
												"notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// The notification sound is given as a string URI built by appending a path segment to the
		// internal audio content URI.
		cBuilder.setNotificationSound(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		// 第二个参数对应自定义通知样式的编号
		PushManager.setNotificationBuilder(this, 1, cBuilder);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event (repeat count 0) opens the quit dialog, and only while
		// Constants.isSkip is false; the event is then consumed so the activity is not closed
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& !Constants.isSkip) {
			dialog("是否确定退出？");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Goods search state held in static Constants is cleared on every resume.
		Constants.goodsJudge = false;
		Constants.goodsTitleName = "";
		Constants.goodsQueryType = "";
		Constants.goodsQueryId = "";
		Log.i("homeactivity", "onResume");
		// When either flag is set, judgeToHomeFragment selects the tab: 1 shows home, 2 shows
		// order, any other value switches nothing. It is reset to 0 afterwards so a later resume
		// does not switch again, while the two flags themselves are left as they are.
		if (Constants.FreshFragmentOnMessageClick
				|| Constants.QuitLoginToHome) {
			switch (Constants.judgeToHomeFragment) {
			case 1:
				// 去首页
				changeButton(1);
				addOrShowFragment(getSupportFragmentManager()
						.beginTransaction(), homeFragment);
				break;
			case 2:
				// 工单
				changeButton(2);
				addOrShowFragment(getSupportFragmentManager()
						.beginTransaction(),orderFragment);
				break;
			}
			Constants.judgeToHomeFragment = 0;
		}
		// Runs on every resume, so the order warning hides whenever the stored value is empty.
		processOrderWarn();// 设置工单上的标志
	}

	// 返回现在是否有权限
	private boolean getLoginStatus() {
		return UserUtil.isLogin();
	}

	/** 请求接口,获取购物车数量 **/
	private void processObtainShoppingcarCount() {
		// Logged-in users get a request whose result sets the cart badge; logged-out users get "0"
		// with no request.
		ShoppingCarGetTypeNumRequestFilter requestFilter = new ShoppingCarGetTypeNumRequestFilter(
				this);
		if (getLoginStatus()) {
			requestFilter.isNeedEncrypt = true;
			requestFilter.isNeedLoaddingLayout = false;
			requestFilter.isTransparence = false;
			requestFilter.setDebug(false);
			requestFilter.upLoaddingJson(requestFilter.requestBean);
			Log.d("BBB", "准备发送------");
			requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarGetTypeNum>() {
				@Override
				public void onSuccess(
						ShoppingCarGetTypeNum responseBean) {
					// respCode is parsed as an integer, so a non-numeric code throws
					// NumberFormatException inside this callback.
					switch (Integer.valueOf(responseBean.respCode)) {
					case 0:
						// 更新成功
						if (responseBean.goodsTypeNum != null) {
							ll_count.setVisibility(View.VISIBLE);
							bv_count.setText(responseBean.goodsTypeNum);
						}
						break;
					// Any non-zero code is shown as a count of 0, the same as a failed request.
					default:
						ll_count.setVisibility(View.VISIBLE);
						bv_count.setText("0");
						break;
					}
				}

				@Override
				public void onFailed(View errorLayout,
						RequestError serverError, int failedType) {
					ll_count.setVisibility(View.VISIBLE);
					bv_count.setText("0");
				}
			});

		} else {
			// The container visibility is not changed on this path, only the text.
			bv_count.setText("0");
		}

	}

	/** 查看是否已读工单 **/
	private void processOrderWarn() {
		// This only hides the warning: an empty or null stored value gives GONE, and any other
		// value leaves the icon as HasOrderReceiver last set it. The "".equals form is checked
		// first, so a null value is not dereferenced.
		String hasOrder = SharedPreferencesUtil.getStringValue(this,
				Constants.spXmlName, Constants.spHasOrder);
		if ("".equals(hasOrder) || hasOrder == null) {
			ivWarn.setVisibility(View.GONE);
		}
	}

	/**
	 * 主页点击工单切换
	 * 
	 */
	public interface OnHomeActivityChangedOrder {
		/**
		 * Called from the order tab click after the static order flags are reset.
		 */
		public void setOnHomeActivityChangedOrder();
	}

	// 切换页面的响应接口
	public interface OnHomeActivityChanged {
		/**
		 * Called after the home fragment has been shown by a home tab click.
		 */
		public void fromHomeActivity();
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.garbedor.zgtxmall.module.homepage.HomeActivity"
					.equals(action)) {
				// Empty or missing totalCount extras are ignored, so the badge keeps its previous
				// number; ll_count visibility is never touched here.
				if (!TextUtils.isEmpty(intent.getStringExtra("totalCount"))) {
					String totalCount = intent.getStringExtra("totalCount");
					bv_count.setText(totalCount);
				}
			}
		}

	}

	// 接收是否有新消息
	class HasOrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("广播", "收到");
			// Broadcasts without extras are ignored.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String hasOrder = bundle.getString("hasOrder");
				String hasNewVersion = bundle.getString("hasNewVersion");
				Log.i("广播", hasOrder + "");
				if (hasOrder != null) {
					// Only the exact string "true" shows the order warning; any other non-null
					// value hides it and a missing value leaves it unchanged.
					if (hasOrder.equals("true")) {
						ivWarn.setVisibility(View.VISIBLE);
					} else {
						ivWarn.setVisibility(View.GONE);
					}
				}
				if (hasNewVersion != null) {
					// The version warning is shown only when the flag is "true" and
					// Constants.isFirstAskNewVersion is also set; otherwise a non-null flag hides
					// it.
					if (hasNewVersion.equals("true")
							&& Constants.isFirstAskNewVersion) {
						ivVersionWarnHome.setVisibility(View.VISIBLE);
					} else {
						ivVersionWarnHome.setVisibility(View.GONE);
					}
				}
			}

		}

	}

	@Override
	public void finish() {
		Log.i("homeactivity", "finish");
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Location is stopped and both receivers registered during onCreate are unregistered
		// before the process may be killed.
		if(locationUtil!=null)
			locationUtil.destroyLocation();//停止定位
		Log.i("homeactivity", "onDestroy");
		unregisterReceiver(hasOrderReceiver);
		unregisterReceiver(myReceiver);
		// When quitApp is set the process is killed here, so super.onDestroy is never reached on
		// that path.
		if (quitApp) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.onDestroy();
	}

}
