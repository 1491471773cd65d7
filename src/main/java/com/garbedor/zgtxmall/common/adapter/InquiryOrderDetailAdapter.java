/*
 * Shows one card per store in an inquiry order and collects each store's choice of delivery method
 * for submission. The constructor turns each InquiryOrderConfirm.InquiryOrder into a request-side
 * InquiryOrderInfo in quoteList, with the same index, and sets its delivery type to "0". It also
 * records the default radio button for each position in checkedLogisticsIds. getView rebuilds the
 * goods rows on every call and binds the store totals. It then reselects the saved radio button,
 * and its listener writes later changes back into both maps by position.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderConfirm;
import com.garbedor.zgtxmall.network.requestbean.InquiryOrderSubmitRequestBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InquiryOrderDetailAdapter extends BaseAdapter {

	/**
	 * Cached in the card's tag so a recycled card skips the store-level findViewById calls;
	 * getView fills only the name, radio group, both radio buttons and the two total views, and
	 * looks up per-goods views fresh for each row.
	 */
	public class ViewHodler {
		public TextView tvName;
		public RadioButton rbExternallogistics, rbZglogistics;
		public ImageView ivIcon;
		public TextView tvGoodsName;
		public TextView tvPrice;
		public TextView tvGoodsPrice;
		public TextView tvGoodsTotal;
		public TextView tvModel;
		public TextView tvNumber;
		public LinearLayout llLayout;
		public RadioGroup rglogistics;
	}

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Parallel to mInquiryList by index: the radio listener writes deliveryType into the entry at
	 * the card's position, so both lists must keep the same size and order. It is public, so code
	 * outside the adapter can read the built entries.
	 */
	public List<InquiryOrderSubmitRequestBean.InquiryOrderInfo> quoteList;
	private List<?> mInquiryList;
	/**
	 * Delivery code written into quoteList: "0" for rb_zgLogistics and "1" for
	 * rb_externalLogistics. It is one field shared by all rows, and it is copied into an entry
	 * right after it is set.
	 */
	private String mLogistics = "0";
	private DecimalFormat decimal = new DecimalFormat("0.00");
	private int index = -1;
	/**
	 * Maps each position to the checked radio button id, so a recycled card shows its own row's
	 * choice instead of the previous row's.
	 */
	private HashMap<Integer, Integer> checkedLogisticsIds;

	/**
	 * Every element must be an InquiryOrderConfirm.InquiryOrder, or the casts throw
	 * ClassCastException. quoteList and checkedLogisticsIds are built once here, so later changes
	 * to the list are not mirrored in them.
	 */
	public InquiryOrderDetailAdapter(Context context, List<?> inquiryList) {
		mContext = context;
		mInquiryList = inquiryList;
		inflater = LayoutInflater.from(mContext);
		setRadioButton();
	}

	/**
	 * Example: two stores with 3 and 1 goods give quoteList two entries, holding 3 and 1
	 * InquiryOrderGood items. Each item copies only quoteDetailId, goodsSkuId and goodsNum.
	 */
	private void setRadioButton() {
		checkedLogisticsIds = new HashMap<Integer, Integer>();
		quoteList = new ArrayList<InquiryOrderSubmitRequestBean.InquiryOrderInfo>(
				mInquiryList.size());
		for (int i = 0; i < mInquiryList.size(); i++) {
			// The default is the rb_zgLogistics button, which matches the starting deliveryType
			// "0" below.
			checkedLogisticsIds.put(i, R.id.rb_zgLogistics);
			InquiryOrderSubmitRequestBean inquiryOrder = new InquiryOrderSubmitRequestBean();
			// InquiryOrderInfo is an inner class, so it needs an enclosing
			// InquiryOrderSubmitRequestBean instance; a throwaway bean is created for each entry.
			InquiryOrderSubmitRequestBean.InquiryOrderInfo orderInfo = inquiryOrder.new InquiryOrderInfo();
			orderInfo.storeId = (((InquiryOrderConfirm.InquiryOrder) mInquiryList
					.get(i)).storeId);
			orderInfo.quoteId = (((InquiryOrderConfirm.InquiryOrder) mInquiryList
					.get(i)).quoteId);
			List<InquiryOrderSubmitRequestBean.InquiryOrderGood> orderGoodList = new ArrayList<InquiryOrderSubmitRequestBean.InquiryOrderGood>();
			for (int j = 0; j < ((InquiryOrderConfirm.InquiryOrder) mInquiryList
					.get(i)).goodsList.size(); j++) {
				InquiryOrderSubmitRequestBean requestBean = new InquiryOrderSubmitRequestBean();
				InquiryOrderSubmitRequestBean.InquiryOrderGood orderGood = requestBean.new InquiryOrderGood();
				orderGood.quoteDetailId = ((InquiryOrderConfirm.InquiryOrder) mInquiryList
						.get(i)).goodsList.get(j).quoteDetailId;
				orderGood.goodsSkuId = ((InquiryOrderConfirm.InquiryOrder) mInquiryList
						.get(i)).goodsList.get(j).goodsSkuId;
				orderGood.goodsNum = ((InquiryOrderConfirm.InquiryOrder) mInquiryList
						.get(i)).goodsList.get(j).goodsNum;
				orderGoodList.add(orderGood);
			}
			orderInfo.goodsList = orderGoodList;
			orderInfo.deliveryType = mLogistics;
			quoteList.add(orderInfo);
		}
	}

	@Override
	public int getCount() {
		return mInquiryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInquiryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler viewHodler;

		final InquiryOrderConfirm.InquiryOrder inquiry = (InquiryOrderConfirm.InquiryOrder) mInquiryList.get(position);

		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.activity_inquiry_item, null);
			viewHodler.tvName = (TextView) convertView
					.findViewById(R.id.tv_businessName);
			viewHodler.rglogistics = (RadioGroup) convertView
					.findViewById(R.id.rg_logistics);
			viewHodler.rbZglogistics = (RadioButton) convertView
					.findViewById(R.id.rb_zgLogistics);
			viewHodler.rbExternallogistics = (RadioButton) convertView
					.findViewById(R.id.rb_externalLogistics);
			viewHodler.tvGoodsTotal = (TextView) convertView
					.findViewById(R.id.tv_goodsTotal);
			viewHodler.tvGoodsPrice = (TextView) convertView
					.findViewById(R.id.tv_goodsPrice);

			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// This lookup runs on every call because the goods container is not cached in the holder.
		LinearLayout linearLayout = (LinearLayout) convertView
				.findViewById(R.id.layout);
		// A recycled card still holds the previous store's goods rows. Without this clear, rows
		// from other stores would pile up.
		linearLayout.removeAllViews();
		for (int index = 0; index < inquiry.goodsList.size(); index++) {
			LinearLayout llLayout = (LinearLayout) inflater.inflate(
					R.layout.item_inquiry_new_layout, null);
			// Rows alternate by index: 0 and 2 are grey, 1 and 3 are white.
			if (index == 0 || index % 2 == 0) {
				llLayout.setBackgroundColor(mContext.getResources().getColor(
						R.color.inflate_grey));
			} else {
				llLayout.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));
			}
			// Only the last goods row gets a divider view appended, with a height of R.dimen.y1.
			if (index == inquiry.goodsList.size() - 1) {
				View view = new View(mContext);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int) mContext.getResources().getDimension(R.dimen.y1)));
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.backgroud_color));
				llLayout.addView(view);
			}
			ImageView viewHodler_ivIcon = (ImageView) llLayout
					.findViewById(R.id.iv_icon);

			TextView viewHodler_tvName = (TextView) llLayout
					.findViewById(R.id.tv_goodsName);

			TextView viewHodler_tvPrice = (TextView) llLayout
					.findViewById(R.id.tv_goodsPrice);

			TextView viewHodler_tvModel = (TextView) llLayout
					.findViewById(R.id.tv_modelName);

			TextView viewHodler_tvNumber = (TextView) llLayout
					.findViewById(R.id.tv_number);

			// Only source "0" shows the icon; a null source hides it.
			if ("0".equals(inquiry.goodsList.get(index).source)) {
				viewHodler_ivIcon.setVisibility(View.VISIBLE);
			} else {
				viewHodler_ivIcon.setVisibility(View.GONE);
			}
			viewHodler_tvName.setText(inquiry.goodsList.get(index).goodsName);
			// A non-numeric price throws NumberFormatException. Example: "12.5" is shown as
			// "¥12.50".
			viewHodler_tvPrice.setText("¥"
					+ decimal.format(Double
							.parseDouble((inquiry.goodsList.get(index).goodsPrice))));
			// A null or empty model shows the label with nothing after it.
			if (!(StringUtils.isEmpty(inquiry.goodsList.get(index).goodsModel))) {
				viewHodler_tvModel.setText("型号："
						+ inquiry.goodsList.get(index).goodsModel);
			} else {
				viewHodler_tvModel.setText("型号：");
			}
			viewHodler_tvNumber.setText("x"
					+ inquiry.goodsList.get(index).goodsNum);
			if (linearLayout.getChildCount() < inquiry.goodsList.size()) {
				linearLayout.addView(llLayout);
			}
		}

		viewHodler.rglogistics.setId(position);
		viewHodler.tvName.setText(inquiry.storeName);
		// Restores the saved choice and attaches a listener bound to this position.
		setRadioButton(viewHodler, position);
		viewHodler.tvGoodsTotal.setText("共" + inquiry.totalNum + "件商品");
		// The "0.00" format always leaves two decimal digits, so the span's start of length-2 is
		// valid. Example: totalPrice "1234.5" becomes "¥1234.50", and the span shrinks "50" to
		// 0.95 of the size.
		viewHodler.tvGoodsPrice.setText("¥"
				+ decimal.format(Double.parseDouble((inquiry.totalPrice))));
		SpannableString sp = new SpannableString(viewHodler.tvGoodsPrice
				.getText().toString());
		sp.setSpan(
				new RelativeSizeSpan(0.95f),
				viewHodler.tvGoodsPrice.getText().toString().length() - 2,
				viewHodler.tvGoodsPrice.getText().toString().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHodler.tvGoodsPrice.setText(sp);
		getGoodsList(position, inquiry);

		return convertView;
	}

	public void getGoodsList(int position, InquiryOrderConfirm.InquiryOrder quoteOrder) {

	}

	// 物流方式

	private void setRadioButton(final ViewHodler viewHodler, final int position) {
		// The old listener is removed before check(). Otherwise, restoring the saved id would fire
		// the listener captured for the view's previous position and write into that row's entry.
		viewHodler.rglogistics.setOnCheckedChangeListener(null);
		// The unboxed get requires the position to exist in the map, which means it must be below
		// the list size at construction.
		viewHodler.rglogistics.check(checkedLogisticsIds.get(position));
		viewHodler.rglogistics.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Forwards the event to the GrowingIO agent before handling it.
						VdsAgent.onCheckedChanged(this, group, checkedId);
						switch (checkedId) {
						case R.id.rb_zgLogistics:
							MobUtil.MobStatistics(mContext, 0,
									"orderConfirmPage_zgLogistics_click", 0);
							checkedLogisticsIds.put(position, R.id.rb_zgLogistics);
							mLogistics = viewHodler.rbZglogistics.getText()
									.toString();
							checkedLogisticsIds.put(position, R.id.rb_zgLogistics);
							mLogistics = "0";
							break;

						case R.id.rb_externalLogistics:
							MobUtil.MobStatistics(mContext, 0,
									"orderConfirmPage_otherLogistics_click", 0);
							checkedLogisticsIds.put(position, R.id.rb_externalLogistics);
							mLogistics = "1";
							break;
						}
						// A checked id other than the two buttons leaves mLogistics as it was. The
						// entry then gets whatever value any row set last.
						quoteList.get(position).deliveryType = mLogistics;
					}
				});
	}
}
