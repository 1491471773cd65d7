package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.shoppingcar.OrderConfirmActivity;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarSettleAccounts;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Order confirmation from the cart: one row per store group with its goods, the delivery choice
 * and the group's count and amount. The delivery choice is written back through
 * OrderConfirmActivity.refreshRadio: "0" for the mall's logistics, "1" for other logistics.
 */
public class ConfirmShoppingCarAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShoppingCarSettleAccounts.SettleDetail> groups;
	/**
	 * "0.00" always shows two decimals, rounding half-even: 2.5 gives "2.50", 0.125 gives "0.12".
	 */
	private static final DecimalFormat decimal = new DecimalFormat("0.00");

	public ConfirmShoppingCarAdapter(Context context, List<ShoppingCarSettleAccounts.SettleDetail> groups,
			RelativeLayout rootView) {
		mContext = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShoppingCarSettleAccounts.SettleDetail group = groups.get(position);
		convertView = storeRow(mContext, convertView, group.storeName, group.gTotalNum, group.gTotalAmount,
				"1".equals(group.deliveryType));
		LinearLayout goods = (LinearLayout) convertView.findViewById(R.id.layout);
		if (group.cartItemList != null) {
			for (ShoppingCarSettleAccounts.ProductDetail item : group.cartItemList) {
				goods.addView(goodsLine(mContext, item.source, item.goodsName, item.goodsModel, item.salePrice,
						item.quantity));
			}
		}
		((RadioGroup) convertView.findViewById(R.id.rg_logistics))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						VdsAgent.onCheckedChanged(this, group, checkedId);
						((OrderConfirmActivity) mContext).refreshRadio(position,
								checkedId == R.id.rb_externalLogistics ? "1" : "0");
					}
				});
		return convertView;
	}

	/**
	 * A store row (activity_inquiry_item) with its goods list emptied, the radio listener removed
	 * and the given choice checked, ready for the caller to fill in.
	 */
	static View storeRow(Context context, View convertView, String storeName, String count, String amount,
			boolean externalLogistics) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_inquiry_item, null);
		}
		((LinearLayout) convertView.findViewById(R.id.layout)).removeAllViews();
		((TextView) convertView.findViewById(R.id.tv_businessName)).setText(storeName);
		((TextView) convertView.findViewById(R.id.tv_goodsTotal)).setText("共" + (count == null ? "0" : count) + "件商品");
		((TextView) convertView.findViewById(R.id.tv_goodsPrice)).setText(money(amount));
		RadioGroup radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_logistics);
		// Cleared before check(), so checking does not fire the listener left from the row's
		// previous position. Callers set their own listener afterwards.
		radioGroup.setOnCheckedChangeListener(null);
		radioGroup.check(externalLogistics ? R.id.rb_externalLogistics : R.id.rb_zgLogistics);
		return convertView;
	}

	/** One goods line (item_inquiry_new_layout); the genuine-goods mark shows for source "0". */
	static View goodsLine(Context context, String source, String name, String model, String price, String quantity) {
		// Goods lines are inflated anew on every bind, never reused.
		View line = LayoutInflater.from(context).inflate(R.layout.item_inquiry_new_layout, null);
		line.findViewById(R.id.iv_icon).setVisibility("0".equals(source) ? View.VISIBLE : View.GONE);
		((TextView) line.findViewById(R.id.tv_goodsName)).setText(name);
		((TextView) line.findViewById(R.id.tv_goodsPrice)).setText(money(price));
		((TextView) line.findViewById(R.id.tv_modelName)).setText("型号：" + (TextUtils.isEmpty(model) ? "" : model));
		((TextView) line.findViewById(R.id.tv_number)).setText("x" + quantity);
		return line;
	}

	/** "¥" and two decimals, e.g. "12.5" gives "¥12.50"; text that is not a number is shown as it is. */
	static String money(String amount) {
		try {
			// Catching Exception also covers a null amount, which shows as "¥" alone.
			return "¥" + decimal.format(Double.parseDouble(amount));
		} catch (Exception e) {
			return "¥" + (amount == null ? "" : amount);
		}
	}
}
