/*
 * Lists the point-mall gifts, binding each gift's image, name, counts and exchange-cycle text.
 * clickExchange styles the exchange button by the gift's state. On a click it checks the cooldown
 * for limited gifts, then the user's points, then stock or updownState. A failed check shows a
 * centered dialog that closes after a delay; passing all checks opens IntegralMallDetailsActivity
 * with giftId. Points for the checks come from the constructor's string, while two messages read
 * mIntegarl from the context, which must then be an IntegarlMallActivity.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.module.integralmall.IntegarlMallActivity;
import com.garbedor.zgtxmall.module.integralmall.IntegralMallDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.PointProductList;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IntegarlMallAdapter extends BaseAdapter {

	/**
	 * Cached in the row's tag so recycled rows skip the findViewById calls.
	 */
	public class ViewHodler {
		public ImageView mIcon;
		public TextView mMoney;
		public TextView mName;
		public TextView mSurplus;
		public TextView mIntegarl;
		public TextView mExchange;
		public Button mExchangeButton;
		public TextView mExchangeCycle;
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private List<PointProductList.PointProduct> mIntegarlList;
	/**
	 * The user's available points as a string, parsed with Integer.parseInt on each bind and
	 * click. A null or non-numeric value throws.
	 */
	private String mIntegarl;
	/**
	 * Posts the delayed dismiss for centerShowPopwindow. It is bound to the thread that constructs
	 * the adapter.
	 */
	private Handler mHandler = new Handler();

	public IntegarlMallAdapter(Context context,
			List<PointProductList.PointProduct> integarlList, String integarl) {
		mContext = context;
		mIntegarlList = integarlList;
		mInflater = LayoutInflater.from(mContext);
		mIntegarl = integarl;
	}

	@Override
	public int getCount() {
		return mIntegarlList.size();
	}

	@Override
	public Object getItem(int position) {
		return mIntegarlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;

		final PointProductList.PointProduct info = mIntegarlList.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.fragment_integarl_mall_item, null);
			mViewHodler = new ViewHodler();

			mViewHodler.mIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			mViewHodler.mName = (TextView) convertView
					.findViewById(R.id.tv_name_info);
			mViewHodler.mSurplus = (TextView) convertView
					.findViewById(R.id.tv_surplus_info);
			mViewHodler.mIntegarl = (TextView) convertView
					.findViewById(R.id.tv_need_integarl_info);
			mViewHodler.mExchange = (TextView) convertView
					.findViewById(R.id.tv_exchange_info);
			mViewHodler.mExchangeButton = (Button) convertView
					.findViewById(R.id.bt_exchange);
			mViewHodler.mExchangeCycle = (TextView) convertView
					.findViewById(R.id.tv_exchangeCycle);

			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		// The fallback icon shows while loading and on failure. The image is resized to the x127
		// by y127 dimensions.
		Picasso.with(mContext)
				.load(info.imgUrl)
				.error(mContext.getResources().getDrawable(
						R.drawable.collection_business_icon))
				.placeholder(
						mContext.getResources().getDrawable(
								R.drawable.collection_business_icon))
				.resize(
						(int) mContext.getResources().getDimension(R.dimen.x127),
						(int) mContext.getResources().getDimension(R.dimen.y127))
				.into(mViewHodler.mIcon);
		mViewHodler.mName.setText("商品名称：" + info.giftName);
		mViewHodler.mSurplus.setText(info.exchangedNum);
		mViewHodler.mIntegarl.setText(info.requirePoint);
		mViewHodler.mExchange.setText(info.remainNum);

		// isLimit "0" means no limit. Otherwise it is the per-person count, and cycleMinute is
		// turned into whole days by integer division. Example: "10080" gives 10080/60/24 = 7 days,
		// and "2000" gives 1.
		if (Integer.parseInt(info.isLimit) == 0) {
			mViewHodler.mExchangeCycle.setText("兑换周期: 无限制");
		} else {
			SpannableString sp = new SpannableString(
					"兑换周期: 每人"
							+ (Long.parseLong(info.cycleMinute) / 60 / 24) + "天"
							+ "可兑换" + info.isLimit + "件");
			// The span covers the single character before the final character. With isLimit "3",
			// that is the "3".
			sp.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.text_userintegarl_info)), sp.toString()
					.length() - 2, sp.toString().length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mViewHodler.mExchangeCycle.setText(sp);
		}

		clickExchange(mViewHodler, position, info);
		return convertView;
	}

	/**
	 * 点击兑换
	 */
	@SuppressLint("ShowToast")
	private void clickExchange(final ViewHodler viewHodler,
			final int position, final PointProductList.PointProduct product) {
		// The first matching state wins: pending cooldown on a limited gift, too few points, zero
		// stock, or updownState 1. Each of these greys the button, and only the final branch uses
		// the active background with white text. Example: 500 points against a requirePoint of 800
		// with no cooldown takes the second branch.
		if (!TextUtils.isEmpty(product.nextExchangeTime)
				&& Long.parseLong(product.nextExchangeTime) > 0
				&& Integer.parseInt(product.isLimit) != 0) {
			viewHodler.mExchangeButton.setBackground(mContext
					.getResources().getDrawable(R.drawable.go_home_bg_n));
			viewHodler.mExchange.setTextColor(mContext.getResources()
					.getColor(R.color.mine_black));
			viewHodler.mExchangeButton.setTextColor(mContext
					.getResources().getColor(R.color.text_userintegarl));
		} else if (!TextUtils.isEmpty(product.requirePoint)
				&& (Integer.parseInt(mIntegarl) < (Integer
						.parseInt(product.requirePoint)))) {
			viewHodler.mExchangeButton.setBackground(mContext
					.getResources().getDrawable(R.drawable.go_home_bg_n));
			viewHodler.mExchange.setTextColor(mContext.getResources()
					.getColor(R.color.mine_black));
			viewHodler.mExchangeButton.setTextColor(mContext
					.getResources().getColor(R.color.text_userintegarl));
		} else if (!TextUtils.isEmpty(product.remainNum)
				&& Integer.parseInt(product.remainNum) == 0) {
			viewHodler.mExchange.setTextColor(mContext.getResources()
					.getColor(R.color.text_userintegarl));
			viewHodler.mExchangeButton.setBackground(mContext
					.getResources().getDrawable(R.drawable.go_home_bg_n));
			viewHodler.mExchangeButton.setTextColor(mContext
					.getResources().getColor(R.color.text_userintegarl));
		} else if (!TextUtils.isEmpty(product.updownState)
				&& Integer.parseInt(product.updownState) == 1) {
			viewHodler.mExchange.setTextColor(mContext.getResources()
					.getColor(R.color.text_userintegarl));
			viewHodler.mExchangeButton.setBackground(mContext
					.getResources().getDrawable(R.drawable.go_home_bg_n));
			viewHodler.mExchangeButton.setTextColor(mContext
					.getResources().getColor(R.color.text_userintegarl));
		} else {
			viewHodler.mExchange.setTextColor(mContext.getResources()
					.getColor(R.color.mine_black));
			viewHodler.mExchangeButton.setBackground(mContext
					.getResources().getDrawable(
							R.drawable.continue_exchange_bg_n));
			viewHodler.mExchangeButton.setTextColor(mContext
					.getResources().getColor(R.color.white));
		}
		// A non-zero exchangedNum is dark. Zero or empty uses the lighter text_userintegarl color.
		if (!TextUtils.isEmpty(product.exchangedNum)
				&& Integer.parseInt(product.exchangedNum) != 0) {
			viewHodler.mSurplus.setTextColor(mContext.getResources().getColor(
					R.color.mine_black));
		} else {
			viewHodler.mSurplus.setTextColor(mContext.getResources().getColor(
					R.color.text_userintegarl));
		}

		// The listener is replaced on every bind, so a recycled button always acts on the product
		// it currently shows.
		viewHodler.mExchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Unlimited gifts skip the cooldown check. Limited gifts check the cooldown before
				// points and stock.
				if (Integer.parseInt(product.isLimit) == 0) {
					if (Integer.parseInt(mIntegarl) < (Integer
							.parseInt(product.requirePoint))) {
						// "###,###" groups the digits, so 12345 is shown as "12,345". The cast
						// requires mContext to be IntegarlMallActivity.
						centerShowPopwindow("您的可使用积分为"
								+ new DecimalFormat("###,###").format(Long
										.parseLong(((IntegarlMallActivity) mContext).mIntegarl))
								+ "\n不够兑换这个礼品哦！", 1);
						return;
					} else if ((!TextUtils.isEmpty(product.remainNum)
							&& Integer.parseInt(product.remainNum) == 0)
							|| (!TextUtils.isEmpty(product.updownState)
									&& Integer.parseInt(product.updownState) == 1)) {
						centerShowPopwindow("礼品太受欢迎了，已经被兑光啦\n下次早点来兑换哦！", 1);
						return;
					} else {
						Intent intent = new Intent(mContext,
								IntegralMallDetailsActivity.class);
						intent.putExtra("pointProductId", product.giftId);
						mContext.startActivity(intent);
					}
				} else {
					if (!TextUtils.isEmpty(product.nextExchangeTime)
							&& !TextUtils.isEmpty(product.nextExchangeTime)
							&& Long.parseLong(product.nextExchangeTime) > 0) {
						// nextExchangeTime is passed to formatTime as epoch milliseconds.
						String time = formatTime(Long
								.parseLong(product.nextExchangeTime));
						centerShowPopwindow("不要太贪心了\n" + time + "后再来兑换吧", 1);
						return;
					} else if (Integer.parseInt(mIntegarl) < (Integer
							.parseInt(product.requirePoint))) {
						// The points here are shown as stored, without digit grouping.
						centerShowPopwindow(
								"您的可使用积分为"
										+ ((IntegarlMallActivity) mContext).mIntegarl
										+ "\n不够兑换这个礼品哦！", 1);
						return;
					} else if ((!TextUtils.isEmpty(product.remainNum)
							&& Integer.parseInt(product.remainNum) == 0)
							|| (!TextUtils.isEmpty(product.updownState)
									&& Integer.parseInt(product.updownState) == 1)) {
						centerShowPopwindow("礼品太受欢迎了，已经被兑光啦\n下次早点来兑换哦！", 1);
						return;
					} else {
						Intent intent = new Intent(mContext,
								IntegralMallDetailsActivity.class);
						intent.putExtra("pointProductId", product.giftId);
						mContext.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Shows a centered dialog with the given text; type picks the dialog layout and size.
	 */
	private void centerShowPopwindow(String str, int type) {
		// Closes any open dialog first, so only one is shown. type picks the layout and size, and
		// only 0 and 1 create a dialog.
		CenterAlertViewUtil.dimissDiaglog();
		switch (type) {
		case 0:
			CenterAlertViewUtil.createView(mContext,
					R.layout.item_dialog_integarl, true);
			CenterAlertViewUtil.setDiaglogSize(mContext.getResources()
					.getDimensionPixelOffset(R.dimen.x446), mContext
					.getResources().getDimensionPixelOffset(R.dimen.y114));
			break;
		case 1:
			CenterAlertViewUtil.createView(mContext,
					R.layout.item_dialog_integarl_exchange, true);
			CenterAlertViewUtil.setDiaglogSize(mContext.getResources()
					.getDimensionPixelOffset(R.dimen.x530), mContext
					.getResources().getDimensionPixelOffset(R.dimen.y226));
			break;
		}
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent);
		tvPopContent.setText(str);
		// Drops any pending dismiss so an earlier timer cannot close this new dialog early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * A null or empty list is ignored and the current items stay. Otherwise the list is replaced
	 * and the view refreshed.
	 */
	public void updateList(List<PointProductList.PointProduct> integarlList) {
		if (integarlList == null || integarlList.size() <= 0) {
			return;
		}
		mIntegarlList = integarlList;
		notifyDataSetChanged();
	}

	/**
	 * Returns the month and day as "MM月dd日" in the default time zone. "yy-MM-dd" has 8 characters,
	 * and index 5 is the dash before the day, which becomes 月. Start 8 equals the length, so 日 is
	 * appended. substring(3) then drops the year and its dash.
	 */
	public static String formatTime(long time) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yy-MM-dd");
		String date = sDateFormat.format(new Date(time));
		StringBuilder sb = new StringBuilder(date);
		sb.replace(5, 6, "月");
		sb.replace(8, 9, "日");
		return sb.substring(3, sb.length()).toString();
	}
}
