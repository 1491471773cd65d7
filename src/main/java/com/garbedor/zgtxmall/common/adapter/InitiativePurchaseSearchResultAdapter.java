/*
 * Binds each SearchGood to a row through a ViewHolder, and only the context and the list are kept
 * from the constructor. The name gets badge icons through SpanUtils, and the price text depends on
 * login and on the dealer's price fields.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SpanUtils;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;

import java.util.List;

/**
 * Goods found by the parts search: picture, name with the dealer's badges, price, dealer, ship-from
 * place and deals (the list's item click opens the details). A SearchGood carries no SKU id, so
 * goods are put in the cart from the details screen; the cart icon, its location and the listener
 * are kept for the caller.
 */
public class InitiativePurchaseSearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<SearchPartsByConditions.SearchGood> goodsList;

	public interface AddShoppingCarInterface {
		void addSuccess(String goodsTypeNum);
	}

	public InitiativePurchaseSearchResultAdapter(Context context, List<SearchPartsByConditions.SearchGood> goodsList,
			ImageView shoppingCar, RelativeLayout rootView, AddShoppingCarInterface addShoppingCarInterface,
			int[] shoppingCarLocation) {
		this.context = context;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		// A null list gives no rows; getItem and getView expect a non-null list.
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_initiative_purchase, parent, false);
			holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.ivGoodsPic);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvDistributor = (TextView) convertView.findViewById(R.id.tvDistributor);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvSaleNum = (TextView) convertView.findViewById(R.id.tvSaleNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchPartsByConditions.SearchGood good = goodsList.get(position);
		// With no URL the placeholder is set directly, so a recycled row does not keep the
		// previous good's picture.
		if (!TextUtils.isEmpty(good.goodsImgUrl)) {
			Picasso.with(context).load(good.goodsImgUrl).placeholder(R.drawable.placeholder_figure_icon_n)
					.error(R.drawable.placeholder_figure_icon_n).into(holder.ivGoodsPic);
		} else {
			holder.ivGoodsPic.setImageResource(R.drawable.placeholder_figure_icon_n);
		}
		// A null name becomes an empty string before any badge is added.
		SpannableString name = new SpannableString(good.goodsName == null ? "" : good.goodsName);
		// The flags must match exactly: only "Y" adds the gold-dealer icon and only "true" adds
		// the honesty icon, added in that order.
		if (TextUtils.equals(good.isGoldDealer, "Y")) {
			name = SpanUtils.addDrawableAfterText(R.drawable.gold_provider_icon, name);
		}
		if (TextUtils.equals(good.honesty, "true")) {
			name = SpanUtils.addDrawableAfterText(R.drawable.store_faith_icon, name);
		}
		holder.tvGoodsName.setText(name);
		// Prices are for logged-in users, and only where the dealer shows them.
		if (!UserUtil.isLogin()) {
			holder.tvPrice.setText("¥会员可见");
		} else if (TextUtils.equals(good.isShowPrice, "false") || TextUtils.isEmpty(good.price)) {
			holder.tvPrice.setText("暂无报价");
		} else {
			holder.tvPrice.setText("¥" + good.price);
		}
		holder.tvDistributor.setText(good.distributorName);
		// With an empty ship-from place the text is cleared, not left with only its label.
		holder.tvAddress.setText(TextUtils.isEmpty(good.sendFromAddress) ? "" : "发货地：" + good.sendFromAddress);
		// An empty saleNum counts as 0, so the row reads "成交0笔".
		holder.tvSaleNum.setText("成交" + (TextUtils.isEmpty(good.saleNum) ? "0" : good.saleNum) + "笔");
		return convertView;
	}

	static class ViewHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName, tvPrice, tvDistributor, tvAddress, tvSaleNum;
	}
}
