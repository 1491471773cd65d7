/*
 * Shows one order's details and lets the user act on it according to its status: pay through the
 * Alipay SDK, cancel with a reason, extend the receiving deadline or confirm receipt. The order
 * number comes from the launching intent or from Constants.currentOrderNo. processUIByNet fetches
 * the order, and initOrderDetailData fills the views, sets button visibility through judgeWidget
 * and starts the pay or receiving countdowns. After a server answer to an action, the screen
 * usually calls processUIByNet again, so it is rebuilt from fresh data. State changes set static
 * flags in Constants, and a local "Refresh" broadcast is sent when the screen is destroyed.
 */
package com.garbedor.zgtxmall.module.order.details;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.OrderListNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CallPhoneUtils;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.payutil.PayResult;
import com.garbedor.zgtxmall.common.view.countdowntimer.ITimerTools;
import com.garbedor.zgtxmall.common.view.countdowntimer.TimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.order.SlidingPage;
import com.garbedor.zgtxmall.network.javabean.ConfirmReceive;
import com.garbedor.zgtxmall.network.javabean.OrderCancel;
import com.garbedor.zgtxmall.network.javabean.OrderDetail;
import com.garbedor.zgtxmall.network.javabean.OrderDetail.OrderDetails;
import com.garbedor.zgtxmall.network.javabean.OrderPay;
import com.garbedor.zgtxmall.network.javabean.Prolong;
import com.garbedor.zgtxmall.network.requestfilter.ConfirmReceiveRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.OrderCancelRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.OrderDetailRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.OrderPayRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ProlongRequestFilter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends SlidingPage. onCreate calls that class's template methods getDataFromOtherComponent,
 * findViewFromLayout, processUI and processUIByNet in that order.
 */
public class NoPaymentActivity extends SlidingPage {
	private ImageView ivBack;
	private TextView tvOrderNumber;
	private TextView tvTime;
	private TextView tvDistribution;
	private TextView tvUserName;
	private TextView tvPhoneNumber;
	private TextView tvAdress, tvDealerName;
	private LinearLayout rlCompile;
	private TextView tvConfirmPay;
	private TextView tvMoney;
	private LinearLayout llCommodity;
	private RelativeLayout rlLayout;
	private static final int HEIGHT_THREADHOLD = 30;
	private LinearLayout llTouch;
	/**
	 * Message code and arg1 values read by InputHandler. MSG_RESIZE with arg1 BIGGER shows the
	 * goods list; any other arg1 hides it.
	 */
	private static final int MSG_RESIZE = 1;
	/**
	 * Also carries the delayed runnable that hides the forbidden-characters hint in the cancel
	 * dialog.
	 */
	private InputHandler mHandler = new InputHandler();
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private TextView tvAmount;
	public PullToRefreshListView lvError;
	private RelativeLayout rlData;
	private ImageView ivdealer;
	private TextView tvServiceTitle;
	private TextView tvCause;
	private OrderDetailRequestFilter requestFilter;
	/**
	 * Last successful detail response. initOrderDetailData reads its orderInfoDetailList into
	 * order, so this must be set before that call.
	 */
	public OrderDetail orders;
	private TextView tvCancelOrder;
	public OrderListNoDataAdapter detailError;
	private Intent intent;
	private LinearLayout llReject;
	private DecimalFormat decimal;
	private TextView tvPayTime;
	private LinearLayout llPay;
	private LinearLayout llReceiving;
	private TimerToolsButton ttbPayCountdown;
	private TimerToolsButton ttbReceiving;
	/**
	 * Delays the jump to the address list after a pay answer reports missing address data.
	 */
	private Handler toChooseHandler = new Handler();
	private Intent getIntent;
	/**
	 * Order number sent with every detail request. It is set only in getDataFromOtherComponent.
	 */
	private String orderNo;
	private TextView tvExtendReceiving;
	private TextView tvConfirmReceiving;
	private TextView receivingTime;

	/**
	 * Order as last rendered. It is null until the first successful detail fetch; onPause tests
	 * for null before reading it.
	 */
	private OrderDetails order;
	private ImageView ivPhone;
	private ImageView ivNext;
	private String stringExtra;
	/**
	 * Keeps the cancel request from being sent twice. It is cleared when the request goes out and
	 * set again in both its success and failure callbacks.
	 */
	public boolean canClickedConfim = true;
	/**
	 * Allows a single automatic re-fetch when the server reports zero remaining pay or receipt
	 * time. initOrderDetailData clears it, and nothing here sets it back.
	 */
	private boolean isRefresh = true;
	
	/**
	 * False from the pay tap until the server or the Alipay result answers. While it is false, the
	 * back key closes dialogs but does not finish the screen.
	 */
	private boolean isPay=true;
	
	
	 /**
     * 用于记录页面进入时间
     * */
    private long pageStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Start time for the stay-duration events reported in onPause. It is set only here, so
		// every pause measures from creation, not from the last resume.
		pageStartTime=MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		// The order of these calls matters: orderNo must be read before processUIByNet sends it,
		// and views must be bound before processUI attaches listeners.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		getIntent = getIntent();
		// If extras exist, the orderNo key is read even when absent, which gives null. Without
		// extras, the order number that another screen left in Constants is used.
		if (null != getIntent.getExtras()) {
			orderNo = getIntent.getStringExtra("orderNo");
		} else {
			orderNo=Constants.currentOrderNo;
		}
	}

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
	}

	@Override
	public void processUI() {
		processBack();
		processConfirmPay();// 确认支付
		processCancelOrder();
		processExtendReceiving();// 延长收货
		processConfirmReceiving();// 确认收货

		// 触摸整个屏幕隐藏键盘
		llTouch.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard for any touch on the root layout. Returning false leaves
				// the event unconsumed, so child views and scrolling still receive it.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	private void processConfirmReceiving() {
		tvConfirmReceiving.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 1 selects the confirm-receipt section and action in the shared receiving
				// dialog; processExtendReceiving passes 0 for the extend variant.
				centerSelectFrame(1);
                MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingReceive_confirmReceive", 0);
			}
		});
	}

	private void processExtendReceiving() {
		tvExtendReceiving.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingReceive_prolong", 0);
				centerSelectFrame(0);
			}
		});
	}

	/**
	 * Replaces any open center dialog with the receiving dialog, sized from the x630 and y254
	 * dimensions, then wires its buttons by state.
	 */
	private void centerSelectFrame(int state) {

		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(NoPaymentActivity.this,R.layout.item_alert_clear_receiving, false);
		WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelSize(R.dimen.x630), getResources().getDimensionPixelSize(R.dimen.y254));

		View alertView = CenterAlertViewUtil.getParentView();
		processCenterAlertView(state, alertView);
	}

	private void processCenterAlertView(final int state, View alertView) {
		// The layout holds both sections. Only the one matching state is made visible here.
		RelativeLayout rlExtend = (RelativeLayout) alertView.findViewById(R.id.rlExtend);
		RelativeLayout rlConfirm = (RelativeLayout) alertView.findViewById(R.id.rlConfirm);
		if (state == 0) {
			rlExtend.setVisibility(View.VISIBLE);
		} else {
			rlConfirm.setVisibility(View.VISIBLE);
		}

		TextView tvCancel = (TextView) alertView.findViewById(R.id.tvCancel);
		final TextView tvConfirm = (TextView) alertView.findViewById(R.id.tvConfirm);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
		tvConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any state other than 0 or 1 only closes the dialog. The dialog closes right
				// after the request is sent, not after its answer.
				if (state == 0) {
					prolong();
				} else if (state == 1) {
					confirmReceive();
				}
				CenterAlertViewUtil.dimissDiaglog();
			}
		});

	}

	/**
	 * Builds the request from the rendered order's id and number, so order must be non-null when
	 * the dialog's confirm button is tapped.
	 */
	private void confirmReceive() {
		MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_confirmReceive_comfirm", 0);
		ConfirmReceiveRequestFilter confirmReceiveRequestFilter = new ConfirmReceiveRequestFilter(this);
		confirmReceiveRequestFilter.confirmReceiveRequestBean.paras.orderId = order.orderId;
		confirmReceiveRequestFilter.confirmReceiveRequestBean.paras.orderNo = order.orderNo;
		confirmReceiveRequestFilter.upLoaddingJson(confirmReceiveRequestFilter.confirmReceiveRequestBean);
		confirmReceiveRequestFilter.setDebug(false);
		confirmReceiveRequestFilter.isNeedEncrypt = true;
		confirmReceiveRequestFilter.offerErrorParams(rlLayout);
		confirmReceiveRequestFilter.sendRequest(new AccessResultFromFilter<ConfirmReceive>() {

			@Override
			public void onSuccess(ConfirmReceive result) {
				// respCode is a string here, and Integer.parseInt throws NumberFormatException for
				// a non-numeric code. Code 0 stops the receiving countdown and sets the Receiving
				// and AllOrder flags. The listed failure codes all show the same retry message;
				// any other code shows nothing.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					ttbReceiving.endTime();
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "成功");
					Constants.Receiving = true;
					Constants.AllOrder = true;
					break;
				case 1:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "确认收货失败,请稍后重试");
					break;
				case 3:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "确认收货失败,请稍后重试");
					break;
				case 99:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "确认收货失败,请稍后重试");
					break;
				case 100:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "确认收货失败,请稍后重试");
					break;
				case 101:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "确认收货失败,请稍后重试");
					break;
				case 200:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "确认收货失败,请稍后重试");
					break;

				default:
					break;
				}
				// Runs for every code, so the status and buttons are rebuilt from the server's
				// view of the order.
				processUIByNet();
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// On a failed request the cached orders are rendered again; nothing is re-fetched.
				initOrderDetailData();
			}
		});
	}

	/**
	 * Asks the server to extend the receiving deadline; only orderId is sent.
	 */
	private void prolong() {
		ProlongRequestFilter prolongRequestFilter = new ProlongRequestFilter(this);
		prolongRequestFilter.prolongRequestBean.paras.orderId = order.orderId;
		prolongRequestFilter.upLoaddingJson(prolongRequestFilter.prolongRequestBean);
		prolongRequestFilter.isNeedEncrypt = true;
		prolongRequestFilter.setDebug(false);
		prolongRequestFilter.offerErrorParams(rlLayout);
		prolongRequestFilter.sendRequest(new AccessResultFromFilter<Prolong>() {
			private Long day;

			@Override
			public void onSuccess(Prolong result) {
				switch (Integer.parseInt(result.respCode)) {
				case 0:// 成功
					// message is parsed as a duration in milliseconds. Example: 216000000 exceeds
					// 86400000, so day = 2 and (216000000 - 172800000) / 3600000 = 12, shown as
					// 2天12小时. A value of 86400000 or less always shows 24小时. day is a Long, so the
					// product is computed in long.
					long parseLong = Long.parseLong(result.message);
					StringBuffer stringBuffer = new StringBuffer();
					if (parseLong > (86400 * 1000)) {
						day = parseLong / (86400 * 1000);
						stringBuffer.append(day + "天");
						int time = (int) ((parseLong - (86400 * 1000 * day)) / (60 * 60 * 1000));
						stringBuffer.append(time + "小时");
					} else {
						stringBuffer.append("24小时");
					}

					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "亲，您的订单已成功延长" + stringBuffer.toString());
					// Stops the old countdown; processUIByNet below starts a new one from the
					// server's remaining time if it is under a day.
					ttbReceiving.endTime();
					Constants.Receiving = true;
					Constants.AllOrder = true;
					break;
				case 101:// 失败
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "延长收货失败，请重试");

					break;
				case 200:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "延长收货失败，请重试");
					break;

				default:
					break;
				}
				processUIByNet();
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {

			}
		});
	}

	private void processCancelOrder() {
		tvCancelOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens before the statistics event is logged. Statuses 2, 0 and 3 map
				// to separate event ids; other statuses log nothing.
				dialog("是否取消订单");
				switch (order.orderStatus) {
				case 2:
	                MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingPay_deleteOrder", 0);
					break;
				case 0:
	                MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingAudit_deleteOrder", 0);
					break;
				case 3:
	                MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingDeliver_deleteOrder", 0);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Closes any current center dialog, then creates the cancel-reason dialog at the x630 by y500
	 * size.
	 */
	private void dialog(String title) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(NoPaymentActivity.this,R.layout.item_alert_cancel_cause, false);
		WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelSize(R.dimen.x630), getResources().getDimensionPixelSize(R.dimen.y500));

		View alertView = CenterAlertViewUtil.getParentView();
		initAlertView(title, alertView);
	}

	private void initAlertView(String title, View alertView) {
		final EditText etCause = (EditText) alertView.findViewById(R.id.etCause);
		final TextView tvCauseLength = (TextView) alertView.findViewById(R.id.tvCauseLength);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		final TextView tvForbidExpression = (TextView) alertView.findViewById(R.id.tvForbidExpression);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		etCause.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against 100, for example "(12/100)". This counter does
				// not limit input by itself.
				tvCauseLength.setText("(" + etCause.getText().toString().length() + "/100)");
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
				// 允许输入的字符范围
				String vertificalStringReg1 = "^[\u4e00-\u9fa5," + "\u3000-\u301e," + "\ufe10-\ufe19," + "\ufe30-\ufe44," + "\ufe50-\ufe6b," + "\uff01-\uffee," + "\\\u0020" // 空格
						+ "a-z," + "A-Z," + "0-9," + "\\-," + "\\/," + "\\|," + "\\$," + "\\+," + "\\%," + "\\&," + "\\'," + "\\(," + "\\),\\*,\\x20-\\x2f," + "\\x3a-\\x40," + "\\x5b-\\x60," + "\\x7b-\\x7e,"
						+ "\\x80-\\xff," + "\u3000-\u3002," + "\u300a," + "\u300b," + "\u300e-\u3011," + "\u2014," + "\u2018," + "\u2019," + "\u201c," + "\u201d," + "\u2026," + "\u203b," + "\u25ce," + "\uff01-\uff5e,"
						+ "\uffe5]+$";
				// The pattern is one bracket class of allowed character ranges, wrapped in ^...+$,
				// so the whole reason must consist of listed characters. The commas inside the
				// class are literal allowed characters.
				Pattern pattern = Pattern.compile(vertificalStringReg1);
				Matcher matcher = pattern.matcher(etCause.getText().toString());
				// Blank or whitespace-only text skips the check and goes straight to cancellation
				// with that text. Non-matching text shows the hint for 1000 ms. Removing pending
				// callbacks first restarts the hide timer on repeated taps.
				if (!etCause.getText().toString().trim().equals("") && !matcher.matches()) {
					tvForbidExpression.setVisibility(View.VISIBLE);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {

							tvForbidExpression.setVisibility(View.GONE);
						}
					}, 1000);
				} else {
					// The dialog closes before the guard, so a second tap while a request is
					// pending sends nothing.
					CenterAlertViewUtil.dimissDiaglog();
					// 防止重复提交
					if (canClickedConfim) {
						canClickedConfim = false;
						MobStatistics(0, "click_orderList_deleteOrder_confirm", 0);
						processCancelOrderRequest();
					}
				}
			}

			// Sends the order id, the order number and the reason text exactly as typed; the token
			// comes from the filter class's static tokenId.
			private void processCancelOrderRequest() {
				OrderCancelRequestFilter requestFilter = new OrderCancelRequestFilter(NoPaymentActivity.this);
				requestFilter.requestBean.tokenId = OrderCancelRequestFilter.tokenId;
				requestFilter.requestBean.paras.orderId = order.orderId;
				requestFilter.requestBean.paras.orderNo = order.orderNo;
				requestFilter.requestBean.paras.cancelReason = etCause.getText().toString();
				requestFilter.upLoaddingJson(requestFilter.requestBean);
				requestFilter.setDebug(false);
				requestFilter.offerErrorParams(rlLayout);
				requestFilter.sendRequest(new AccessResultFromFilter<OrderCancel>() {

					@Override
					public void onSuccess(OrderCancel result) {
						// Re-armed first so a later cancel can be sent. The detail is re-fetched
						// before the popup is chosen. The listed codes map to fixed messages; any
						// other code shows no popup.
						canClickedConfim = true;
						Log.i("result删除", "" + result.message);
						CenterAlertViewUtil.dimissDiaglog();
						processUIByNet();
						Constants.AllOrder = true;
						switch (Integer.parseInt(result.respCode)) {
						case 0:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"订单取消成功");
							break;

						case 3:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"您的系统异常，请联系客服4000-000000");
							break;
						case 50:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单为ERP订单，不能取消订单");
							break;
						case 52:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单已驳回，不能取消订单");
							break;
						case 54:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"已生成退款单，请登录示例网站查看");
							break;
						case 55:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单待收货，不能取消订单");
							break;
						case 56:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单已收货，不能取消订单");
							break;
						case 57:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单交易完成，不能取消订单");
							break;
						case 58:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单交易关闭，不能取消订单");
							break;
						case 99:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"您的系统异常，请联系客服4000-000000");
							break;
						case 100:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"您的系统异常，请联系客服4000-000000");
							break;
						case 101:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"您的系统异常，请联系客服4000-000000");
							break;
						case 200:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"您的系统异常，请联系客服4000-000000");
							break;

						default:
							break;
						}
						// Raises the flag for the order's status as held in order when this runs:
						// 2 sets NoPayment, 0 and 1 set CheckPending, and 3 sets SendOut.
						switch (order.orderStatus) {
						case 2:
							Constants.NoPayment = true;
							break;
						case 0:
						case 1:
							Constants.CheckPending = true;
							break;
						case 3:
							Constants.SendOut = true;
							break;

						default:
							break;
						}
					}

					@Override
					public void onFailed(View errorLayout, RequestError serverError, int failedType) {
						// Re-armed so the user can retry. The failure popup replaces any open
						// dialog.
						canClickedConfim = true;
						CenterAlertViewUtil.dimissDiaglog();
						centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"订单取消失败");
					}
				});
			}
		});
	}

	/**
	 * Renders orders.orderInfoDetailList into the views. If the order awaits payment (status 2) or
	 * receipt (status 4) with exactly zero remaining time, it is fetched once more instead of
	 * rendered. isRefresh limits this to one time; after that, such an order renders normally.
	 */
	private void initOrderDetailData() {
		order = orders.orderInfoDetailList;
		Log.e("maaa", order.orderId);
		Log.e("maaa", order.orderNo);

		if (order.orderStatus == 2 && order.remainingPayTime == 0 && isRefresh) {
			isRefresh = false;
			processUIByNet();
		} else if (order.orderStatus == 4 && order.remainingReceiptTime == 0 && isRefresh) {
			isRefresh = false;
			processUIByNet();
		} else {
			judgeWidget();
			// A null or empty reason shows a fixed placeholder. Otherwise full-width characters
			// are converted, and text over 104 characters, prefix included, is cut to 104 and
			// followed by "...".
			if (order.rejectReason == null || order.rejectReason.equals("")) {
				tvCause.setText("原因：无");
			} else {
				String text = processCause("原因: " + order.rejectReason);
				if (text.toString().length() > 104) {
					text = text.substring(0, 104);
					tvCause.setText(text + "...");
				} else {
					tvCause.setText(text);
				}
			}
			// Each countdown setup also registers a finish callback that re-fetches the order.
			processPayCountdown();
			/** 确认收货相关 */
			processReceiving();
			// Order type picks the badge icon for 0, 1 and 2; any other value keeps the current
			// image.
			switch (order.orderType) {
			case 0:
				ivdealer.setImageResource(R.drawable.dealer_icon_d);
				break;
			case 1:
				ivdealer.setImageResource(R.drawable.replace_icon_d);
				break;
			case 2:
				ivdealer.setImageResource(R.drawable.erp_icon_n);
				break;
			default:
				break;
			}

			// The phone icon shows when either the mobile or the landline number is non-empty.
			if ((order.distributorMobile == null || order.distributorMobile.equals("")) && (order.distributorTel == null || order.distributorTel.equals(""))) {
				ivPhone.setVisibility(View.GONE);
			} else {
				ivPhone.setVisibility(View.VISIBLE);
			}

			processCallPhone();

			// Formats with two fixed decimals; for example, "12.5" becomes 12.50. sumUnitPrice and
			// unitPrice are strings read with Double.parseDouble, which throws on non-numeric
			// text.
			decimal = new DecimalFormat("0.00");
			tvOrderNumber.setText("" + order.orderNo);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// placeOrderTime is used as epoch milliseconds and formatted in the device's default
			// time zone.
			String date = sdf.format(new Date(order.placeOrderTime));
			tvTime.setText(date);

			// deliveryType 0 gets the first label; any other value gets the third-party label.
			if (order.deliveryType == 0) {
				tvDistribution.setText("示例快运（暂无物流信息）");
			} else {
				tvDistribution.setText("第三方物流（暂无物流信息）");
			}
			tvUserName.setText(order.receiverName);
			tvPhoneNumber.setText(order.receiverPhone);
			// Joins the area and street parts and skips any that is null; an empty string is still
			// appended after the prefix.
			if (order.areaNames != null && order.receiverAddress != null) {
				tvAdress.setText("收货地址：" + order.areaNames + order.receiverAddress);
			} else if (order.areaNames != null) {
				tvAdress.setText("收货地址：" + order.areaNames);
			} else if (order.receiverAddress != null) {
				tvAdress.setText("收货地址：" + order.receiverAddress);
			} else {
				tvAdress.setText("收货地址：");
			}

			tvDealerName.setText(order.distributorName);
			processCommodity();
			// Example: 3 items at "12.5" give "共3件商品，合计：¥12.50", which is 15 characters long.
			SpannableString spanText = new SpannableString("共" + order.sumQuantity + "件商品，合计：¥" + decimal.format(Double.parseDouble(order.sumUnitPrice)));
			// Enlarges the last three characters, the point and two decimals (".50" in the
			// example), at the x26 size.
			spanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x26)), spanText.length() - 3, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The color starts at 8 plus the length of the quantity's digits, which is the ¥ sign:
			// index 9 when the quantity is 3. It runs to the end.
			spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_m)), (8 + String.valueOf(order.sumQuantity).length()), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvMoney.setText(spanText);
			SpannableString AmountspanText = new SpannableString("合计：¥" + decimal.format(Double.parseDouble(order.sumUnitPrice)));
			// For "合计：¥12.50" (length 9), the size span covers indices 4 to 6, the integer part
			// "12", and the red color runs from ¥ at index 3 to the end.
			AmountspanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x40)), 4, AmountspanText.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			AmountspanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_m)), 3, AmountspanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAmount.setText(AmountspanText);

			// Runs on every render, so the address row's enabled state follows the current status.
			processEditAddress();
		}

	}

	private void processReceiving() {
		// Starts the receiving countdown only for status 4, order type other than 2, and remaining
		// time from 0 up to under 86400000 ms. endTime runs before show and startTime, so a
		// re-render starts from the new value.
		if (order.orderStatus == 4 && order.remainingReceiptTime >= 0 && order.remainingReceiptTime < 86400000 && order.orderType != 2) {
			ttbReceiving.endTime();
			ttbReceiving.show(order.remainingReceiptTime, 1000, false);
			ttbReceiving.startTime();
		}

		// The finish callback is registered on every render, even when no countdown was started.
		// When it fires, it shows the expired text and re-fetches the order.
		ttbReceiving.getTimerResult(new ITimerTools() {

			@Override
			public void setTickResult(int time) {
			}

			@Override
			public void setResult(boolean result) {
				llReceiving.setVisibility(View.VISIBLE);
				receivingTime.setText("订单已过期");
				processUIByNet();
			}
		});

	}

	private void processPayCountdown() {
		// Same as processReceiving for a pending-payment order (status 2), with no order-type
		// condition.
		if (order.orderStatus == 2 && order.remainingPayTime >= 0 && order.remainingPayTime < 86400000) {
			ttbPayCountdown.endTime();
			ttbPayCountdown.show(order.remainingPayTime, 1000, false);
			ttbPayCountdown.startTime();
		}

		ttbPayCountdown.getTimerResult(new ITimerTools() {

			@Override
			public void setTickResult(int time) {
			}

			@Override
			public void setResult(boolean result) {
				llPay.setVisibility(View.VISIBLE);
				tvPayTime.setText("订单已过期");
				processUIByNet();
			}
		});
	}

	/**
	 * 将全角转半角
	 * 
	 * @param source
	 */
	private String processCause(String source) {
		String text = source;
		if (text != null && !text.equals("")) {
			// Character 12288 (U+3000) becomes a space. Characters 65281 to 65374 (full-width ! to
			// ~) shift down by 65248 to ASCII 33 to 126; for example, full-width A (65313) becomes
			// 65, 'A'. Null or empty input is returned unchanged.
			char[] c = text.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == 12288) // 全角空格
				{
					c[i] = (char) 32;

				} else if (c[i] > 65280 && c[i] < 65375) // 全角字符（除空格）根据关系转化
				{
					c[i] = (char) (c[i] - 65248);
				}
			}

			text = new String(c);
		}
		return text;
	}

	/**
	 * The listener reads order at click time, so it dials the latest rendered numbers. The mobile
	 * number wins when non-empty; otherwise the landline is passed as it is.
	 */
	private void processCallPhone() {
		ivPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 优先拨打手机号，否则拨打座机
				if (order.distributorMobile != null && !order.distributorMobile.equals("")) {
					CallPhoneUtils.callPhone(NoPaymentActivity.this, order.distributorMobile);

				} else {
					CallPhoneUtils.callPhone(NoPaymentActivity.this, order.distributorTel);
				}
				// Statuses 2, 4, 3 and 0 each log a separate phone event; other statuses log
				// nothing.
				switch (order.orderStatus) {
				case 2:
					MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingPay_phone", 0);
					break;
				case 4:
					MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingReceive_phone", 0);
					break;
				case 3:
					MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingDeliver_phone", 0);
					break;
				case 0:
					MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingAudit_phone", 0);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Sets the status title and which action views show, for orderStatus 0 to 7. Any other status
	 * leaves the title and visibility from the previous render.
	 */
	private void judgeWidget() {

		switch (order.orderStatus) {

		case 0:

			tvServiceTitle.setText("待审核");
			// Cancel is offered for a pending-audit order unless it is type 2.
			if (order.orderType == 2) {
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
			break;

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
			break;

		case 2:

			tvServiceTitle.setText("待支付");
			// The pay countdown row shows only when under one day remains; the confirm-pay button
			// shows whatever the time.
			if (order.remainingPayTime < 86400000) {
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

			break;

		case 3:

			tvServiceTitle.setText("待发货");
			if (order.orderType == 2) {
				tvCancelOrder.setVisibility(View.GONE);
			} else {
				tvCancelOrder.setVisibility(View.VISIBLE);
			}

			tvExtendReceiving.setVisibility(View.GONE);
			tvConfirmReceiving.setVisibility(View.GONE);
			llReceiving.setVisibility(View.GONE);
			llReject.setVisibility(View.GONE);
			llPay.setVisibility(View.GONE);
			tvAmount.setVisibility(View.GONE);
			tvConfirmPay.setVisibility(View.GONE);
			break;

		case 4:

			tvServiceTitle.setText("待收货");
			// Extend shows only when under a day is left, the deadline was not already extended
			// (isProlongTime 0) and the type is not 2. Confirm shows for any type except 2.
			if (order.remainingReceiptTime < 86400000 && order.isProlongTime == 0 && order.orderType != 2) {
				tvExtendReceiving.setVisibility(View.VISIBLE);
			} else {
				tvExtendReceiving.setVisibility(View.GONE);
			}
			if (order.orderType != 2) {
				tvConfirmReceiving.setVisibility(View.VISIBLE);
			} else {
				tvConfirmReceiving.setVisibility(View.GONE);
			}
			if (order.remainingReceiptTime < 86400000 && order.orderType != 2) {
				llReceiving.setVisibility(View.VISIBLE);
			} else {
				llReceiving.setVisibility(View.GONE);
			}
			tvCancelOrder.setVisibility(View.GONE);
			llReject.setVisibility(View.GONE);
			llPay.setVisibility(View.GONE);
			tvAmount.setVisibility(View.GONE);
			tvConfirmPay.setVisibility(View.GONE);
			break;

		case 5:

			tvServiceTitle.setText("已收货");
			closeWidget();
			break;
		case 6:
			tvServiceTitle.setText("交易完成");
			closeWidget();
			break;
		case 7:
			tvServiceTitle.setText("交易关闭");
			closeWidget();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides every action view; used for statuses 5, 6 and 7.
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

	private void processCommodity() {

		// Removes the rows of the previous render so re-fetches do not duplicate goods. A null
		// goodsInfoList leaves the list empty.
		llCommodity.removeAllViews();
		for (int i = 0; order.goodsInfoList != null && i < order.goodsInfoList.size(); i++) {
			View inflate = View.inflate(this, R.layout.item_commodity_detail, null);
			OrderDetail.Goods commodity = order.goodsInfoList.get(i);
			((TextView) inflate.findViewById(R.id.tvCommodityOneName)).setText(processCause(commodity.goodsSkuName));
			((TextView) inflate.findViewById(R.id.tvEncode)).setText(processCause(commodity.goodsSkuCode));

			((TextView) inflate.findViewById(R.id.tvCommodityOneCount)).setText("x" + commodity.quantity);
			// Example: "¥12.50" has length 6, so the size span 0 to 3 enlarges "¥12" at x32, and
			// the whole text is dark grey.
			SpannableString spanText = new SpannableString("¥" + decimal.format(Double.parseDouble(commodity.unitPrice)));
			spanText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x32)), 0, spanText.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_darkgray)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) inflate.findViewById(R.id.tvCommodityOnePrice)).setText(spanText);

			// 隔行变色
			if (i % 2 != 1) {
				// Even positions (0, 2, ...) get the grey background; odd positions get white.
				inflate.setBackgroundColor(getResources().getColor(R.color.inflate_grey));
			} else {
				inflate.setBackgroundColor(getResources().getColor(R.color.white));
			}
			llCommodity.addView(inflate);

		}

	}

	private void processConfirmPay() {
		tvConfirmPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isPay goes false and the button is disabled until the server answers, which
				// blocks exit by the back key and repeat taps. onResume enables the button again.
				isPay=false;
                MobStatistics(0, "click_orderDetail_confirmPay", 0);
				tvConfirmPay.setClickable(false);
				getPrePayOrderFromServer();
			}
		});
	}

	private OrderPayRequestFilter orderPayRequestFilter;
	private String aliPayInfo;

	/**
	 * 在线支付，从服务器获取支付订单
	 */
	private void getPrePayOrderFromServer() {
		Log.i("getPrePayOrderFromServer", "getPrePayOrderFromServer");
		orderPayRequestFilter = new OrderPayRequestFilter(this, 0);
		// The token is read from shared preferences, unlike the detail and cancel requests, which
		// use the filter classes' static tokenId.
		orderPayRequestFilter.orderPayRequestBean.tokenId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spTokenId);
		orderPayRequestFilter.orderPayRequestBean.paras.deviceSystem = "安卓";
		// Build.DEVICE supplies the device name for the version field.
		orderPayRequestFilter.orderPayRequestBean.paras.deviceSystemVersion = Build.DEVICE;
		orderPayRequestFilter.orderPayRequestBean.paras.distributorName = order.distributorName;
		orderPayRequestFilter.orderPayRequestBean.paras.orderNo = order.orderNo;
		orderPayRequestFilter.orderPayRequestBean.paras.orderId = order.orderId;
		orderPayRequestFilter.orderPayRequestBean.paras.sumUnitPrice = order.sumUnitPrice;
		orderPayRequestFilter.orderPayRequestBean.paras.expireTime = order.expireTime;
		orderPayRequestFilter.upLoaddingJson(orderPayRequestFilter.orderPayRequestBean);
		orderPayRequestFilter.setDebug(false);
		orderPayRequestFilter.sendRequest(new AccessResultFromFilter<OrderPay>() {

			@Override
			public void onSuccess(OrderPay mResult) {
				tvConfirmPay.setClickable(true);
				// Any code but 0 ends the payment attempt, so isPay is reset. On 0 it stays false
				// until payHandler receives the Alipay result.
				if (mResult.respCode != 0) {
					isPay = true;
				}
				// Codes 15 to 19 report missing address data and lead to the address list after 3
				// s. Codes 3 and 2 and unknown codes only show a message. The other listed codes
				// also re-fetch the order.
				switch (mResult.respCode) {
				case 0:// 成功
					alipayPay(mResult.prePayCode);
					break;
				case 1:// 该订单已过期，不能支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单已过期，不能支付");
					processUIByNet();
					break;
				case 3:// 参数有误
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"参数有误");
					break;
				case 2:// 失败信息描述
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"失败信息描述");
					break;
				case 4:// 该订单待审核，不能支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单待审核，不能支付");
					processUIByNet();
					break;
				case 5:// 该订单已驳回，不能支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单已驳回，不能支付");
					processUIByNet();
					break;
				case 7:// 该订单已支付，不能重复支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单已支付，不能重复支付");
					processUIByNet();
					break;
				case 8:// 该订单待收货，不能支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单待收货，不能支付");
					processUIByNet();
					break;
				case 9:// 该订单已收货，不能支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单已收货，不能支付");
					processUIByNet();
					break;
				case 10:// 该订单交易完成，不能支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单交易完成，不能支付");
					processUIByNet();
					break;
				case 11:// 该订单交易关闭，不能支付
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单交易关闭，不能支付");
					processUIByNet();
					break;
				case 12:// 该订单已支付失败
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单已支付失败");
					processUIByNet();
					break;
				case 13:// 该订单支付金额发生变化
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单支付金额发生变化");
					processUIByNet();
					break;
				case 14:// 该订单的收货信息不能为空
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单的收货信息不能为空");
					processUIByNet();
					break;
				case 15:// 该订单的收货地址信息不能为空
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单的收货地址信息不能为空");
					jumpToChooseAddress();
					break;
				case 16:// 该订单的收货【省城市区县】信息不能为空
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单的收货【省城市区县】信息不能为空");
					jumpToChooseAddress();
					break;
				case 17:// 该订单的收货地址信息不全
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单的收货地址信息不全");
					jumpToChooseAddress();
					break;
				case 18:// 该订单的收货人名称不能为空
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单的收货人名称不能为空");
					jumpToChooseAddress();
					break;
				case 19:// 该订单的收货人电话不能为空
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"该订单的收货人电话不能为空");
					jumpToChooseAddress();
					break;

				default:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0,"您的系统异常，请联系客服4000-000000");
					break;
				}
			};

			// The 3000 ms delay leaves the popup visible before goToChooseOrOrderListAddress opens
			// the address list and finishes this screen.
			private void jumpToChooseAddress() {
				// 延迟跳转到地址选择页
				toChooseHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						goToChooseOrOrderListAddress("");
					}
				}, 3000);
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Restores both so the user can tap pay again or leave with the back key.
				tvConfirmPay.setClickable(true);
				isPay = true;
			}

		});
	}

	/**
	 * Holds the auto-dismiss of simple popups. It is cleared before each new popup so an earlier
	 * timer cannot close a newer one.
	 */
	Handler payResultHandler = new Handler();
	private View alertView;// 对话框父布局

	/**
	 * 居中显示对话框
	 * 
	 * @param showTime
	 *            显示时间
	 * @param Simple
	 *            true为消息提示式（无按钮），false为支付结果页（带按钮）
	 * @param btnNO
	 * @param params
	 *            显示内容
	 */
	private void centerShowPopwindow(long showTime, boolean Simple,int btnNO, String... params) {
		// Only params[0] is read; calling with no string throws ArrayIndexOutOfBoundsException.
		CenterAlertViewUtil.dimissDiaglog();
		//判断消息提示框分简单提示框和按钮提示框
		if (Simple) {
			CenterAlertViewUtil.createView(NoPaymentActivity.this,R.layout.item_popupwindow_simple, true);
			CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y102));
			// 初始化弹出窗口布局控件
			alertView = CenterAlertViewUtil.getParentView();
			TextView tvPopContent = (TextView) alertView.findViewById(R.id.tvPopContent);
			tvPopContent.setText(params[0]);
			payResultHandler.removeCallbacksAndMessages(null);
			payResultHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					CenterAlertViewUtil.dimissDiaglog();
				}
			}, showTime);
		} else {
			CenterAlertViewUtil.createView(NoPaymentActivity.this,R.layout.activity_alipay_result, false);
			// The result view fills the screen and cannot be closed by touching outside. Setting
			// alpha to 1.0 makes the dialog window fully opaque. showTime is not applied on this
			// branch.
			CenterAlertViewUtil.setDiaglogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			//设置不能点击外面的空余区域关闭对话框
			CenterAlertViewUtil.cannotClickOutside();
			AlertDialog alert = CenterAlertViewUtil.getAlertDialog();
			Window window = alert.getWindow();
			LayoutParams lp = window.getAttributes();
			lp.alpha = 1.0f;
			window.setAttributes(lp);
			// 初始化弹出窗口布局控件
			alertView = CenterAlertViewUtil.getParentView();
			TextView tvResultTitle = (TextView) alertView.findViewById(R.id.tvResultTitle);
			TextView tvResult = (TextView) alertView.findViewById(R.id.tvResult);
			TextView tvResultSecond = (TextView) alertView.findViewById(R.id.tvResultSecond);
			TextView tvCost = (TextView) alertView.findViewById(R.id.tvCost);
			TextView tvToDetail = (TextView) alertView.findViewById(R.id.tvToDetail);
			TextView tvOrderList = (TextView) alertView.findViewById(R.id.tvOrderList);
			//设置内容
			tvCost.setText(params[0]);
			
			// Set whenever the result view is built; in this file that happens only after an
			// Alipay 9000 result.
			Constants.NoPayment = true;
			Constants.SendOut = true;
			Constants.AllOrder = true;
			tvToDetail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					

					CenterAlertViewUtil.dimissDiaglog();
					MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_payResult_to_orderDetail", 0);
					// Stops the pay countdown before re-fetching the now-paid order.
					ttbPayCountdown.endTime();
					processUIByNet();

				}
			});
			tvOrderList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					

					CenterAlertViewUtil.dimissDiaglog();
					MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_payResult_to_orderList", 0);
					// Finishing returns to the screen below this one.
					NoPaymentActivity.this.finish();
				}
			});
			
		}

	}

	/**
	 * 
	 * <p>
	 * Title: alipayPay
	 * </p>
	 * <p>
	 * Description: 抽取加载本地支付宝客户端支付的方法
	 * </p>
	 * 
	 * @param orderPrePayCode
	 */
	private void alipayPay( String orderPrePayCode) {
		// Stores the prepay string in a field that payRunnable reads on its own thread.
		// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread.
		aliPayInfo = orderPrePayCode;
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	Runnable payRunnable = new Runnable() {

		@Override
		public void run() {
			// 构造PayTask 对象
			PayTask alipay = new PayTask(NoPaymentActivity.this);
			// 调用支付接口，获取支付结果
			String result = alipay.pay(aliPayInfo);
			Log.i("order detail activity result", result);
			// The result string is passed through payHandler, so it is handled on the main thread,
			// where views may be changed.
			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			payHandler.sendMessage(msg);
		}
	};

	/**
	 * Message codes that payHandler switches on.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The payment attempt is over, so the back key may finish the screen again.
				isPay=true;
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {

					// On 9000 the result view is shown and the break leaves the switch at once.
					// The countdown stop and re-fetch below therefore run only for 8000 and
					// failures; after a success they run when the user taps the detail button.
					centerShowPopwindow(1500, false,BIGGER,"实付款：" + order.sumUnitPrice);
					break;
				} else if (TextUtils.equals(resultStatus, "8000")) {

					Toast.makeText(NoPaymentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Log.i("支付结果", resultStatus + "");
					centerShowPopwindow(1500, true,0,"支付失败");

				}
				// Reached for a pending (8000) or failed result.
				ttbPayCountdown.endTime();
				processUIByNet();
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(NoPaymentActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	private void processEditAddress() {
		rlCompile.setEnabled(false);
		// The address row is editable only for a pending-payment order of type 1. The listener is
		// set on every render, but a disabled view delivers no clicks.
		if (order.orderStatus == 2 && order.orderType == 1) {
			rlCompile.setEnabled(true);
			ivNext.setVisibility(View.VISIBLE);
		} else {
			rlCompile.setEnabled(false);
			ivNext.setVisibility(View.GONE);
		}

		rlCompile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToChooseOrOrderListAddress("");
			}
		});

	}

	private void processBack() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobStatistics(0, "click_orderDetail_back", 0);
				// Clears the shared order number, so a later open without extras reads an empty
				// number instead of this one.
				Constants.currentOrderNo = "";
				// No enter animation (0), and the right slide-out for this screen.
				overridePendingTransition(0, R.anim.base_slide_right_out);
				finish();
			}
		});
	}

	private void goToChooseOrOrderListAddress(String toWhere) {
		// Callers in this file always pass "", which takes the address branch. That branch stores
		// the order's number, id and consignee in Constants with pageCode 0, opens the address
		// list and finishes this screen.
		if (toWhere.equals("orderList")) {
			// 此处做判断是否从别的包退出到订单列表时做的东西
			finish();
		} else {
			// 此处跳转到地址列表
			MobStatistics(0, "click_orderDetail_to_addressList", 0);
			MobUtil.MobStatistics(NoPaymentActivity.this, 0, "click_orderDetail_pendingPay_changeReceiverAddress", 0);
			intent = new Intent(this, AddressListActivity.class);
			Constants.currentOrderNo = order.orderNo;
			Constants.currentOrderId = order.orderId;
			Constants.consigneeId = order.consigneeId;
			Constants.pageCode = 0;
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void processUIByNet() {
		// A new filter is built per call. orders is replaced only on respCode 0; 99 and 101 show a
		// message, and other codes change nothing.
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
				switch (result.respCode) {
				case 0:
					lvError.setVisibility(View.GONE);
					rlData.setVisibility(View.VISIBLE);
					orders = result;
					initOrderDetailData();
					break;
				case 99:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "您的系统异常，请联系客服4000-000000");
					break;
				case 101:
					centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, true,0, "您的系统异常，请联系客服4000-000000");
					break;

				default:
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// On failure the data view is swapped for a pull-to-refresh list with a no-network
				// row; pulling it down calls this method again.
				lvError.setVisibility(View.VISIBLE);
				rlData.setVisibility(View.GONE);
				pullToFresh();
				detailError = new OrderListNoDataAdapter(NoPaymentActivity.this, "noNet");
				lvError.setAdapter(detailError);
				// Message 0 reaches noNethandler after 1000 ms, which ends any refresh animation
				// that a pull started.
				Message msg = new Message();
				msg.what = 0;
				noNethandler.sendMessageDelayed(msg, 1000);
			}
		});
	}

	Handler noNethandler = new Handler() {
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
	 * Sets the icon and labels of the pull-from-start layout only. A missing icon resource is
	 * logged, and the labels are still set.
	 */
	private void pullToFresh() {
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		// 设置下拉，释放，加载时显示的字样
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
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
	 * Inner handler whose MSG_RESIZE case toggles the goods list by arg1; every message is then
	 * passed to the base Handler.
	 */
	class InputHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:

				if (msg.arg1 == BIGGER) {

					llCommodity.setVisibility(View.VISIBLE);
				} else {

					llCommodity.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Enables the pay button that processConfirmPay disabled whenever the screen returns to
		// the foreground.
		tvConfirmPay.setClickable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled, and it is always consumed. The
		// screen finishes only when no payment is in progress.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			CenterAlertViewUtil.dimissDiaglog();
			if(isPay){
			finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void MobStatistics(int eventType, String eventId, int duration) {
		// Event type 0 sends a plain count event. Any other type sends the duration as the event
		// value, along with a map under a fixed key.
		if (eventType == 0) {
			MobclickAgent.onEvent(NoPaymentActivity.this, eventId);

		} else {
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("订单详情页面停留时长", duration + "");
			MobclickAgent.onEventValue(NoPaymentActivity.this, eventId, map_value, duration);
			Log.i("统计", duration + "");
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// Duration is end minus start in whatever units MyDateUtils returns, cast to int. Only
		// statuses 2, 0, 3 and 4 report, and nothing is sent before an order has loaded.
		long pageEndTime=MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        long durationTime=pageEndTime-pageStartTime;
        if(order!=null){
            //订单详情各种状态页面停留时长埋点
            switch (order.orderStatus) {
            case 2:
                MobUtil.MobStatistics(NoPaymentActivity.this, 1, "duration_orderDetail_pendingPay", (int)durationTime);
                break;
            case 0:
                MobUtil.MobStatistics(NoPaymentActivity.this, 1, "duration_orderDetail_pendingAudit", (int)durationTime);
                break;
            case 3:
                MobUtil.MobStatistics(NoPaymentActivity.this, 1, "duration_orderDetail_pendingDeliver", (int)durationTime);
                break;
            case 4:
                MobUtil.MobStatistics(NoPaymentActivity.this, 1, "duration_orderDetail_pendingReceive", (int)durationTime);
                break;
            default:
                break;
            }
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both countdowns, resets Constants.isSkip and sends a local broadcast with action
		// "Refresh" to any registered receiver.
		ttbPayCountdown.endTime();
		ttbReceiving.endTime();
		Constants.isSkip = false;
		Intent intent = new Intent();
		intent.setAction("Refresh");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

}
