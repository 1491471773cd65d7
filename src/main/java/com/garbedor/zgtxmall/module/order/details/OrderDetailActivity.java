/*
 * Shows one order's details and lets the user act on it. The order number comes from the launching
 * intent or, failing that, shared preferences; processUIByNet fetches the order, and on success
 * initOrderDetailData stores it in orders and orderDetail and renders status-dependent widgets,
 * countdowns and goods rows. Cancel, extend receipt, confirm receipt and pay each send their own
 * request, show a centered popup with the result and usually call processUIByNet again to redraw.
 * Static flags in Constants are set so other screens know to reload, and a local "Refresh"
 * broadcast is sent on destroy.
 */
package com.garbedor.zgtxmall.module.order.details;

import static com.garbedor.zgtxmall.common.util.CenterAlertViewUtil.defaultDissmissTime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.OrderListNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CallPhoneUtils;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.view.SlidingPage;
import com.garbedor.zgtxmall.common.view.countdowntimer.ITimerTools;
import com.garbedor.zgtxmall.common.view.countdowntimer.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.controller.MyRedPackageController;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.mine.AlreadyBindBankCardInfoActivity;
import com.garbedor.zgtxmall.module.mine.NoBindBankCardActivity;
import com.garbedor.zgtxmall.network.javabean.ConfirmReceive;
import com.garbedor.zgtxmall.network.javabean.OrderCancel;
import com.garbedor.zgtxmall.network.javabean.OrderDetail;
import com.garbedor.zgtxmall.network.javabean.OrderPay;
import com.garbedor.zgtxmall.network.javabean.Prolong;
import com.garbedor.zgtxmall.network.javabean.RedPackageTakeOutResponse;
import com.garbedor.zgtxmall.network.requestfilter.ConfirmReceiveRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.OrderAddressCheckRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.OrderCancelRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.OrderDetailRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ProlongRequestFilter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends SlidingPage {
	/**
	 * 返回
	 */
	private ImageView ivBack;
	/**
	 * 订单单号
	 */
	private TextView tvOrderNumber;
	/**
	 * 下单日期
	 */
	private TextView tvTime;
	/**
	 * Delivery label set on each render: deliveryType 0 gets the store's own logistics text, any
	 * other value gets the third-party text.
	 */
	private TextView tvDistribution;
	/**
	 * 联系人
	 */
	private TextView tvUserName;
	/**
	 * 联系电话
	 */
	private TextView tvPhoneNumber;
	/**
	 * 跳转地址编辑
	 */
	private LinearLayout rlCompile;
	/**
	 * 地址名称
	 */
	private TextView tvAdress;
	/**
	 * 店铺名称
	 */
	private TextView tvDealerName;
	/**
	 * 确认付款
	 */
	private TextView tvConfirmPay;
	/**
	 * 商品数量、金额
	 */
	private TextView tvMoney;
	/**
	 * 商品LinearLayout
	 */
	private LinearLayout llCommodity;

	/**
	 * Reused by goToChooseOrOrderListAddress for the address list screen; the logistics handlers
	 * build their own local intents instead.
	 */
	private Intent intent;

	/**
	 * Root layout handed to every request filter through offerErrorParams and to the red package
	 * query in the cancel flow.
	 */
	private RelativeLayout rlLayout = null;

	/**
	 * 滑动事件分发容器
	 */
	private LinearLayout llTouch;
	/**
	 * 实付款
	 */
	private TextView tvAmount;
	/**
	 * 异常页面适配器
	 */
	public OrderListNoDataAdapter detailError;
	/**
	 * 下拉刷新ptr
	 */
	public PullToRefreshListView lvError;
	/**
	 * 数据
	 */
	private RelativeLayout rlData;

	/**
	 * 店铺图标
	 */
	private ImageView ivdealer;

	/**
	 * 订单状态标题
	 */
	private TextView tvServiceTitle;
	/** 驳回原因 */
	private TextView tvCause;
	/** 取消订单 */
	private TextView tvCancelOrder;
	/** 支付时间 */
	private TextView tvPayTime;
	/** 收货时间 */
	private TextView receivingTime;
	/** 延长收货 */
	private TextView tvExtendReceiving;
	/** 确认收货 */
	private TextView tvConfirmReceiving;
	/** 驳回Layout */
	private LinearLayout llReject;
	/** 付款订单layout */
	private LinearLayout llPay;
	/** 收货layout */
	private LinearLayout llReceiving;
	/** 电话 */
	private ImageView ivPhone;
	/** 下一个 */
	private ImageView ivNext;
	/** 物流时间 */
	private TextView tvLogisticsTime;
	/** 物流详细地址 */
	private TextView tvLogisticsDetails;
	/** 物流Layout */
	private RelativeLayout rlJumpLogistics;
	/** 跳转查看物流 */
	private TextView tvCheckLogistics;
	/** 跳转查看物流箭头 */
	private ImageView ivLogistics;
	/** 付款倒计时 */
	private TimerToolsButton ttbPayCountdown;
	/** 收货倒计时 */
	private TimerToolsButton ttbReceiving;
	/** 免费 */
	private TextView tv_free;

	/**
	 * Created with pattern "0.00" during each render, before processCommodity runs, because that
	 * method formats goods prices with it.
	 */
	private DecimalFormat decimal;

	/** 支付方式 */
	private TextView tvPay;

	/**
	 * Set in onCreate and used where an inner listener needs a Context, such as dialog builders
	 * and activity launches.
	 */
	private Context mContext;

	/**
	 * Used to hide the cancel-reason validation message after a delay; being an InputHandler, it
	 * also handles MSG_RESIZE messages.
	 */
	private InputHandler mHandler = new InputHandler();

	/**
	 * Runs the three-second delayed jump to the address list after an address check fails.
	 */
	private Handler toChooseHandler = new Handler();

	/** 支付结果 */
	Handler payResultHandler = new Handler();

	/** 防止重复提交 */
	public boolean canClickedConfim = true;

	
	/**
	 * Allows initOrderDetailData to re-fetch once when the pay or receipt countdown has reached
	 * zero; it is only ever cleared, so later zero counts are rendered as they are.
	 */
	private boolean isRefresh = true;

	/**
	 * The four steps run in a fixed order: the order number must be known before the fetch, and
	 * views must be found before listeners are attached to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set content view
		setContentView(R.layout.activity_order_detail);
		mContext = this;
		// The stay time reported in onPause is measured from this value, which is set only here,
		// so every pause reports time since creation, not since the last resume.
		pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		// get data
		getDataFromOtherComponent();

		// find view
		findViewFromLayout();

		// view extends
		processUI();

		// process net
		processUIByNet();
	}

	/**
	 * Reads the order number into orderNo, the only key processUIByNet sends.
	 */
	@Override
	public void getDataFromOtherComponent() {
		getIntent = getIntent();
		if (getIntent.getExtras() != null) {
			orderNo = getIntent.getStringExtra("orderNo");// 订单单号获取

			// Saved so that onResume and onNewIntent, which read the number back from preferences,
			// reload the same order.
			SharedPreferencesUtil.setStringValue(this, Constants.spXmlName, Constants.spOrderNo, "" + orderNo);
		}
		else {
			// With no extras, such as when the activity is started without them, the last saved
			// order number is used.
			orderNo = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spOrderNo);
		}
	}

	/**
	 * Every view field is looked up here; processUI and the render code dereference them, so this
	 * must run first.
	 */
	@Override
	public void findViewFromLayout() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvDistribution = (TextView) findViewById(R.id.tvDistribution);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		rlCompile = (LinearLayout) findViewById(R.id.rlCompile);
		tvAdress = (TextView) findViewById(R.id.tvAdress);
		tvDealerName = (TextView) findViewById(R.id.tvDealerName);
		tvConfirmPay = (TextView) findViewById(R.id.tvConfirmPay);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		llCommodity = (LinearLayout) findViewById(R.id.llCommodity);
		rlLayout = (RelativeLayout) findViewById(R.id.rlLayout);
		llTouch = (LinearLayout) findViewById(R.id.llTouch);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		lvError = (PullToRefreshListView) findViewById(R.id.lvError);
		rlData = (RelativeLayout) findViewById(R.id.rlData);
		ivdealer = (ImageView) findViewById(R.id.ivdealer);
		tvServiceTitle = (TextView) findViewById(R.id.tvServiceTitle);
		tvCause = (TextView) findViewById(R.id.tvCause);
		tvCancelOrder = (TextView) findViewById(R.id.tvCancelOrder);
		tvPayTime = (TextView) findViewById(R.id.tvPayTime);
		receivingTime = (TextView) findViewById(R.id.ReceivingTime);
		tvExtendReceiving = (TextView) findViewById(R.id.tvExtendReceiving);
		tvConfirmReceiving = (TextView) findViewById(R.id.tvConfirmReceiving);
		llReject = (LinearLayout) findViewById(R.id.llReject);
		llPay = (LinearLayout) findViewById(R.id.llPay);
		llReceiving = (LinearLayout) findViewById(R.id.llReceiving);
		ttbPayCountdown = (TimerToolsButton) findViewById(R.id.ttbPayCountdown);
		ttbReceiving = (TimerToolsButton) findViewById(R.id.ttbReceiving);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		ivNext = (ImageView) findViewById(R.id.ivNext);
		tvLogisticsTime = (TextView) findViewById(R.id.tvLogisticsTime);
		tvLogisticsDetails = (TextView) findViewById(R.id.tvLogisticsDetails);
		rlJumpLogistics = (RelativeLayout) findViewById(R.id.rlJumpLogistics);
		ivLogistics = (ImageView) findViewById(R.id.ivLogistics);
		tvCheckLogistics = (TextView) findViewById(R.id.tvCheckLogistics);
		tv_free = (TextView) findViewById(R.id.tv_free);
		tvPay = (TextView) findViewById(R.id.tvPay);

	}

	/**
	 * Attaches the listeners that do not depend on order data; data-dependent listeners such as
	 * phone, logistics and address editing are attached on each render instead.
	 */
	@Override
	public void processUI() {
		// 返回
		processBack();
		// 确认付款
		processConfirmPay();
		// 取消订单
		processCancelOrder();
		// 延长收货
		processExtendReceiving();
		// 确认收货
		processConfirmReceiving();
		// 初始化软键盘
		InputMethodInit();
	}

	/**
	 * Any touch on the outer container closes the soft keyboard, for example after typing a cancel
	 * reason.
	 */
	private void InputMethodInit() {
		llTouch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) OrderDetailActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				// Returning false leaves the touch unconsumed, so scrolling and child clicks still
				// work.
				return false;
			}
		});
	}

	/**
	 * 处理确认收货
	 * 
	 */
	private void processConfirmReceiving() {
		// Opens the shared confirmation popup in mode 1, which leads to confirmReceive if the user
		// confirms.
		tvConfirmReceiving.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				centerSelectFrame(1);
				MobUtil.MobStatistics(OrderDetailActivity.this, 0, "click_orderDetail_pendingReceive_confirmReceive", 0);
			}
		});
	}

	/**
	 * 处理延长收货
	 * 
	 */
	private void processExtendReceiving() {
		tvExtendReceiving.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(OrderDetailActivity.this, 0, "click_orderDetail_pendingReceive_prolong", 0);
				// Mode 0 of the shared popup leads to prolong if the user confirms.
				centerSelectFrame(0);
			}
		});
	}

	/**
	 * 此处已经复用处理延长收货与确认收货
	 * 
	 * @param state
	 *            0 延长收货 1确认收货
	 * 
	 */
	private void centerSelectFrame(final int state) {
		// Any popup already shown by CenterAlertViewUtil is closed first, so only one centered
		// dialog is open at a time.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(OrderDetailActivity.this, R.layout.item_alert_clear_receiving, false);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Size comes from dimension resources, so it scales with the screen density buckets
		// defined for x630 and y254.
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelSize(R.dimen.x630), getResources()
				.getDimensionPixelSize(R.dimen.y254));
		View alertView = CenterAlertViewUtil.getParentView();
		// The state passed here decides which text block is visible and which request the confirm
		// button sends.
		processCenterAlertView(state, alertView);
	}

	/**
	 * 点击事件
	 * 
	 * @param state
	 *            0 延长 1 收货
	 * @param alertView
	 */
	private void processCenterAlertView(final int state, final View alertView) {
		RelativeLayout rlExtend = (RelativeLayout) alertView.findViewById(R.id.rlExtend);
		RelativeLayout rlConfirm = (RelativeLayout) alertView.findViewById(R.id.rlConfirm);
		// Both blocks are in one layout; only the matching one is made visible, so state 0 shows
		// the extend text and any other state the confirm text.
		if (state == 0) {
			rlExtend.setVisibility(View.VISIBLE);
		} else {
			rlConfirm.setVisibility(View.VISIBLE);
		}
		TextView tvCancel = (TextView) alertView.findViewById(R.id.tvCancel);
		TextView tvConfirm = (TextView) alertView.findViewById(R.id.tvConfirm);

		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
			}
		});

		// The popup is dismissed after the request is started, not after it returns; results
		// arrive later as their own popup.
		tvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 状态为0，延长收货
				if (state == 0) {
					prolong();
				}
				// 状态为1，确认收货
				else if (state == 1) {
					confirmReceive();
				}
				// Runs for every state; a state other than 0 or 1 just closes the popup without a
				// request.
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
	}

	/**
	 * 确认收货
	 * 
	 */
	private void confirmReceive() {
		// Needs orderDetail, which is only set after a successful fetch; the confirm button is
		// only visible after such a render.
		MobUtil.MobStatistics(OrderDetailActivity.this, 0, "click_confirmReceive_comfirm", 0);
		final ConfirmReceiveRequestFilter confirmReceiveRequestFilter = new ConfirmReceiveRequestFilter(this);
		confirmReceiveRequestFilter.confirmReceiveRequestBean.paras.orderId = orderDetail.orderId;
		confirmReceiveRequestFilter.confirmReceiveRequestBean.paras.orderNo = orderDetail.orderNo;
		confirmReceiveRequestFilter.upLoaddingJson(confirmReceiveRequestFilter.confirmReceiveRequestBean);
		confirmReceiveRequestFilter.setDebug(false);
		confirmReceiveRequestFilter.isNeedEncrypt = true;
		confirmReceiveRequestFilter.offerErrorParams(rlLayout);
		confirmReceiveRequestFilter.sendRequest(new AccessResultFromFilter<ConfirmReceive>() {
			@Override
			public void onSuccess(ConfirmReceive result) {
				// respCode is a string here and is parsed to an int before the switch; codes not
				// listed show nothing but still reach the reload below.
				switch (Integer.parseInt(result.respCode)) {
				// 成功
				case 0:
					// Stops the receipt countdown so its finish callback does not fire a second
					// reload for an order that is no longer awaiting receipt.
					ttbReceiving.endTime();
					centerShowPopwindow(defaultDissmissTime, true, 0, "收货成功");
					// Marks the receiving and all-orders lists as needing a reload when the user
					// goes back to them.
					Constants.Receiving = true;
					Constants.AllOrder = true;
					break;
				case 1:
					centerShowPopwindow(defaultDissmissTime, true, 0, "确认收货失败,请稍后重试");
					break;
				case 2:
					centerShowPopwindow(defaultDissmissTime, true, 0, "亲，你的商品已经收货了~");
					break;
				case 3:
					centerShowPopwindow(defaultDissmissTime, true, 0, "确认收货失败,请稍后重试");
					break;
				case 101:
					centerShowPopwindow(defaultDissmissTime, true, 0, "确认收货失败,请稍后重试");
					break;
				case 200:
					centerShowPopwindow(defaultDissmissTime, true, 0, "确认收货失败,请稍后重试");
					break;
				case 99:
					centerShowPopwindow(defaultDissmissTime, true, 0, "确认收货失败,请稍后重试");
					break;
				case 100:
					centerShowPopwindow(defaultDissmissTime, true, 0, "确认收货失败,请稍后重试");
					break;
				}
				// Reloads the order for every parsed code, so the page redraws in its new status
				// after success and unchanged after a failure.
				processUIByNet();
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// On request failure the last fetched data is rendered again, restoring widgets to
				// the current order's state.
				initOrderDetailData();
			}
		});
	}

	/**
	 * 延长收货
	 * 
	 */
	private void prolong() {
		// Only the order id is sent, unlike confirmReceive which also sends the order number.
		final ProlongRequestFilter prolongRequestFilter = new ProlongRequestFilter(this);
		prolongRequestFilter.prolongRequestBean.paras.orderId = orderDetail.orderId;
		prolongRequestFilter.upLoaddingJson(prolongRequestFilter.prolongRequestBean);
		prolongRequestFilter.isNeedEncrypt = true;
		prolongRequestFilter.setDebug(false);
		prolongRequestFilter.offerErrorParams(rlLayout);
		prolongRequestFilter.sendRequest(new AccessResultFromFilter<Prolong>() {
			// Holds the whole-day part of the extended time while the message is built; kept as a
			// field of the listener.
			private Long day;

			@Override
			public void onSuccess(Prolong result) {
				switch (Integer.parseInt(result.respCode)) {
				// 调用成功
				case 0:
					if (result.message != null) {
						// message holds the extension in milliseconds; for example 90000000 ms is
						// more than one day, so day = 1 and time = (90000000 - 86400000) / 3600000
						// = 1, giving "1天1小时".
						long parseLong = Long.parseLong(result.message);
						StringBuffer stringBuffer = new StringBuffer();
						// One day is 86,400,000 ms; exactly one day or less is not split and is
						// shown as the fixed "24小时" text.
						if (parseLong > 1000 * 60 * 60 * 24) {
							day = (parseLong / (1000 * 60 * 60 * 24));
							stringBuffer.append(day + "天");
							int time = (int) ((parseLong - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
							stringBuffer.append(time + "小时");
						} else {
							stringBuffer.append("24小时");
						}
						centerShowPopwindow(defaultDissmissTime, true, 0, "亲，您的订单已成功延长" + stringBuffer.toString());
						ttbReceiving.endTime();
						Constants.Receiving = true;
						Constants.AllOrder = true;
						break;
					}
					// Reached only when case 0 has a null message: nothing is shown and the page
					// is not reloaded.
					return;
				// 失败
				case 101:
					centerShowPopwindow(defaultDissmissTime, true, 0, "延长收货失败，请重试");
					break;
				case 200:
					centerShowPopwindow(defaultDissmissTime, true, 0, "延长收货失败，请重试");
					break;
				}
				// Codes 101 and 200 show the failure text; other codes show nothing, and all of
				// them reload the order here.
				processUIByNet();
			}

			// Request failures are left to the filter's own error handling; the page is not
			// changed here.
			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {

			}
		});
	}

	/**
	 * 取消订单
	 */
	private void processCancelOrder() {
		tvCancelOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the cancel dialog, the user's bank card binding is queried; the reply
				// decides whether a bind prompt is shown first.
				MyRedPackageController.getMyPackageTakeOutInfo(mContext, rlLayout,
						new AccessResultFromFilter<RedPackageTakeOutResponse>() {

							@Override
							public void onSuccess(RedPackageTakeOutResponse result) {
								switch (Integer.valueOf(result.respCode)) {
								case 0:
									// isBindBank equal to "Y" means a card is bound; any other
									// value, including empty, goes to the bind-card prompt below.
									if (result != null && !TextUtils.isEmpty(result.isBindBank) && TextUtils.equals(result.isBindBank, "Y")) {
										String isOldBindBank = result.isOldBindBank;
										// A bound card with isOldBindBank "Y" gets a prompt to
										// rebind; the positive button opens the bound-card screen.
										if (!TextUtils.isEmpty(isOldBindBank) && TextUtils.equals(isOldBindBank, "Y")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
											builder.setCancelable(false);
											// Not cancelable by touch outside or back, so the user
											// must pick one of the two buttons.
											builder.setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！").setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													AlreadyBindBankCardInfoActivity.openActivity(mContext);
												}
											}).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													// Choosing to ignore only continues to the cancel
													// reason dialog when the order is awaiting payment
													// (status 2); otherwise the dialog just closes.
													if (orderDetail != null && orderDetail.orderStatus == 2) {
														dialog("是否取消订单");
														switch (orderDetail.orderStatus) {
														case 0:
															MobUtil.MobStatistics(OrderDetailActivity.this, 0,
																	"click_orderDetail_pendingAudit_deleteOrder", 0);
															break;
														case 2:
															MobUtil.MobStatistics(OrderDetailActivity.this, 0,
																	"click_orderDetail_pendingPay_deleteOrder", 0);
															break;
														case 3:
															MobUtil.MobStatistics(OrderDetailActivity.this, 0,
																	"click_orderDetail_pendingDeliver_deleteOrder", 0);
															break;
														default:

															break;
														}
													}
												}
											}).show();
											
										}else{
											// A bound card that is not marked old skips any prompt
											// and opens the cancel reason dialog for any status,
											// logging a status-specific event.
											dialog("是否取消订单");
											switch (orderDetail.orderStatus) {
											case 0:
												MobUtil.MobStatistics(OrderDetailActivity.this, 0,
														"click_orderDetail_pendingAudit_deleteOrder", 0);
												break;
											case 2:
												MobUtil.MobStatistics(OrderDetailActivity.this, 0,
														"click_orderDetail_pendingPay_deleteOrder", 0);
												break;
											case 3:
												MobUtil.MobStatistics(OrderDetailActivity.this, 0,
														"click_orderDetail_pendingDeliver_deleteOrder", 0);
												break;
											default:

												break;
											}

										}
									}else{// 提示绑定银行卡

										// No bound card: the same prompt is shown, but the
										// positive button opens the screen for binding a new card.
										AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
										builder.setCancelable(false);
										builder.setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！").setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												NoBindBankCardActivity.openActivity(mContext);
											}
										}).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												if (orderDetail != null && orderDetail.orderStatus == 2) {
													dialog("是否取消订单");
													switch (orderDetail.orderStatus) {
													case 0:
														MobUtil.MobStatistics(OrderDetailActivity.this, 0,
																"click_orderDetail_pendingAudit_deleteOrder", 0);
														break;
													case 2:
														MobUtil.MobStatistics(OrderDetailActivity.this, 0,
																"click_orderDetail_pendingPay_deleteOrder", 0);
														break;
													case 3:
														MobUtil.MobStatistics(OrderDetailActivity.this, 0,
																"click_orderDetail_pendingDeliver_deleteOrder", 0);
														break;
													default:

														break;
													}
												}
											}
										}).show();

									}
									break;
								default:
									// Any non-zero code shows the server message if present, else
									// the generic network error text.
									if (!TextUtils.isEmpty(result.message)) {
										ToastUtils.showToast(mContext, result.message);
									} else {
										ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
									}

									break;
								}
							}

							@Override
							public void onFailed(View errorLayout, RequestError serverError, int failedType) {
								// A failed query stops the flow; the cancel dialog is not opened.
								ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
							}
						}, true);
			}
		});
	}

	/**
	 * 填写取消订单理由
	 * 
	 * @param title
	 */
	private void dialog(String title) {
		// Opens the cancel-reason popup, closing any other centered popup first so the new one
		// replaces it.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(OrderDetailActivity.this, R.layout.item_alert_cancel_cause, false);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelSize(R.dimen.x630), getResources()
				.getDimensionPixelSize(R.dimen.y500));
		View alertView = CenterAlertViewUtil.getParentView();

		initAlertView(title, alertView);
	}

	/**
	 * 取消订单原因弹窗
	 * 
	 */
	private void initAlertView(String title, final View alertView) {
		// Wires the reason popup: a live length counter, a cancel button and a confirm button that
		// validates before sending.
		final EditText etCause = (EditText) alertView.findViewById(R.id.etCause);
		final TextView tvCauseLength = (TextView) alertView.findViewById(R.id.tvCauseLength);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		final TextView tvForbidExpression = (TextView) alertView.findViewById(R.id.tvForbidExpression);
		final TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		etCause.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the current text, for example 12 characters show "(12/100)"; the 100 is
				// only displayed here and is not enforced by this code.
				tvCauseLength.setText("(" + etCause.getText().toString().length() + "/" + 100 + ")");// 显示已输入字数
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tvNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
				MobStatistics(0, "click_orderList_deleteOrder_cancel", 0);
			}
		});
		tvYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pattern accepts only text made entirely of the listed ranges (CJK
				// ideographs, CJK and fullwidth punctuation, ASCII letters, digits and symbols);
				// one character outside them, such as an emoji, fails the whole match.
				Pattern pattern = Pattern
						.compile("^[\u4e00-\u9fa5,\u3000-\u301e,\ufe10-\ufe19,\ufe30-\ufe44,\ufe50-\ufe6b,\uff01-\uffee,\\u0020,a-z,A-Z,0-9,\\-,\\/,\\|,\\$,\\+,\\%,\\&,\\',\\(,\\),\\*,\\x20-\\x2f,\\x3a-\\x40,\\x5b-\\x60,\\x7b-\\x7e,\\x80-\\xff,\u3000-\u3002,\u300a,\u300b,\u300e-\u3011,\u2014,\u2018,\u2019,\u201c,\u201d,\u2026,\u203b,\u25ce,\uff01-\uff5e,\uffe5]+$");
				Matcher matcher = pattern.matcher(etCause.getText().toString());
				// The empty check runs first, so text of only spaces gets the empty-reason message
				// even though spaces alone would match the pattern.
				if (etCause.getText().toString().trim().equals("")) {
					tvForbidExpression.setText("取消原因不能为空");
					tvForbidExpression.setVisibility(View.VISIBLE);
					// Clearing pending callbacks first means repeated taps restart the 1250 ms
					// timer instead of an older timer hiding the new message early.
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tvForbidExpression.setVisibility(View.GONE);
						}
					}, 1250);
				} else {
					if (matcher.matches()) {

						// Blocks a second submit while a cancel request is running; the flag is
						// reset in both callbacks of processCancelOrderRequest.
						if (canClickedConfim) {
							InputMethodManager imm = (InputMethodManager) OrderDetailActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm != null) {
								imm.hideSoftInputFromWindow(tvYes.getWindowToken(), 0);
							}
							CenterAlertViewUtil.dimissDiaglog();
							// Set before the request so a quick second tap finds the guard closed
							// even if the popup has not gone yet.
							canClickedConfim = false;
							MobStatistics(0, "click_orderList_deleteOrder_confirm", 0);
							processCancelOrderRequest(etCause);
						}
					} else {
						tvForbidExpression.setText("内容不能含有特殊字符");
						tvForbidExpression.setVisibility(View.VISIBLE);
						mHandler.removeCallbacksAndMessages(null);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								tvForbidExpression.setVisibility(View.GONE);
							}
						}, 1250);
					}
				}
			}
		});
	}

	/**
	 * 取消订单请求
	 * 
	 * @param etCause
	 */
	private void processCancelOrderRequest(final EditText etCause) {
		// Sends the typed reason as entered, without trimming, together with the order id and
		// number from the last fetched order.
		OrderCancelRequestFilter requestFilter = new OrderCancelRequestFilter(this);
		// tokenId is read from the filter class's static field, so whatever value that class holds
		// at call time is sent.
		requestFilter.requestBean.tokenId = OrderCancelRequestFilter.tokenId;
		requestFilter.requestBean.paras.orderId = orderDetail.orderId;
		requestFilter.requestBean.paras.orderNo = orderDetail.orderNo;
		requestFilter.requestBean.paras.cancelReason = etCause.getText().toString();
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.setDebug(false);
		requestFilter.offerErrorParams(rlLayout);
		requestFilter.sendRequest(new AccessResultFromFilter<OrderCancel>() {
			@Override
			public void onSuccess(OrderCancel result) {
				// Reopens the confirm guard whatever the result code.
				canClickedConfim = true;
				Log.i("result删除", "" + result.message);
				CenterAlertViewUtil.dimissDiaglog();
				// The page is reloaded for every result code, before the result popup is shown.
				processUIByNet();
				Constants.AllOrder = true;
				switch (Integer.parseInt(result.respCode)) {
				// 调用成功
				case 0:
					centerShowPopwindow(defaultDissmissTime, true, 0, "订单取消成功");
					break;
				case 101:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				case 3:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				case 50:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单为ERP订单，不能取消订单");
					break;
				case 52:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单已驳回，不能取消订单");
					break;
				case 54:
					centerShowPopwindow(defaultDissmissTime, true, 0, "已生成退款单，请登录示例商城查看");
					break;
				case 55:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单待收货，不能取消订单");
					break;
				case 56:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单已收货，不能取消订单");
					break;
				case 57:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单交易完成，不能取消订单");
					break;
				case 58:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单交易关闭，不能取消订单");
					break;
				case 99:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				case 100:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				case 200:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				}
				// Flags the list for the order's status so it reloads; status 0 falls through to
				// 1, so both set CheckPending.
				switch (orderDetail.orderStatus) {
				// 待审核、已驳回
				case 0:

				case 1:
					Constants.CheckPending = true;
					break;
				// 待支付
				case 2:
					Constants.NoPayment = true;
					break;
				// 待发货
				case 3:
					Constants.SendOut = true;
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Reopens the guard and shows a fixed failure popup; the order is not reloaded on
				// failure.
				canClickedConfim = true;
				CenterAlertViewUtil.dimissDiaglog();
				centerShowPopwindow(defaultDissmissTime, true, 0, "订单取消失败");
			}
		});
	}

	/**
	 * 初始化订单详情数据
	 * 
	 */
	private void initOrderDetailData() {
		// Renders the order held in orders; callers must have set orders from a successful fetch
		// first.
		orderDetail = orders.orderInfoDetailList;
		// The total and order id are kept in preferences; checkOrderAddressVolid reads the order
		// id back from there.
		SharedPreferencesUtil.setStringValue(this, Constants.spXmlName, Constants.spTotalFee, "" + orderDetail.sumUnitPrice);
		SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spTotalFee);
		SharedPreferencesUtil.setStringValue(this, Constants.spXmlName, Constants.spOrderId, "" + orderDetail.orderId);
		// When the server reports an awaiting-payment order (status 2) with no pay time left, the
		// first time it is fetched again instead of rendered, to pick up its updated status.
		if (orderDetail.orderStatus == 2 && orderDetail.remainingPayTime == 0 && isRefresh) {
			isRefresh = false;
			processUIByNet();
		} else if (orderDetail.orderStatus == 4 && orderDetail.remainingReceiptTime == 0
				&& isRefresh) {
			isRefresh = false;
			processUIByNet();
		} else {
			// 绘制控件是否显示
			judgeWidget();

			// A missing or empty reject reason shows the fixed no-reason text instead.
			if (orderDetail.rejectReason != null && !orderDetail.rejectReason.equals("")) {
				String text = processCause("原因: " + orderDetail.rejectReason);
				// After fullwidth characters are converted, text longer than 104 characters is cut
				// to the first 104 plus "..."; for example a 150-character result shows 107
				// characters.
				if (text.toString().length() > 104) {
					tvCause.setText(text.substring(0, 104) + "...");
				} else {
					tvCause.setText(text);
				}
			} else {
				tvCause.setText("原因：无");
			}
			// 订单待支付倒计时
			processPayCountdown();
			// 待收货倒计时
			processReceiving();
			// Picks the shop icon by order type; unknown types fall back to the same icon as type
			// 0.
			switch (orderDetail.orderType) {
			// 经销商
			case 0:
				ivdealer.setImageResource(R.drawable.dealer_icon_d);
				break;
			// 换件
			case 1:
				ivdealer.setImageResource(R.drawable.replace_icon_d);
				break;
			// ERP
			case 2:
				ivdealer.setImageResource(R.drawable.erp_icon_n);
				break;
			default:
				ivdealer.setImageResource(R.drawable.dealer_icon_d);
				break;
			}
			// 电话
			if ((orderDetail.distributorMobile == null || orderDetail.distributorMobile.equals(""))
					&& (orderDetail.distributorTel == null || orderDetail.distributorTel.equals(""))) {
				// The phone icon is hidden only when both the mobile and the landline are null or
				// empty.
				ivPhone.setVisibility(View.GONE);
			} else {
				ivPhone.setVisibility(View.VISIBLE);
			}
			// The click listener is attached on every render so it reads the current orderDetail.
			processCallPhone();
			// Must be created before processCommodity and the total spans below, which all call
			// decimal.format.
			decimal = new DecimalFormat("0.00");
			tvOrderNumber.setText("" + orderDetail.orderNo);

			// placeOrderTime is turned into a Date as milliseconds since the epoch and printed in
			// the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date(orderDetail.placeOrderTime));
			tvTime.setText(date);
			// This runs after judgeWidget, so for deliveryType 0 it decides whether the trace
			// detail and time lines are visible, overriding what hideLogistics set.
			if (orderDetail.deliveryType == 0) {
				tvDistribution.setText("示例物流");
				tvLogisticsDetails.setVisibility(View.VISIBLE);
				tvLogisticsTime.setVisibility(View.VISIBLE);
				// With no logistics data or an empty trace list, the detail and time lines are
				// hidden rather than left blank.
				if (orderDetail.logisticsDetail == null || orderDetail.logisticsDetail.logisticsTraces == null
						|| orderDetail.logisticsDetail.logisticsTraces.size() == 0) {
					tvLogisticsDetails.setVisibility(View.GONE);
					tvLogisticsTime.setVisibility(View.GONE);
				} else {
					// Only the first trace is shown; the full list is on the logistics screen.
					tvLogisticsDetails.setText(orderDetail.logisticsDetail.logisticsTraces.get(0).traceContent);
					tvLogisticsTime.setText(orderDetail.logisticsDetail.logisticsTraces.get(0).traceTime);

				}
			} else {
				tvDistribution.setText("第三方物流");
				tvLogisticsDetails.setVisibility(View.GONE);
				tvLogisticsTime.setVisibility(View.GONE);
			}
			tvUserName.setText(orderDetail.receiverName);
			tvPhoneNumber.setText(orderDetail.receiverPhone);
			// Area names and street address are joined with no separator; a null part is left out,
			// and if both are null only the label remains.
			if (orderDetail.areaNames != null && orderDetail.receiverAddress != null) {
				tvAdress.setText("收货地址：" + orderDetail.areaNames + orderDetail.receiverAddress);
			} else if (orderDetail.areaNames != null) {
				tvAdress.setText("收货地址：" + orderDetail.areaNames);
			} else if (orderDetail.receiverAddress != null) {
				tvAdress.setText("收货地址：" + orderDetail.receiverAddress);

			} else {
				tvAdress.setText("收货地址：");
			}
			tvDealerName.setText(orderDetail.distributorName);
			// Rebuilds the goods rows from the current order each time, so repeated renders do not
			// duplicate rows.
			processCommodity();
			// sumUnitPrice is a string parsed as a double; for 3 items at "12.5" the text is
			// "共3件商品，合计：¥12.50", plus " (免运费)" when freePostType is 1.
			SpannableString spanText = new SpannableString("共" + orderDetail.sumQuantity + "件商品，合计：" + "¥"
					+ decimal.format(Double.parseDouble(orderDetail.sumUnitPrice))
					+ (orderDetail.freePostType == 1 ? " (免运费)" : ""));
			// Resizes the last three price characters; for "…¥12.50" that is ".50". With the
			// six-character free-post suffix, the span moves back six places, from length - 9 to
			// length - 6, so it still covers ".50".
			spanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x26)), spanText.length()
					- (orderDetail.freePostType == 1 ? 9 : 3), spanText.length()
					- (orderDetail.freePostType == 1 ? 6 : 0),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The red color starts at the count's length plus 8, which is the index of "¥": for
			// count 3, "共" is index 0, "3" index 1, the seven label characters fill 2 to 8, and
			// "¥" is at 9.
			spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_m)), ("" + orderDetail.sumQuantity)
					.length() + 8, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvMoney.setText(spanText);
			SpannableString AmountspanText;
			// 当订单状态为待审核和待支付时
			if (orderDetail.orderStatus == 0
					|| orderDetail.orderStatus == 2) {
				// Orders pending review (0) or awaiting payment (2) get the amount-due label; all
				// other statuses get the amount-paid label.
				AmountspanText = new SpannableString("需付款：" + "¥"
						+ decimal.format(Double.parseDouble(orderDetail.sumUnitPrice)));
			} else {
				AmountspanText = new SpannableString("实付款：" + "¥" + decimal.format(Double.parseDouble(orderDetail.sumUnitPrice)));
			}
			// Both labels are four characters, so index 4 is "¥"; for "需付款：¥12.50" the larger size
			// covers "¥12" and the color covers "¥12.50".
			AmountspanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x40)), 4,
					AmountspanText.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			AmountspanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_m)), 4, AmountspanText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAmount.setText(AmountspanText);
			// These listeners depend on orderDetail, so they are attached on each render.
			processEditAddress();
			// 物流
			processJumpLogistics();
			//支付方式
			processPayWay();
			
		}
	}

	/**
	 * 支付方式展示
	 */
	private void processPayWay() {
		// Null shows the online payment label; "WXPAY" and "ALIPAY" get their own labels, and any
		// other string leaves the text from the layout or the previous render.
		if (orderDetail.paymentType == null) {
			tvPay.setText("在线支付");
		} else if(orderDetail.paymentType.equals("WXPAY")) {
			tvPay.setText("微信支付");
		} else if(orderDetail.paymentType.equals("ALIPAY")){
			tvPay.setText("支付宝支付");
		}
	}


	/**
	 * 物流
	 */
	private void processJumpLogistics() {
		// 查看物流
		tvCheckLogistics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the text and the layout open the same logistics screen with the order
				// number and isDetails set to true.
				Intent intent = new Intent(OrderDetailActivity.this, LogisticsDetailsActivity.class);
				// The order number is also saved to preferences, matching the key this activity
				// reads on resume.
				SharedPreferencesUtil.setStringValue(OrderDetailActivity.this, Constants.spXmlName, Constants.spOrderNo, ""
						+ orderDetail.orderNo);
				intent.putExtra("orderNo", orderDetail.orderNo);// 订单单号
				intent.putExtra("isDetails", true);
				startActivity(intent);
			}
		});
		// 查看物流Layout
		rlJumpLogistics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetailActivity.this, LogisticsDetailsActivity.class);
				intent.putExtra("isDetails", true);
				SharedPreferencesUtil.setStringValue(OrderDetailActivity.this, Constants.spXmlName, Constants.spOrderNo, ""
						+ orderDetail.orderNo);
				intent.putExtra("orderNo", orderDetail.orderNo);// 订单单号
				startActivity(intent);
			}
		});

	}

	/**
	 * 待收货倒计时
	 * 
	 */
	private void processReceiving() {
		// 当倒计时大于等于0小于1天的时候，显示倒计时功能
		if (orderDetail.orderStatus == 4 && orderDetail.remainingReceiptTime >= 0
				&& orderDetail.remainingReceiptTime < 1000 * 60 * 60 * 24) {
			// A countdown starts only for an order awaiting receipt with at least 0 and under
			// 86,400,000 ms (one day) left; for example two days left shows no countdown, and
			// judgeWidget hides the receipt panel too.
			ttbReceiving.endTime();
			ttbReceiving.show(orderDetail.remainingReceiptTime, 1000, false);
			ttbReceiving.startTime();
		}
		// Registered on every render whether or not a countdown was started; when a countdown
		// finishes, the expired text is shown and the order is fetched again.
		ttbReceiving.getTimerResult(new ITimerTools() {
			@Override
			public void setTickResult(int currentTickTime) {

			}

			@Override
			public void setResult(boolean isSuccess) {
				llReceiving.setVisibility(View.VISIBLE);
				receivingTime.setText("订单已过期");
				processUIByNet();

			}
		});
	}

	/**
	 * 待支付倒计时
	 */
	private void processPayCountdown() {
		// 当倒计时大于等于0小于1天的时候，显示倒计时功能
		if (orderDetail.orderStatus == 2 && orderDetail.remainingPayTime >= 0
				&& orderDetail.remainingPayTime < 1000 * 60 * 60 * 24) {
			// Same one-day window as the receipt countdown, but for an order awaiting payment; the
			// running countdown is ended before a new one starts so renders do not stack timers.
			ttbPayCountdown.endTime();
			ttbPayCountdown.show(orderDetail.remainingPayTime, 1000, false);
			ttbPayCountdown.startTime();
		}
		// When the pay countdown finishes, the pay panel shows the expired text and the order is
		// reloaded to get its new status.
		ttbPayCountdown.getTimerResult(new ITimerTools() {
			@Override
			public void setTickResult(int currentTickTime) {

			}

			@Override
			public void setResult(boolean isSuccess) {
				llPay.setVisibility(View.VISIBLE);
				tvPayTime.setText("订单已过期");
				processUIByNet();
			}
		});
	}

	/**
	 * 全角字符转半角
	 */
	private String processCause(String cause) {
		// 结果转换
		String text = cause;
		// Null or empty input is returned as is; otherwise each character is checked on its own.
		if (!(cause == null || cause.equals(""))) {
			char[] c = text.toCharArray();
			for (int i = 0; i < c.length; i++) {
				// 12288 is U+3000, the ideographic space, which becomes an ordinary space (32).
				if (c[i] == 12288) { // 全角空格转半角
					c[i] = (char) 32;
					continue;
				}
				// Characters 65281 to 65374 are the fullwidth forms of ASCII 33 to 126, so
				// subtracting 65248 maps them back; for example fullwidth 'Ａ' 65313 becomes 65,
				// 'A'.
				if (c[i] > 65280 && c[i] < 65375) // 全角字符转半角
					c[i] = (char) (c[i] - 65248);
			}
			// A new string is built from the edited array, so the caller's string is not changed.
			text = new String(c);

		}
		return text;
	}

	/**
	 * 处理打电话
	 * 
	 */
	private void processCallPhone() {
		// Reads orderDetail when tapped, so it dials the number of the order rendered last.
		ivPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mobile number is preferred; the landline is used only when the mobile is
				// null or empty.
				if (orderDetail.distributorMobile != null && !orderDetail.distributorMobile.equals("")) {
					CallPhoneUtils.callPhone(OrderDetailActivity.this, orderDetail.distributorMobile);
				} else {
					CallPhoneUtils.callPhone(OrderDetailActivity.this, orderDetail.distributorTel);
				}
				// Records a status-specific event; statuses other than 0, 2, 3 and 4 record
				// nothing.
				switch (orderDetail.orderStatus) {
				// 待审核
				case 0:
					MobUtil.MobStatistics(OrderDetailActivity.this, 0, "click_orderDetail_pendingAudit_phone", 0);
					break;
				// 待支付
				case 2:
					MobUtil.MobStatistics(OrderDetailActivity.this, 0, "click_orderDetail_pendingPay_phone", 0);
					break;
				// 待发货
				case 3:
					MobUtil.MobStatistics(OrderDetailActivity.this, 0, "click_orderDetail_pendingDeliver_phone", 0);
					break;
				// 待收货
				case 4:
					MobUtil.MobStatistics(OrderDetailActivity.this, 0, "click_orderDetail_pendingReceive_phone", 0);
					break;
				}
			}
		});
	}

	/**
	 * 判断控件的显示逻辑
	 */
	private void judgeWidget() {
		// Every case sets each action widget explicitly, because views keep their state across
		// renders; a status outside 0 to 7 changes nothing and leaves the previous render's state.
		switch (orderDetail.orderStatus) {
		// 待审核
		case 0:
			tvServiceTitle.setText("待审核");
			// Orders of type 2 cannot be cancelled while pending review, so the cancel button is
			// hidden for them.
			if (orderDetail.orderType == 2) {
				tvCancelOrder.setVisibility(View.GONE);
			} else {
				tvCancelOrder.setVisibility(View.VISIBLE);
			}
			tvAmount.setVisibility(View.VISIBLE);
			tvExtendReceiving.setVisibility(View.GONE);
			tvConfirmReceiving.setVisibility(View.GONE);
			llReceiving.setVisibility(View.GONE);
			llReject.setVisibility(View.GONE);
			llPay.setVisibility(View.GONE);
			tvConfirmPay.setVisibility(View.GONE);
			hideLogistics(false);
			break;
		// 已驳回
		case 1:
			tvServiceTitle.setText("已驳回");
			llReject.setVisibility(View.VISIBLE);
			tvExtendReceiving.setVisibility(View.GONE);
			tvConfirmReceiving.setVisibility(View.GONE);
			llReceiving.setVisibility(View.GONE);
			tvCancelOrder.setVisibility(View.GONE);
			llPay.setVisibility(View.GONE);
			tvAmount.setVisibility(View.GONE);
			tvConfirmPay.setVisibility(View.GONE);

			hideLogistics(false);
			break;
		// 待支付
		case 2:
			tvServiceTitle.setText("待支付");
			// The pay panel shows only when less than one day (86,400,000 ms) of pay time is left,
			// matching when the countdown is started.
			if (orderDetail.remainingPayTime < 1000 * 60 * 60 * 24) {
				llPay.setVisibility(View.VISIBLE);
			} else {
				llPay.setVisibility(View.GONE);
			}
			tvConfirmPay.setVisibility(View.VISIBLE);
			tvAmount.setVisibility(View.VISIBLE);
			tvExtendReceiving.setVisibility(View.GONE);
			tvConfirmReceiving.setVisibility(View.GONE);
			llReceiving.setVisibility(View.GONE);
			tvCancelOrder.setVisibility(View.GONE);
			llReject.setVisibility(View.GONE);
			hideLogistics(false);
			break;
		// 待发货
		case 3:
			tvServiceTitle.setText("待发货");
			tvCancelOrder.setVisibility(View.VISIBLE);
			tvExtendReceiving.setVisibility(View.GONE);
			tvConfirmReceiving.setVisibility(View.GONE);
			llReceiving.setVisibility(View.GONE);
			llReject.setVisibility(View.GONE);
			llPay.setVisibility(View.GONE);
			tvAmount.setVisibility(View.GONE);
			tvConfirmPay.setVisibility(View.GONE);
			hideLogistics(false);
			break;
		// 待收货
		case 4:

			tvServiceTitle.setText("待收货");

			if (orderDetail.orderType == 2) {
				tvExtendReceiving.setVisibility(View.GONE);
			} else {
				// Extending is offered only for non-type-2 orders with under one day left whose
				// isProlongTime is 0; once extended, the button stays hidden.
				if (orderDetail.remainingReceiptTime < 1000 * 60 * 60 * 24 && orderDetail.isProlongTime == 0) {
					tvExtendReceiving.setVisibility(View.VISIBLE);
				} else {
					tvExtendReceiving.setVisibility(View.GONE);
				}
			}
			tvConfirmReceiving.setVisibility(View.VISIBLE);
			// The receipt panel uses the same one-day limit as processReceiving.
			if (orderDetail.remainingReceiptTime < 1000 * 60 * 60 * 24) {
				llReceiving.setVisibility(View.VISIBLE);
			} else {
				llReceiving.setVisibility(View.GONE);
			}
			// 可以查看物流
			hideLogistics(true);
			tvCancelOrder.setVisibility(View.GONE);
			llReject.setVisibility(View.GONE);
			llPay.setVisibility(View.GONE);
			tvAmount.setVisibility(View.GONE);
			tvConfirmPay.setVisibility(View.GONE);
			break;
		// 已收货
		case 5:
			tvServiceTitle.setText("已收货");
			// 收货订单,可以查看物流
			hideLogistics(true);
			// Received and completed orders keep the logistics entry but drop every action button.
			closeWidget();
			break;
		// 交易完成
		case 6:
			tvServiceTitle.setText("交易完成");
			// 收货订单,可以查看物流
			hideLogistics(true);
			closeWidget();
			break;
		// 交易关闭
		case 7:
			tvServiceTitle.setText("交易关闭");
			// Closed orders get neither logistics nor actions.
			hideLogistics(false);
			closeWidget();
			break;
		}
	}

	/**
	 * 隐藏收货隐藏物流
	 * 
	 * @param status
	 *            false 隐藏 true 不隐藏
	 */
	private void hideLogistics(boolean status) {
		// Toggles the logistics entry as a group; the layout is disabled when hidden so taps on it
		// do not open the logistics screen.
		if (status) {
			tvCheckLogistics.setVisibility(View.VISIBLE);
			tvLogisticsDetails.setVisibility(View.VISIBLE);
			tvLogisticsTime.setVisibility(View.VISIBLE);
			ivLogistics.setVisibility(View.VISIBLE);

			// The click listener stays attached; enabling the layout is what allows it to fire.
			rlJumpLogistics.setEnabled(true);
		} else {
			tvCheckLogistics.setVisibility(View.GONE);
			tvLogisticsDetails.setVisibility(View.GONE);
			tvLogisticsTime.setVisibility(View.GONE);
			ivLogistics.setVisibility(View.GONE);
			rlJumpLogistics.setEnabled(false);
		}
	}

	/**
	 * Hides every action widget and panel; used by the statuses that allow no user action.
	 */
	private void closeWidget() {
		tvExtendReceiving.setVisibility(View.GONE);
		tvConfirmReceiving.setVisibility(View.GONE);
		llReceiving.setVisibility(View.GONE);
		tvCancelOrder.setVisibility(View.GONE);
		llReject.setVisibility(View.GONE);
		llPay.setVisibility(View.GONE);
		tvAmount.setVisibility(View.GONE);
		tvConfirmPay.setVisibility(View.GONE);
	}

	/**
	 * 商品行处理数据
	 */
	private void processCommodity() {

		// Old rows are removed first because this runs on every render.
		llCommodity.removeAllViews();
		View inflate;
		// A missing goodsInfoList leaves the goods area empty.
		for (int i = 0; orderDetail.goodsInfoList != null && i < orderDetail.goodsInfoList.size(); i++) {
			// The loop condition also checks for null, so a missing list leaves no rows rather
			// than failing.
			inflate = View.inflate(this, R.layout.item_commodity_detail, null);
			OrderDetail.Goods commodity = orderDetail.goodsInfoList.get(i);
			if (commodity.goodsSkuName != null) {

				// sourceId "0" marks replacement goods: the name gets a two-character prefix whose
				// first two characters are drawn as an icon.
				if (orderDetail.sourceId.equals("0")) {

					// 名称前显示图标
					Drawable drawable = getResources().getDrawable(R.drawable.quality_icon_d);
					drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.x32), getResources()
							.getDimensionPixelOffset(R.dimen.x32));
					ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
					SpannableString spanString = new SpannableString(processCause("替换 " + commodity.goodsSkuName));
					// The image span covers indices 0 and 1, the two prefix characters; the space
					// at index 2 stays as a gap before the name.
					spanString.setSpan(imgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) inflate.findViewById(R.id.tvCommodityOneName)).setText(spanString);

				} else {

					((TextView) inflate.findViewById(R.id.tvCommodityOneName)).setText(processCause(commodity.goodsSkuName));

				}
			}
			// The alias line is shown only when an alias exists; otherwise it is hidden so the row
			// has no empty line.
			if (!StringUtils.isEmpty(commodity.goodsAliases)) {

				((TextView) inflate.findViewById(R.id.tvCommodityNickName)).setVisibility(View.VISIBLE);
				((TextView) inflate.findViewById(R.id.tvCommodityNickName)).setText(commodity.goodsAliases);
			} else {

				((TextView) inflate.findViewById(R.id.tvCommodityNickName)).setVisibility(View.GONE);
			}
			// A null model leaves the row's text from the layout unchanged.
			if (commodity.goodsModel != null) {
				((TextView) inflate.findViewById(R.id.tvEncode)).setText(processCause(commodity.goodsModel));
			}
			((TextView) inflate.findViewById(R.id.tvCommodityOneCount)).setText("x" + commodity.quantity);
			if (commodity.unitPrice != null) {

				// unitPrice is a string parsed as a double; for "8" the text is "¥8.00" and the
				// larger size covers "¥8", leaving ".00" at the default size.
				SpannableString spanText = new SpannableString("¥" + decimal.format(Double.parseDouble(commodity.unitPrice)));
				spanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x32)), 0,
						spanText.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_darkgray)), 0,
						spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) inflate.findViewById(R.id.tvCommodityOnePrice)).setText(spanText);
			}
			// Rows alternate colors: even indexes such as 0 and 2 are grey, odd ones white.
			if (i % 2 != 1) {
				inflate.setBackgroundColor(getResources().getColor(R.color.inflate_grey));
			} else {
				inflate.setBackgroundColor(getResources().getColor(R.color.white));
			}
			llCommodity.addView(inflate);
		}
	}

	/**
	 * 确认支付
	 */
	private void processConfirmPay() {
		// Pay starts with an address check; only a valid address leads on to the payment screen.
		tvConfirmPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MobStatistics(0, "pendPayDetailPage_confirmPay_click", 0);
				// The pay button stays disabled after a tap until onResume re-enables it when
				// IsNeedRefreshOrderDetail is set, or until the address check request fails.
				tvConfirmPay.setClickable(false);
				checkOrderAddressVolid();
			}
		});
	}

	/**
	 * Kept as a field while its request runs.
	 */
	private OrderAddressCheckRequestFilter orderAddressCheckRequestFilter;

	/**
	 * 检查地址是否有效
	 */
	private void checkOrderAddressVolid() {
		orderAddressCheckRequestFilter = new OrderAddressCheckRequestFilter(this);
		// The order id comes from preferences, where initOrderDetailData saved it on the last
		// render.
		orderAddressCheckRequestFilter.orderAddressCheckRequestBean.paras.orderId = SharedPreferencesUtil.getStringValue(this,
				Constants.spXmlName, Constants.spOrderId);
		orderAddressCheckRequestFilter.isNeedEncrypt = false;
		orderAddressCheckRequestFilter.isNeedLoaddingLayout = true;
		orderAddressCheckRequestFilter.offerErrorParams(rlLayout);
		orderAddressCheckRequestFilter.setDebug(false);
		orderAddressCheckRequestFilter.upLoaddingJson(orderAddressCheckRequestFilter.orderAddressCheckRequestBean);
		orderAddressCheckRequestFilter.sendRequest(new AccessResultFromFilter<OrderPay>() {
			@Override
			public void onSuccess(OrderPay mResult) {
				// respCode is an int in this reply, unlike the string codes of the confirm and
				// cancel replies.
				switch (mResult.respCode) {
				case 0:
					// 原地址有效

					Intent toSelectIntent = new Intent(OrderDetailActivity.this, PayWayActivity.class);
					// The whole order object is passed to the payment screen as an extra.
					toSelectIntent.putExtra("orderDetail", orderDetail);
					startActivity(toSelectIntent);
					break;
				// Codes 14 to 19 each name a missing address detail; after the popup, the user is
				// sent to the address list.
				case 14:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单的收货信息不能为空");
					jumpToChooseAddress();
					break;
				case 15:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单的收货地址信息不能为空");
					jumpToChooseAddress();
					break;
				case 16:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单的收货【省城市区县】信息不能为空");
					jumpToChooseAddress();
					break;
				case 17:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单的收货地址信息不全");
					jumpToChooseAddress();
					break;
				case 18:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单的收货人名称不能为空");
					jumpToChooseAddress();
					break;
				case 19:
					centerShowPopwindow(defaultDissmissTime, true, 0, "该订单的收货人电话不能为空");
					jumpToChooseAddress();
					break;
				// Any other code shows the system error popup; the pay button stays unclickable
				// until onResume re-enables it.
				default:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				}
			}

			/**
			 * 延时3秒再进到收货地址界面
			 */
			private void jumpToChooseAddress() {
				// The three-second delay lets the popup be read before this screen is left;
				// goToChooseOrOrderListAddress then finishes this activity.
				toChooseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						goToChooseOrOrderListAddress("");
					}
				}, 3 * 1000);
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// On request failure the pay button is clickable again so the user can retry.
				tvConfirmPay.setClickable(true);
				ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
			}
		});
	}

	/**
	 * 居中弹窗提示
	 * 
	 * @param isSimple
	 *            true 简单提示框，false 支付结果页面
	 * @param params
	 *            显示内容
	 */
	private void centerShowPopwindow(final long showTime, final boolean isSimple, final int btnNO, final String... params) {
		// Shows a centered message; any earlier CenterAlertViewUtil popup is closed first so the
		// new one replaces it.
		CenterAlertViewUtil.dimissDiaglog();
		/** 自定义提示框 */
		if (isSimple) {
			// The simple popup closes itself after showTime milliseconds.
			CenterAlertViewUtil.createView(OrderDetailActivity.this, R.layout.item_popupwindow_simple, true);
			CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
					getResources().getDimensionPixelOffset(R.dimen.y102));
			View view = CenterAlertViewUtil.getParentView();
			TextView tvPopContent = (TextView) view.findViewById(R.id.tvPopContent);
			tvPopContent.setText(params[0]);
			// Pending dismissals are cleared first so an older timer cannot close this new popup
			// early.
			payResultHandler.removeCallbacksAndMessages(null);
			payResultHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CenterAlertViewUtil.dimissDiaglog();
				}
			}, showTime);
		}
		/** 支付结果页面 */
		else {
			// Full-screen result page; touches outside are ignored and the window alpha is set to
			// fully opaque.
			CenterAlertViewUtil.createView(OrderDetailActivity.this, R.layout.activity_alipay_result, false);
			CenterAlertViewUtil.setDiaglogSize(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			CenterAlertViewUtil.cannotClickOutside();
			AlertDialog alert = CenterAlertViewUtil.getAlertDialog();
			Window window = alert.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 1.0f;
			window.setAttributes(lp);
			View view = CenterAlertViewUtil.getParentView();
			TextView tvResultTitle = (TextView) view.findViewById(R.id.tvResultTitle);
			TextView tvResult = (TextView) view.findViewById(R.id.tvResult);
			TextView tvResultSecond = (TextView) view.findViewById(R.id.tvResultSecond);
			TextView tvCost = (TextView) view.findViewById(R.id.tvCost);
			TextView tvToDetail = (TextView) view.findViewById(R.id.tvToDetail);
			TextView tvOrderList = (TextView) view.findViewById(R.id.tvOrderList);

			tvCost.setText(params[0]);
			// Marks the awaiting-payment, awaiting-delivery and all-orders lists for reload.
			Constants.NoPayment = true;
			Constants.SendOut = true;
			Constants.AllOrder = true;
			tvToDetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CenterAlertViewUtil.dimissDiaglog();
					MobUtil.MobStatistics(OrderDetailActivity.this, 0, "paySusPage_check_click", 0);

					// Stops the pay countdown before reloading so its finish callback does not
					// trigger another reload.
					ttbPayCountdown.endTime();

					processUIByNet();
				}
			});
			tvOrderList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CenterAlertViewUtil.dimissDiaglog();
					// Returns to the previous screen by closing this activity.
					finish();
				}
			});
		}
	}

	/**
	 * 编辑收货地址
	 */
	private void processEditAddress() {
		// Address editing is allowed only for orders awaiting payment (status 2) of type 1; the
		// arrow is shown only then.
		rlCompile.setEnabled(false);
		if (orderDetail.orderStatus == 2
				&& orderDetail.orderType == 1) {
			rlCompile.setEnabled(true);
			ivNext.setVisibility(View.VISIBLE);
		} else {
			rlCompile.setEnabled(false);
			ivNext.setVisibility(View.GONE);
		}
		// The listener is always attached, but the layout only responds when it is enabled above.
		rlCompile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				goToChooseOrOrderListAddress("");
			}
		});
	}

	/**
	 * 返回
	 */
	private void processBack() {
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved order number is cleared on leaving, so a later start without extras
				// does not reload this order.
				SharedPreferencesUtil.setStringValue(OrderDetailActivity.this, Constants.spXmlName, Constants.spOrderNo, "");
				overridePendingTransition(0, R.anim.base_slide_right_out);
				finish();
			}
		});
	}

	/** 跳转到收货地址列表，或返回订单列表 */
	private void goToChooseOrOrderListAddress(String toWhere) {
		// Only "orderList" closes the page; every other value, including the empty string the
		// callers pass, opens the address list.
		if (toWhere.equals("orderList")) {
			finish();
		} else {
			intent = new Intent(OrderDetailActivity.this, AddressListActivity.class);
			SharedPreferencesUtil.setStringValue(OrderDetailActivity.this, Constants.spXmlName, Constants.spOrderNo, ""
					+ orderDetail.orderNo);
			// The order and consignee ids and page code go into static Constants fields, which is
			// how the address list gets them.
			Constants.currentOrderId = orderDetail.orderId;
			Constants.consigneeId = orderDetail.consigneeId;
			Constants.pageCode = 0;

			startActivity(intent);
			// This activity closes after starting the address list.
			finish();
		}
	}

	/**
	 * Order number sent with every detail request; set from the intent, from preferences, or
	 * reloaded on resume and new intent.
	 */
	private String orderNo;

	/**
	 * 订单详情数据
	 * 
	 */
	public OrderDetail orders;

	/**
	 * 订单基本对象
	 */
	private OrderDetail.OrderDetails orderDetail;

	/**
	 * 总金额
	 */
	private String totalFee;
	/**
	 * The launching intent, read once in getDataFromOtherComponent.
	 */
	private Intent getIntent;

	/**
	 * Replaced with a new filter on every fetch.
	 */
	private OrderDetailRequestFilter requestFilter;

	@Override
	public void processUIByNet() {
		// Central reload: called on create, after each action result, when a countdown ends, on
		// resume when flagged, on a new intent and on pull to refresh.
		requestFilter = new OrderDetailRequestFilter(this);
		requestFilter.requestBean.tokenId = OrderDetailRequestFilter.tokenId;
		requestFilter.requestBean.paras.orderNo = orderNo;
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.setDebug(false);
		requestFilter.isNeedEncrypt = true;
		requestFilter.offerErrorParams(rlLayout);
		requestFilter.isTransparence = true;
		requestFilter.sendRequest(new AccessResultFromFilter<OrderDetail>() {
			@Override
			public void onSuccess(OrderDetail result) {
				// On code 0 the data view replaces the error list; 99 and 101 show a system error
				// popup, and other codes leave the page as it was.
				switch (result.respCode) {

				// 调用成功
				case 0:
					lvError.setVisibility(View.GONE);
					rlData.setVisibility(View.VISIBLE);
					orders = result;
					initOrderDetailData();

					break;
				case 99:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				case 101:
					centerShowPopwindow(defaultDissmissTime, true, 0, ToolBox.getString(R.string.xitong_exception));
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// A network failure shows the error list with pull to refresh in place of the data
				// view.
				lvError.setVisibility(View.VISIBLE);
				rlData.setVisibility(View.GONE);
				pullToFresh();
				detailError = new OrderListNoDataAdapter(OrderDetailActivity.this, "noNet");
				lvError.setAdapter(detailError);
				Message msg = new Message();
				msg.what = 0;
				// The refresh indicator is stopped one second later through noNethandler.
				noNethandler.sendMessageDelayed(msg, 1000);
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	private void pullToFresh() {
		// A failure loading the refresh icon is caught so the labels and listener below are still
		// set.
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));// 下拉刷新
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));// 正在刷新
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));// 释放立即刷新
		// Pulling down repeats the fetch; pulling up does nothing.
		lvError.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	/**
	 * 延迟一秒结束下拉刷新
	 */
	Handler noNethandler = new Handler() {
		// Message 0 ends the pull-to-refresh animation; other messages are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				lvError.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Message id handled by InputHandler; its arg1 is compared against BIGGER.
	 */
	private static final int MSG_RESIZE = 1;
	private static final int HEIGHT_THREADHOLD = 30;
	// 画布 变高
	private static final int BIGGER = 1;
	// 画布变小
	private static final int SMALLER = 2;

	/**
	 * For MSG_RESIZE, arg1 equal to BIGGER shows the goods rows and any other value hides them;
	 * other message ids are passed to the base handler unchanged.
	 */
	class InputHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				// 键盘弹出
				if (msg.arg1 == BIGGER) {
					llCommodity.setVisibility(View.VISIBLE);
				}
				// 键盘收起
				else {
					llCommodity.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	}

	/** 页面开始停留 */
	private long pageStartTime;

	
	

	/**
	 * 统计友盟
	 * 
	 * @param eventType
	 *            统计事件类型 0：次数 1：时长
	 * @param eventId
	 *            事件id
	 * @param duration
	 *            时长
	 */
	private void MobStatistics(int eventType, String eventId, int duration) {
		// 统计次数
		if (eventType == 0) {
			// Type 0 records a count event by id; any other type records a value event.
			MobclickAgent.onEvent(this, eventId);
		}
		// 统计时长
		else {
			// For example a duration of 30 sends the map with the stay-time key mapped to "30" and
			// value 30.
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("订单详情页面停留时长", duration + "");
			MobclickAgent.onEventValue(this, eventId, map_value, duration);
			Log.i("统计", duration + "");
		}
	}

	/**
	 * 刷新页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Another screen sets this static flag when this page must reload; the number is read back
		// from preferences and the pay button is re-enabled, and clearing the flag stops repeat
		// reloads.
		if (Constants.IsNeedRefreshOrderDetail) {
			orderNo = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spOrderNo);
			processUIByNet();
			tvConfirmPay.setClickable(true);
			Constants.IsNeedRefreshOrderDetail = false;
		}
	}

	/**
	 * 重写返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event acts; repeats from holding the key go to the default
		// handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 处理事件
			SharedPreferencesUtil.setStringValue(OrderDetailActivity.this, Constants.spXmlName, Constants.spOrderNo, "");
			CenterAlertViewUtil.dimissDiaglog();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 页面统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The duration is the difference of the two MyDateUtils values, cast to int when sent.
		long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		long durationTime = pageEndTime - pageStartTime;
		// Nothing is sent before the first successful render; statuses other than 0, 2, 3 and 4
		// are not reported.
		if (orderDetail != null) {
			switch (orderDetail.orderStatus) {
			case 0:
				MobUtil.MobStatistics(OrderDetailActivity.this, 1, "duration_orderDetail_pendingAudit", (int) durationTime);
				break;
			case 2:
				MobUtil.MobStatistics(OrderDetailActivity.this, 1, "duration_orderDetail_pendingPay", (int) durationTime);
				break;
			case 3:
				MobUtil.MobStatistics(OrderDetailActivity.this, 1, "duration_orderDetail_pendingDeliver", (int) durationTime);
				break;
			case 4:
				MobUtil.MobStatistics(OrderDetailActivity.this, 1, "duration_orderDetail_pendingReceive", (int) durationTime);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both countdowns are stopped so their finish callbacks do not run after the activity is
		// destroyed.
		ttbPayCountdown.endTime();
		ttbReceiving.endTime();
		Constants.isSkip = false;
		Intent intent = new Intent();
		intent.setAction("Refresh");
		// Local broadcast with action "Refresh", received by any receiver registered for that
		// action.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The order number is taken from preferences rather than from the new intent's extras, and
		// a reload runs only when getIntent() has extras.
		Intent getIntent = getIntent();
		// 根据单号刷新页面
		if (getIntent.getExtras() != null) {
			orderNo = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spOrderNo);
			processUIByNet();
		}
	}
}
