/*
 * Binds each order in a list to a recycled row. The row shows the order's status and its first
 * goods entry, formats the prices, and shows only the action buttons that fit the status. The
 * button listeners open dialogs, send requests, or open other screens. getView sets the shared
 * fields order and viewHolder before it calls the process* helpers. Some listeners read those
 * fields later, when clicked, rather than the row's own values. Confirm-receipt, extend-receipt
 * and cancel requests report success through OnCancelOrderListener. They also set flags on
 * Constants that other screens read.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CallPhoneUtils;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.payutil.PayResult;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.controller.MyRedPackageController;
import com.garbedor.zgtxmall.module.mine.AlreadyBindBankCardInfoActivity;
import com.garbedor.zgtxmall.module.mine.NoBindBankCardActivity;
import com.garbedor.zgtxmall.module.order.details.LogisticsDetailsActivity;
import com.garbedor.zgtxmall.module.order.details.OrderDetailActivity;
import com.garbedor.zgtxmall.network.javabean.ConfirmReceive;
import com.garbedor.zgtxmall.network.javabean.OrderCancel;
import com.garbedor.zgtxmall.network.javabean.OrderList;
import com.garbedor.zgtxmall.network.javabean.Prolong;
import com.garbedor.zgtxmall.network.javabean.RedPackageTakeOutResponse;
import com.garbedor.zgtxmall.network.requestfilter.ConfirmReceiveRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.OrderCancelRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ProlongRequestFilter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全部订单item适配器
 */
public class AllOrderListAdapter extends BaseAdapter {
	/**
	 * Values of Message.what that payHandler dispatches on: SDK_PAY_FLAG carries a payment result
	 * string and SDK_CHECK_FLAG carries a check result.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * The caller's own list instance is held here, not a copy. Edits the caller makes, and clear()
	 * here, both act on the same list.
	 */
	private List<OrderList.Orders> mAllList;
	private Context mContext;
	/**
	 * Each getView call overwrites this with the row being bound. Click listeners that read it get
	 * whichever order was bound most recently.
	 */
	private OrderList.Orders order;

	/**
	 * Holder of the row currently being bound. processCheckLogistics, processOrderCancel and
	 * processOrderClick read this field instead of taking a parameter, so they must run right
	 * after getView assigns it.
	 */
	public ViewHolder viewHolder;

	private int size;

	private OnCancelOrderListener mOnCancelOrderListener;
	private OnOrderPaySuccessListener mOnOrderPaySuccessOrderListener;

	private RelativeLayout rlBaseLayout;
	/**
	 * Shared by the auto-dismiss of popups and the validation hint in the cancel dialog.
	 * removeCallbacksAndMessages(null) on it cancels every pending runnable from both uses.
	 */
	Handler mHandler = new Handler();
	/**
	 * Kept apart from mHandler, so clearing mHandler never cancels the pending re-enable of the
	 * pay button.
	 */
	Handler resetHandler = new Handler();
	private String aliPayInfo;// 支付信息

	/**
	 * rlBaseLayout is passed to every request filter through offerErrorParams, as the layout those
	 * filters use to show request errors.
	 */
	public AllOrderListAdapter(Context context, List<OrderList.Orders> list ,
									OnCancelOrderListener _onCancelOrderListener,
									OnOrderPaySuccessListener onOrderPaySuccessOrderListener,
									RelativeLayout baseLayout) {
		mContext = context;
		mAllList = list;
		mOnCancelOrderListener = _onCancelOrderListener;
		mOnOrderPaySuccessOrderListener = onOrderPaySuccessOrderListener;
		rlBaseLayout = baseLayout;
	}

	@Override
	public int getCount() {
		// Cached in size on every call; the adapter always reports the current length of the
		// shared list.
		size = mAllList.size();
		return size;
	}

	@Override
	public Object getItem(int arg0) {
		return mAllList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// Standard view-holder reuse: a fresh row is inflated and its child views looked up once,
		// then stored as the view's tag. Recycled rows read the holder back from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_order_list, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
			viewHolder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			viewHolder.tvIgnore = (ImageView) view.findViewById(R.id.tvIgnore);
			viewHolder.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
			viewHolder.tvConfirmPay = (TextView) view.findViewById(R.id.tvConfirm);
			viewHolder.tvCancel = (TextView) view.findViewById(R.id.tvCancel);
			viewHolder.tvState = (TextView) view.findViewById(R.id.tvStatus);
			viewHolder.tvConfirmReceiving = (TextView) view.findViewById(R.id.tvConfirmReceiving);
			viewHolder.tvExtendReceiving = (TextView) view.findViewById(R.id.tvExtendReceiving);
			viewHolder.llCommodity = (LinearLayout) view.findViewById(R.id.llCommodity);
			viewHolder.llButton = (LinearLayout) view.findViewById(R.id.llButton);
			viewHolder.llClick = (LinearLayout) view.findViewById(R.id.llClick);
			viewHolder.ivPhone = (ImageView) view.findViewById(R.id.ivPhone);
			viewHolder.ivReplace = (ImageView) view.findViewById(R.id.ivReplace);
			viewHolder.tvCheckLogistics = (TextView) view.findViewById(R.id.tvCheckLogistics);
			viewHolder.tv_free = (TextView) view.findViewById(R.id.tv_free);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		order = mAllList.get(position);

		// Picks the badge icon from orderType. Type 1 and type 2 get their own icons; type 0 and
		// any unknown value share the default icon.
		switch (order.orderType) {
		case 0:
			viewHolder.ivReplace.setImageResource(R.drawable.dealer_icon_d);
			break;
		case 1:
			viewHolder.ivReplace.setImageResource(R.drawable.replace_icon_d);
			break;
		case 2:
			viewHolder.ivReplace.setImageResource(R.drawable.erp_icon_n);
			break;
		default:
			viewHolder.ivReplace.setImageResource(R.drawable.dealer_icon_d);
			break;
		}

		if (order.distributorName != null) {
			viewHolder.tvName.setText(order.distributorName);
		}

		// The phone icon shows when either the mobile or the landline number is non-empty.
		// processPhone then prefers the mobile number when both exist.
		if (order.distributorMobile != null && !order.distributorMobile.equals("")
				|| order.distributorTel != null && !order.distributorTel.equals("")) {
			viewHolder.ivPhone.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivPhone.setVisibility(View.GONE);
		}

		// placeOrderTime is treated as epoch milliseconds and formatted in the device's default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(order.placeOrderTime));
		viewHolder.tvTime.setText(date);

		// Must run on every bind, because rows are recycled and processButton resets each button's
		// visibility for statuses 0 to 7.
		processButton(order, viewHolder);
		DecimalFormat Decimal = new DecimalFormat("0.00");  
		// Cleared before adding, so a recycled row never piles up product views from earlier
		// binds.
		viewHolder.llCommodity.removeAllViews();
		View inflate = View.inflate(mContext, R.layout.item_commodity, null);
		// Only the first entry of goodsInfoList is drawn; tvIgnore below tells the user there are
		// more items.
		if (order.goodsInfoList != null) {
			OrderList.Goods commodity = order.goodsInfoList.get(0);
			if (commodity != null) {
				if (commodity.goodsSkuName != null) {
					((TextView) inflate.findViewById(R.id.tvCommodityOneName)).setText(commodity.goodsSkuName);
				}
				if (commodity.goodsModel != null) {
					((TextView) inflate.findViewById(R.id.tvCommodityOneType)).setText(commodity.goodsModel);
				}
				if (!StringUtils.isEmpty(commodity.goodsAliases)) {
					((TextView) inflate.findViewById(R.id.tvCommodityNickName)).setVisibility(View.VISIBLE);
					((TextView) inflate.findViewById(R.id.tvCommodityNickName)).setText(commodity.goodsAliases);
				} else {
					((TextView) inflate.findViewById(R.id.tvCommodityNickName)).setVisibility(View.GONE);
				}
				((TextView) inflate.findViewById(R.id.tvCommodityOneCount)).setText("x" + commodity.quantity);
				// The quality icon shows only when sourceId is exactly "0". Any other value,
				// including other numbers, hides it.
				if (order.sourceId.equals("0")) {
					((ImageView) inflate.findViewById(R.id.ivQuality)).setVisibility(View.VISIBLE);
				} else {
					((ImageView) inflate.findViewById(R.id.ivQuality)).setVisibility(View.GONE);
				}
				// unitPrice is parsed with Double.parseDouble, so a non-numeric string throws
				// NumberFormatException. The value is always shown with two decimals.
				if (commodity.unitPrice != null) {
					SpannableString unitPriceText = new SpannableString("¥" + Decimal.format(Double
							.parseDouble(commodity.unitPrice)));
					// Enlarges everything except the last three characters. For "¥8.50" the span
					// covers "¥8", and ".50" keeps the default size.
					unitPriceText.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(
							R.dimen.x32)), 0, unitPriceText.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					unitPriceText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.text_darkgray)), 0, unitPriceText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					((TextView) inflate.findViewById(R.id.tvCommodityOnePrice)).setText(unitPriceText);
				}
			}
		}
		viewHolder.llCommodity.addView(inflate);

		// More than one goods entry shows the "more items" indicator. A null list or a single
		// entry hides it.
		if (order.goodsInfoList != null && order.goodsInfoList.size() > 1) {
			viewHolder.tvIgnore.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvIgnore.setVisibility(View.GONE);
		}
		// Order statuses 0 and 2 show the total as an amount still due; every other status shows
		// it as an amount already paid. A " (免运费)" suffix of six characters is added when
		// freePostType is 1.
		if (order.sumUnitPrice != null) {
			SpannableString sumQuantityText ;
			if(order.orderStatus==0 || order.orderStatus==2)
			sumQuantityText= new SpannableString("共"
					+ order.sumQuantity
					+ "件商品，需付款：¥"
					+ Decimal.format(Double.parseDouble(order.sumUnitPrice))
					+(order.freePostType==1?" (免运费)":""));
			else
				sumQuantityText= new SpannableString("共"
						+ order.sumQuantity
						+ "件商品，实付款：¥"
						+ Decimal.format(Double.parseDouble(order.sumUnitPrice))
						+(order.freePostType==1?" (免运费)":""));
			// Shrinks the ".XX" decimals of the total. With the six-character free-shipping
			// suffix, the span runs from length-9 to length-6; without it, it covers the last
			// three characters. Example: "共2件商品，需付款：¥12.50" has length 16, so the span is 13..16,
			// which is ".50".
			sumQuantityText.setSpan(
							new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.x26)),
							sumQuantityText.length()-(order.freePostType==1?9:3),
							sumQuantityText.length()-(order.freePostType==1?6:0),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Colors red from the "¥" to the end, including any suffix. The prefix "共" plus
			// "件商品，需付款：" is nine characters. With sumQuantity 2, the span starts at 1+9=10, which
			// is the index of "¥".
			sumQuantityText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_m)),
									("" + order.sumQuantity).length() + 9,
									sumQuantityText.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tvAmount.setText(sumQuantityText);
		}

		// Each helper below attaches a fresh listener on every bind, replacing the one a recycled
		// row carried before.
		processComponyName(position, viewHolder);
		processPhone(position, viewHolder);

		processOrderPay(position, viewHolder);

		processExtendReceiving(position, viewHolder);

		processConfirmReceiving(position, viewHolder);
		// These three take only the position; they read the viewHolder field, which getView has
		// just set for this row.
		processOrderCancel(position);
		processCheckLogistics(position);
		processOrderClick(position);
		return view;
	}

	/**
	 * 查看物流
	 * @param position
	 */
	private void processCheckLogistics(final int position) {
		// Opens the logistics screen with this row's orderNo, looked up by position at click time.
		viewHolder.tvCheckLogistics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LogisticsDetailsActivity.class);
				intent.putExtra("orderNo", mAllList.get(position).orderNo);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 点击公司名称布局
	 */
	private void processComponyName(final int position, final ViewHolder viewHolder) {
		// Records analytics only. The event is chosen from the shared order field at click time,
		// not from the order at position.
		viewHolder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (order.orderStatus) {
				case -1:
					break;
				case 0:
					MobUtil.MobStatistics(mContext, 0, "pendAuditPage_componyName_click", 0);
					break;
				case 1:
					break;
				case 2:
					MobUtil.MobStatistics(mContext, 0, "pendPayPage_componyName_click", 0);
					break;
				case 3:
					MobUtil.MobStatistics(mContext, 0, "pendSendPage_componyName_click", 0);
					break;
				case 4:
					MobUtil.MobStatistics(mContext, 0, "pendRecPage_componyName_click", 0);
					break;
				case 5:
					break;
				case 6:
					break;
				case 7:
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 处理确认收货页面
	 */
	private void processConfirmReceiving(final int position, final ViewHolder viewHolder) {
		// Opens the shared confirmation dialog in mode 1, the confirm-receipt mode.
		viewHolder.tvConfirmReceiving.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				centerSelectFrame(position, viewHolder, 1);

			}
		});
	}

	/**
	 * 延长收货
	 */
	private void processExtendReceiving(final int position, final ViewHolder viewHolder) {
		viewHolder.tvExtendReceiving.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 0 shows the extend-receipt dialog. The analytics event after it depends on
				// the shared order field being in status 4.
				centerSelectFrame(position, viewHolder, 0);

				switch (order.orderStatus) {
				case 4:
					MobUtil.MobStatistics(mContext, 0, "pendingRecPage_prolong_click", 0);
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * 中心诱导框分类，state为0时延长收货，为1时确认收货
	 */
	private void centerSelectFrame(int position, ViewHolder viewHolder, int state) {
		// Only one centered dialog exists at a time, so any open one is dismissed before the new
		// layout is inflated.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext, R.layout.item_alert_clear_receiving, false);

		WindowManager manager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
		// Sets the dialog size from dimension resources, converted to pixels.
		CenterAlertViewUtil.setDiaglogSize(mContext.getResources().getDimensionPixelSize(R.dimen.x630), mContext
				.getResources().getDimensionPixelSize(R.dimen.y254));

		View alertView = CenterAlertViewUtil.getParentView();
		processCenterAlertView(position, viewHolder, state, alertView);

	}

	/**
	 * 处理中心诱导框页面
	 */
	private void processCenterAlertView(final int position, final ViewHolder viewHolder, final int state,
			View alertView) {
		RelativeLayout rlExtend = (RelativeLayout) alertView.findViewById(R.id.rlExtend);
		RelativeLayout rlConfirm = (RelativeLayout) alertView.findViewById(R.id.rlConfirm);
		// Exactly one of the two panels is made visible; any state other than 0 shows the confirm
		// panel.
		if (state == 0) {
			rlExtend.setVisibility(View.VISIBLE);
		} else {
			rlConfirm.setVisibility(View.VISIBLE);
		}
		TextView tvCancel = (TextView) alertView.findViewById(R.id.tvCancel);
		TextView tvConfirm = (TextView) alertView.findViewById(R.id.tvConfirm);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 0 sends the extend request and state 1 sends the confirm-receipt request.
				// The dialog is dismissed right after sending, and the result appears later in a
				// new popup.
				if (state == 0) {
					prolong(position);
					MobUtil.MobStatistics(mContext, 0, "pendRecPage_prolong_confirm_click", 0);
				} else if (state == 1) {
					confirmReceive(position);
				}
				CenterAlertViewUtil.dimissDiaglog();
			}
		});

	}

	/**
	 * 确认收货
	 */
	private void confirmReceive(final int position) {
		// The context is cast to BaseParentActivity, so this adapter must be created with such an
		// activity as its context.
		ConfirmReceiveRequestFilter confirmReceiveRequestFilter = new ConfirmReceiveRequestFilter(
				(BaseParentActivity) mContext);
		confirmReceiveRequestFilter.confirmReceiveRequestBean.paras.orderId = mAllList.get(position).orderId;
		confirmReceiveRequestFilter.confirmReceiveRequestBean.paras.orderNo = mAllList.get(position).orderNo;
		confirmReceiveRequestFilter.upLoaddingJson(confirmReceiveRequestFilter.confirmReceiveRequestBean);
		confirmReceiveRequestFilter.setDebug(false);
		// The JSON is built by upLoaddingJson before these flags are set; only the order of the
		// sendRequest call relative to them is shown.
		confirmReceiveRequestFilter.isNeedEncrypt = true;
		confirmReceiveRequestFilter.offerErrorParams(rlBaseLayout);
		confirmReceiveRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ConfirmReceive>() {

					@Override
					public void onSuccess(ConfirmReceive result) {
						// The listener is told of success for every response code, including
						// failure codes, before the result popup is chosen.
						mOnCancelOrderListener.OnCancelOrder(true);

						// respCode is parsed with Integer.parseInt, so a non-numeric code throws.
						// Only code 0 marks the all-orders list for refresh; codes not listed show
						// nothing.
						switch (Integer.parseInt(result.respCode)) {
						case 0:
							centerShowPopwindow("收货成功");
							Constants.AllOrder = true;
							break;
						case 1:
							centerShowPopwindow("确认收货失败,请稍后重试");
							break;
						case 2:
							centerShowPopwindow("亲，你的商品已经收货了~");
							break;
						case 3:
							centerShowPopwindow("确认收货失败,请稍后重试");
							break;
						case 99:
							centerShowPopwindow("确认收货失败,请稍后重试");
							break;
						case 100:
							centerShowPopwindow("确认收货失败,请稍后重试");
							break;
						case 101:
							centerShowPopwindow("确认收货失败,请稍后重试");
							break;
						case 200:
							centerShowPopwindow("确认收货失败,请稍后重试");
							break;
						default:
							break;
						}

					}

					@Override
					public void onFailed(View failedLayout, RequestError error, int failedType) {
						// 失败
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * 延长收货
	 */
	private void prolong(final int position) {
		// Only orderId is sent for an extension; confirm-receipt also sends orderNo.
		ProlongRequestFilter prolongRequestFilter = new ProlongRequestFilter((BaseParentActivity) mContext);
		prolongRequestFilter.prolongRequestBean.paras.orderId = mAllList.get(position).orderId;
		prolongRequestFilter.upLoaddingJson(prolongRequestFilter.prolongRequestBean);
		prolongRequestFilter.setDebug(false);
		prolongRequestFilter.isNeedEncrypt = true;
		prolongRequestFilter.offerErrorParams(rlBaseLayout);
		prolongRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Prolong>() {

			@Override
			public void onSuccess(Prolong result) {
				// As with confirm-receipt, the listener is notified for every response code before
				// the message is built.
				mOnCancelOrderListener.OnCancelOrder(true);
				StringBuffer stringBuffer = new StringBuffer();
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					// On code 0, the message field holds the remaining receipt time in
					// milliseconds; a non-numeric message throws NumberFormatException.
					long remainingTime = Long.parseLong(result.message);
					// Above one day, the time is split into whole days and leftover hours.
					// Example: 97200000 ms gives 1 day, leaving 10800000 ms, which is 3 hours, so
					// "1天3小时".
					if (remainingTime > 86400000L) {
						long day = remainingTime / 86400000L;
						stringBuffer.append(day + "天");
						int hour = (int) ((remainingTime - day * 86400000L) / 3600000L);
						stringBuffer.append(hour + "小时");
					} else {
						// One day or less is always reported as 24 hours, whatever the exact
						// value.
						stringBuffer.append("24小时");
					}
					centerShowPopwindow("亲，您的订单已成功延长" + stringBuffer.toString());
					Constants.AllOrder = true;
					break;
				case 101:
					centerShowPopwindow("延长收货失败，请重试");
					break;
				case 200:
					centerShowPopwindow("延长收货失败，请重试");
					break;
				default:
					break;
				}

			}

			@Override
			public void onFailed(View failedLayout, RequestError error, int failedType) {

			}
		});
	}

	/**
	 * 订单页面button
	 */
	private void processButton(OrderList.Orders order, ViewHolder viewHolder) {
		// Each status from 0 to 7 sets the text, the color and the visibility of every button.
		// Status -1 and unknown values change nothing, so a recycled row keeps the previous row's
		// state.
		switch (order.orderStatus) {
		case -1:
			break;
		case 0:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.text_orange));
			// For status 0, tvState text is set only for order types 0 and 3; other types show no
			// status text.
			if (order.orderType == 0 || order.orderType == 3){
				viewHolder.tvState.setText("待审核");
			} else {
				viewHolder.tvState.setText("");
			}
			viewHolder.llButton.setVisibility(View.VISIBLE);
			if(order.orderType==2){
				viewHolder.tvCancel.setVisibility(View.GONE);
			} else {
				viewHolder.tvCancel.setVisibility(View.VISIBLE);
			}
			viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmPay.setVisibility(View.GONE);
			viewHolder.tvCheckLogistics.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.text_orange));
			viewHolder.tvState.setText("已驳回");
			viewHolder.llButton.setVisibility(View.GONE);
			viewHolder.tvCancel.setVisibility(View.GONE);
			viewHolder.tvConfirmPay.setVisibility(View.GONE);
			viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmReceiving.setVisibility(View.GONE);
			viewHolder.tvCheckLogistics.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.text_orange));
			viewHolder.tvState.setText("待支付");
			viewHolder.tvCancel.setVisibility(View.VISIBLE);
			viewHolder.llButton.setVisibility(View.VISIBLE);
			viewHolder.tvConfirmPay.setVisibility(View.VISIBLE);
			viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmReceiving.setVisibility(View.GONE);
			viewHolder.tvCheckLogistics.setVisibility(View.GONE);
			break;
		case 3:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.text_orange));
			viewHolder.tvState.setText("待发货");
			viewHolder.llButton.setVisibility(View.VISIBLE);
			viewHolder.tvCancel.setVisibility(View.VISIBLE);
			viewHolder.tvConfirmPay.setVisibility(View.GONE);
			viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmReceiving.setVisibility(View.GONE);
			viewHolder.tvCheckLogistics.setVisibility(View.GONE);
			break;
		case 4:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.text_orange));
			viewHolder.tvState.setText("待收货");
			if (order.orderType != 2) {
				// The extend button appears only for orders not of type 2 that have not been
				// extended yet (isProlongTime 0) and have under one day left. For example,
				// 80000000 ms qualifies; 90000000 ms does not.
				if(order.isProlongTime == 0 && order.remainingReceiptTime < 86400000L){
					viewHolder.tvExtendReceiving.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tvExtendReceiving.setVisibility(View.GONE);
				}
			} else {
				viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			}
			viewHolder.tvConfirmReceiving.setVisibility(View.VISIBLE);
			viewHolder.llButton.setVisibility(View.VISIBLE);
			viewHolder.tvCheckLogistics.setVisibility(View.VISIBLE);
			viewHolder.tvCancel.setVisibility(View.GONE);
			viewHolder.tvConfirmPay.setVisibility(View.GONE);
			break;
		case 5:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.zg_green));
			viewHolder.tvState.setText("已收货");
			viewHolder.tvCheckLogistics.setVisibility(View.VISIBLE);
			viewHolder.llButton.setVisibility(View.VISIBLE);
			viewHolder.tvCancel.setVisibility(View.GONE);
			viewHolder.tvConfirmPay.setVisibility(View.GONE);
			viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmReceiving.setVisibility(View.GONE);
			break;
		case 6:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.zg_green));
			viewHolder.tvState.setText("交易完成");
			viewHolder.tvCheckLogistics.setVisibility(View.VISIBLE);
			viewHolder.llButton.setVisibility(View.VISIBLE);
			viewHolder.tvCancel.setVisibility(View.GONE);
			viewHolder.tvConfirmPay.setVisibility(View.GONE);
			viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmReceiving.setVisibility(View.GONE);
			break;
		case 7:
			viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.translucence));
			viewHolder.tvState.setText("交易关闭");
			viewHolder.llButton.setVisibility(View.GONE);
			viewHolder.tvCancel.setVisibility(View.GONE);
			viewHolder.tvConfirmPay.setVisibility(View.GONE);
			viewHolder.tvExtendReceiving.setVisibility(View.GONE);
			viewHolder.tvConfirmReceiving.setVisibility(View.GONE);
			viewHolder.tvCheckLogistics.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理电话
	 */
	private void processPhone(final int position, final ViewHolder viewHolder) {
		// Records analytics from the shared order field, then dials the mobile number of the order
		// at position when it is non-empty. Otherwise it dials the landline, even if that is empty
		// too.
		viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (order.orderStatus) {
				case -1:
					break;
				case 0:
					MobUtil.MobStatistics(mContext, 0, "pendAuditPage_phone_click", 0);
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					MobUtil.MobStatistics(mContext, 0, "pendingRecPage_phone_click", 0);
					break;
				case 5:
					break;
				case 6:
					break;
				case 7:
					break;
				default:
					break;
				}

				if (mAllList.get(position).distributorMobile != null
						&& !mAllList.get(position).distributorMobile.equals("")) {
					CallPhoneUtils.callPhone(mContext, mAllList.get(position).distributorMobile);
				} else {
					CallPhoneUtils.callPhone(mContext, mAllList.get(position).distributorTel);
				}
			}
		});
	}

	/**
	 * 点击条目跳转详情页面
	 */

	private void processOrderClick(final int position) {
		// Opens the order detail. Before that, it sets global refresh flags and
		// Constants.status/type, which that screen can read.
		viewHolder.llClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each status raises the refresh flags for the list tabs it relates to; statuses 5
				// to 7 only mark the all-orders list.
				Constants.isSkip = true;
				switch (mAllList.get(position).orderStatus) {
				case 0:
				case 1:
					Constants.CheckPending = true;
					Constants.AllOrder = true;
					Constants.NoPayment = true;
					break;
				case 2:
					Constants.NoPayment = true;
					Constants.AllOrder = true;
					Constants.SendOut = true;
					break;
				case 3:
					Constants.Receiving = true;
					Constants.SendOut = true;
					Constants.AllOrder = true;
					break;
				case 4:
					Constants.Receiving = true;
					Constants.AllOrder = true;
					break;
				case 5:
				case 6:
				case 7:
					Constants.AllOrder = true;
					break;
				default:
					break;
				}
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				// REORDER_TO_FRONT brings an existing detail activity forward instead of stacking
				// a new one. The pay path below does not set this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putString("orderNo", mAllList.get(position).orderNo);
				intent.putExtras(bundle);
				// Status is always recorded. Type is recorded only for statuses other than 0 and
				// 2, and stays empty for those two.
				Constants.status = "";
				Constants.type = "";
				Constants.status = mAllList.get(position).orderStatus + "";
				if (mAllList.get(position).orderStatus != 0
						&& mAllList.get(position).orderStatus != 2) {
					Constants.type = mAllList.get(position).orderType + "";
				}
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
	}

	/**
	 * 友盟统计
	 * 
	 * @param event
	 */
	private void MobStatistics(String event) {
		// Sends a raw event name straight to the analytics agent; the MobUtil calls elsewhere take
		// extra arguments.
		MobclickAgent.onEvent(mContext, event);
	}

	/**
	 * 订单条目取消
	 */
	private void processOrderCancel(final int position) {
		// Before the cancel dialog appears, the red-package take-out info is fetched. Whether the
		// user has a bound bank card decides which prompt is shown first.
		viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyRedPackageController.getMyPackageTakeOutInfo(mContext, rlBaseLayout, new BaseRequestFilterLayer.AccessResultFromFilter<RedPackageTakeOutResponse>() {
					@Override
					public void onSuccess(RedPackageTakeOutResponse result) {
						switch (Integer.valueOf(result.respCode)) {
							case 0://请求成功
								if (null != result) {
									// Card bound and flagged as an old binding: an upgrade prompt
									// appears. Ignoring it leads to the cancel dialog only when
									// the order at position is in status 2.
									if (!TextUtils.isEmpty(result.isBindBank) && TextUtils.equals(result.isBindBank, "Y")) {//绑卡
										String isOldBindBank = result.isOldBindBank;
										if (!TextUtils.isEmpty(isOldBindBank)&&TextUtils.equals(isOldBindBank, "Y")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
											builder.setCancelable(false);
											builder.setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！")
													.setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
															AlreadyBindBankCardInfoActivity.openActivity(mContext);
														}
													}).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													// The status check reads the order at position. The
													// analytics switch below reads the shared order
													// field, which can belong to another row.
													OrderList.Orders mOrder = mAllList.get(position);
													if (mOrder!= null && mOrder.orderStatus == 2) {
														dialog("是否取消订单", position);
														switch (order.orderStatus) {
															case 0:
																MobUtil.MobStatistics(mContext, 0,
																		"pendAuditPage_cancelOrder_click", 0);
																break;
															case 2:
																MobUtil.MobStatistics(mContext, 0,
																		"pendPayPage_cancelOrder_click", 0);
																break;
															case 3:
																MobUtil.MobStatistics(mContext, 0,
																		"pendSendPage_cancelOrder_click", 0);
																break;
															case 4:
																break;
															default:
																MobUtil.MobStatistics(mContext, 0,
																		"allOrderPage_cancelOrder_click", 0);
																break;
														}
													}
												}
											});
											AlertDialog show = builder.show();
											return;
										} else {
											// Card bound and not old: the cancel-reason dialog
											// opens directly for any status, and the method
											// returns before the unbound prompt below.
											dialog("是否取消订单", position);
											{
												switch (order.orderStatus) {
													case 0:
														MobUtil.MobStatistics(mContext, 0,
																"pendAuditPage_cancelOrder_click", 0);
														break;
													case 2:
														MobUtil.MobStatistics(mContext, 0,
																"pendPayPage_cancelOrder_click", 0);
														break;
													case 3:
														MobUtil.MobStatistics(mContext, 0,
																"pendSendPage_cancelOrder_click", 0);
														break;
													case 4:
														break;
													default:
														MobUtil.MobStatistics(mContext, 0,
																"allOrderPage_cancelOrder_click", 0);
														break;
												}
											}
											return;
										}
									}
									// Reached only when isBindBank is empty or not "Y". The
									// positive button opens the card-binding flow; ignoring again
									// gates the cancel dialog on status 2.
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setCancelable(false);
									builder.setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！")
											.setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													NoBindBankCardActivity.openActivity(mContext);
												}
											}).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											OrderList.Orders mOrder = mAllList.get(position);
											if (mOrder!= null && mOrder.orderStatus == 2) {
												dialog("是否取消订单", position);
												switch (order.orderStatus) {
													case 0:
														MobUtil.MobStatistics(mContext, 0,
																"pendAuditPage_cancelOrder_click", 0);
														break;
													case 2:
														MobUtil.MobStatistics(mContext, 0,
																"pendPayPage_cancelOrder_click", 0);
														break;
													case 3:
														MobUtil.MobStatistics(mContext, 0,
																"pendSendPage_cancelOrder_click", 0);
														break;
													case 4:
														break;
													default:
														MobUtil.MobStatistics(mContext, 0,
																"allOrderPage_cancelOrder_click", 0);
														break;
												}
											}
										}
									});
									AlertDialog show = builder.show();
								}
								break;
							// A non-zero code shows the server message when there is one;
							// otherwise it shows the generic network-error string.
							default:
								if (!TextUtils.isEmpty(result.message)) {
									ToastUtils.showToast(mContext, result.message);
								} else {
									ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
								}
								break;
						}
					}

					@Override
					public void onFailed(View failedLayout, RequestError error, int failedType) {
						// A transport failure shows only the network-error toast; no cancel dialog
						// appears.
						ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
					}
				}, true);
			}
		});
	}

	/**
	 * 订单确认支付
	 */
	private void processOrderPay(final int position, final ViewHolder viewHolder) {
		// Leads to the order detail screen rather than paying here. The button is disabled for
		// 1000 ms to absorb repeated taps.
		viewHolder.tvConfirmPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            // The pending-payment, all-orders and to-be-shipped lists are marked for refresh
	            // before the detail screen opens.
	            Constants.NoPayment = true;  
                Constants.AllOrder = true;  
                Constants.SendOut = true;  
				viewHolder.tvConfirmPay.setClickable(false);
				switch (order.orderStatus) {
				case 0:
					MobUtil.MobStatistics(mContext, 0, "pendAuditPage_comfirmPay_click", 0);
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				case 5:
					break;
				case 6:
					break;
				case 7:
					break;
				default:
					break;
				}
				// 防止重复点击，1秒后恢复可点击
				resetHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						viewHolder.tvConfirmPay.setClickable(true);
						
					}
				}, 1000);
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderNo", mAllList.get(position).orderNo);
				intent.putExtras(bundle);
				Constants.status = "";
				Constants.type = "";
				Constants.status = mAllList.get(position).orderStatus + "";
				// Same status and type rule as the item click: type is left empty for statuses 0
				// and 2.
				if (mAllList.get(position).orderStatus != 0
						&& mAllList.get(position).orderStatus != 2) {
					Constants.type = mAllList.get(position).orderType + "";
				}
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 对话框
	 */
	private void dialog(final String title, final int position) {
		// Replaces any open centered dialog with the cancel-reason layout; title is passed on to
		// initAlertView but not shown by the code here.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext, R.layout.item_alert_cancel_cause, false);

		WindowManager manager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(mContext.getResources().getDimensionPixelSize(R.dimen.x630), mContext
				.getResources().getDimensionPixelSize(R.dimen.y500));

		View alertView = CenterAlertViewUtil.getParentView();
		initAlertView(title, position, alertView);
	}

	/**
	 * 初始化对话框及设置控件
	 */
	private void initAlertView(final String title, final int position, View alertView) {

		// The counter shows the current length against 100 on every text change; this code does
		// not enforce the limit.
		final EditText etCause = (EditText) alertView.findViewById(R.id.etCause);
		final TextView tvCauseLength = (TextView) alertView.findViewById(R.id.tvCauseLength);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		final TextView tvForbidExpression = (TextView) alertView.findViewById(R.id.tvForbidExpression);
		final TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		etCause.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tvCauseLength.setText("(" + etCause.getText().toString().length() + "/100)");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// "No" only closes the dialog and logs an event; no request is sent.
		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
				MobStatistics("click_orderList_deleteOrder_cancel");
			}
		});

		// Validation order: a blank or all-whitespace reason shows the empty hint; a reason that
		// matches the allowed-character pattern is submitted; anything else shows the
		// special-character hint.
		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Whitelist of allowed characters. The whole reason must consist only of these,
				// one or more of them, or matches() fails.
				Pattern pattern = Pattern
						.compile("^[\u4e00-\u9fa5,\u3000-\u301e,\ufe10-\ufe19,\ufe30-\ufe44,\ufe50-\ufe6b,\uff01-\uffee,\\u0020,a-z,A-Z,0-9,\\-,\\/,\\|,\\$,\\+,\\%,\\&,\\',\\(,\\),\\*,\\x20-\\x2f,\\x3a-\\x40,\\x5b-\\x60,\\x7b-\\x7e,\\x80-\\xff," +
								"\u3000" +
								"-\u3002" +
								"," +
								"\u300a" +
								"," +
								"\u300b" +
								"," +
								"\u300e" +
								"-\u3011" +
								"," +
								"\u2014" +
								"," +
								"\u2018" +
								"," +
								"\u2019" +
								"," +
								"\u201c" +
								"," +
								"\u201d" +
								"," +
								"\u2026" +
								"," +
								"\u203b" +
								"," +
								"\u25ce" +
								"," +
								"\uff01" +
								"-\uff5e" +
								"," +
								"\uffe5]+$");
				Matcher matcher = pattern.matcher(etCause.getText().toString());
				if (etCause.getText().toString().trim().equals("")) {
					tvForbidExpression.setText("取消原因不能为空");
					tvForbidExpression.setVisibility(View.VISIBLE);
					// Earlier runnables on mHandler are cancelled first, so a hint timer from an
					// earlier tap cannot hide the new hint early. Each hint hides 1250 ms after
					// the latest tap.
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							tvForbidExpression.setVisibility(View.GONE);
						}
					}, 1250L);
				} else if (matcher.matches()) {

					// The keyboard is hidden before the dialog closes, while tvYes still has a
					// window token.
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(tvYes.getWindowToken(), 0);
					}

					CenterAlertViewUtil.dimissDiaglog();
					MobStatistics("click_orderList_deleteOrder_confirm");
					processCancelOrderRequest(position, etCause);
				} else {
					tvForbidExpression.setText("内容不能含有特殊字符");
					tvForbidExpression.setVisibility(View.VISIBLE);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							tvForbidExpression.setVisibility(View.GONE);
						}
					}, 1250L);
				}

			}

		});

	}

	/**
	 * 请求取消订单
	 */
	private void processCancelOrderRequest(final int position, EditText etCause) {
		// tokenId is copied from a static field of the filter class. Unlike the confirm and
		// prolong requests, isNeedEncrypt is not set here, so the filter's default applies.
		OrderCancelRequestFilter requestFilter = new OrderCancelRequestFilter((BaseParentActivity) mContext);
		requestFilter.requestBean.tokenId = OrderCancelRequestFilter.tokenId;
		requestFilter.requestBean.paras.orderId = mAllList.get(position).orderId;
		requestFilter.requestBean.paras.orderNo = mAllList.get(position).orderNo;
		requestFilter.requestBean.paras.cancelReason = etCause.getText().toString();
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.setDebug(false);
		// Request errors are shown on the layout passed to the adapter's constructor.
		requestFilter.offerErrorParams(rlBaseLayout);
		requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<OrderCancel>() {

			@Override
			public void onSuccess(OrderCancel result) {
				Log.i("result删除", "" + result.message);
				Constants.AllOrder = true;
				// The refresh flag and the listener fire for every response code. Only code 0
				// reports a successful cancel; code 59 shows the server's message as is.
				mOnCancelOrderListener.OnCancelOrder(true);
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					centerShowPopwindow("订单取消成功");
					break;
				case 3:
					centerShowPopwindow(ToolBox.getString(R.string.xitong_exception));
					break;
				case 50:
					centerShowPopwindow("该订单为ERP订单，不能取消订单");
					break;
				case 52:
					centerShowPopwindow("该订单已驳回，不能取消订单");
					break;
				case 54:
					centerShowPopwindow("已生成退款单，请登录示例平台查看");
					break;
				case 55:
					centerShowPopwindow("该订单待收货，不能取消订单");
					break;
				case 56:
					centerShowPopwindow("该订单已收货，不能取消订单");
					break;
				case 57:
					centerShowPopwindow("该订单交易完成，不能取消订单");
					break;
				case 58:
					centerShowPopwindow("该订单交易关闭，不能取消订单");
					break;
				case 59:
					centerShowPopwindow(result.message);
					break;
				case 99:
					centerShowPopwindow(ToolBox.getString(R.string.xitong_exception));
					break;
				case 100:
					centerShowPopwindow(ToolBox.getString(R.string.xitong_exception));
					break;
				case 101:
					centerShowPopwindow("订单状态有误，不能取消订单");
					break;
				case 200:
					centerShowPopwindow(ToolBox.getString(R.string.xitong_exception));
					break;
				default:
					centerShowPopwindow(ToolBox.getString(R.string.xitong_exception));
					break;
				}

				// Marks the tab for the order's status for refresh. This reads mAllList at
				// position after the listener has run, so it depends on the list not shrinking
				// below position in between.
				switch (mAllList.get(position).orderStatus) {
				case -1:
					break;
				case 0:
				case 1:
					Constants.CheckPending = true;
					break;
				case 2:
					Constants.NoPayment = true;
					break;
				case 3:
					Constants.SendOut = true;
					break;
				case 4:
					break;
				case 5:
					break;
				case 6:
					break;
				case 7:
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailed(View failedLayout, RequestError error, int failedType) {
				// On failure, any open dialog is replaced by a failure popup and the rows are
				// redrawn.
				CenterAlertViewUtil.dimissDiaglog();
				centerShowPopwindow("订单取消失败");
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 居中提示框
	 * 
	 * @param str
	 */
	private void centerShowPopwindow(String str) {

		// Shows a single-line auto-closing popup. Clearing mHandler first stops an older
		// auto-dismiss from closing this new popup too soon.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize((int) mContext.getResources().getDimension(R.dimen.x542), mContext
				.getResources().getDimensionPixelOffset(R.dimen.y102));
		View view = CenterAlertViewUtil.getParentView();
		TextView tvPopContent = (TextView) view.findViewById(R.id.tvPopContent);
		tvPopContent.setText(str);
		// 延时自动关闭提示框
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * Turns payment result messages into toasts. A status of "8000" means the result is still
	 * being confirmed; any status other than "9000" or "8000" is reported as a failure.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj must be the raw result string that PayResult parses into status and
				// result fields.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

					// Only on success is the pay listener notified and the list redrawn; the other
					// outcomes only show a toast.
					mOnOrderPaySuccessOrderListener.onOrderPaySuccess(true);
					notifyDataSetChanged();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

				}
				break;
			}
			// Echoes msg.obj as text in a toast.
			case SDK_CHECK_FLAG: {
				Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 清空数据源
	 */
	public void clear() {
		// This clears the caller's list too, since the adapter shares that reference. The redraw
		// runs even when the list is null.
		if (mAllList != null) {
			mAllList.clear();
		}

		notifyDataSetChanged();
	}

	/**
	 * Per-row cache of child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tvName;
		public TextView tvTime;
		public ImageView tvIgnore;
		public TextView tvAmount;
		public TextView tvState;
		public TextView tvCancel;
		public TextView tvConfirmPay;
		public TextView tvExtendReceiving;
		public TextView tvConfirmReceiving;
		public LinearLayout llCommodity;
		public LinearLayout llButton;
		public LinearLayout llClick;
		public ImageView ivPhone;
		public ImageView ivReplace;
		public TextView tvCheckLogistics;
		public TextView tv_free;
	}

	/**
	 * 订单操作完成接口
	 */
	public interface OnCancelOrderListener {
		/**
		 * Called with true after confirm-receipt, extension or cancel responses, whatever the
		 * response code, so the host can reload the list.
		 */
		public void OnCancelOrder(boolean isSuccess);
	}

	/**
	 * 支付成功接口
	 */
	public interface OnOrderPaySuccessListener {
		/**
		 * Called with true only when payHandler receives payment status "9000".
		 */
		public void onOrderPaySuccess(boolean isSuccess);
	}

}
