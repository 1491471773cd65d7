/*
 * Each dealer row is bound from mList, and its cart button checks login first, then stock, and
 * only then calls addToCart. addToCart fills a ShoppingCarAddRequestFilter with the dealer's
 * distributor, store and SKU ids, a quantity of 1 and goodsType as the source, and then sends it.
 * The callback shows the result as a toast and, when the add succeeds, writes the returned kind
 * count into buyNumView. The context must be a BaseParentActivity, because the filter is built
 * from it by a cast. The shopCart image given to the constructor is not kept.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.shoppingdetail.BadgeView;
import com.garbedor.zgtxmall.network.javabean.ProductVenderList;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarAdd;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarAddRequestFilter;

import java.util.List;

/**
 * The dealers that sell the same goods: name, area, price (only for logged-in users), stock, and
 * a button that puts one piece of that dealer's SKU in the cart. The dealer of the goods being
 * viewed is marked. A successful add shows the new number of kinds in the cart badge.
 */
public class GoodsBusinessAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductVenderList.ProductVender> mList;
	/**
	 * The vendor id of the goods being viewed; the row whose vendorId equals it shows the
	 * tvCurrent marker.
	 */
	private String distributorId;
	/**
	 * Sent as the source of each add-to-cart request.
	 */
	private String goodsType;
	private BadgeView buyNumView;

	public GoodsBusinessAdapter(Context context, List<ProductVenderList.ProductVender> list, ImageView shopCart,
			String distributorId, String goodsType, BadgeView buyNumView) {
		mContext = context;
		mList = list;
		this.distributorId = distributorId;
		this.goodsType = goodsType;
		this.buyNumView = buyNumView;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_business, parent, false);
			holder.tvShopName = (TextView) convertView.findViewById(R.id.tvShopName);
			holder.tvCurrent = (TextView) convertView.findViewById(R.id.tvCurrent);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvStock = (TextView) convertView.findViewById(R.id.tvStock);
			holder.ivAddCart = (ImageView) convertView.findViewById(R.id.ivAddCart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductVenderList.ProductVender vender = mList.get(position);
		// Falls back to the vendor name when the dealer has no shop name.
		holder.tvShopName.setText(TextUtils.isEmpty(vender.shopName) ? vender.vendorName : vender.shopName);
		holder.tvCurrent.setVisibility(TextUtils.equals(vender.vendorId, distributorId) ? View.VISIBLE : View.GONE);
		// Null parts become empty strings and are joined with no separator; province "A", city
		// null and area "C" give "AC".
		holder.tvAddress.setText(join(vender.provinceName) + join(vender.cityName) + join(vender.areaName));
		// A logged-out user, or an empty price, gets the members-only text instead of a number.
		holder.tvPrice.setText(UserUtil.isLogin() && !TextUtils.isEmpty(vender.price) ? "¥" + vender.price : "价格会员可见");
		holder.tvStock.setText(hasStock(vender) ? "有货" : "暂时缺货");
		holder.ivAddCart.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(mContext, 0, "productDetailPage_othersDealerAddCar_click", 0);
				// Login is checked before stock, so a logged-out user is asked to log in even when
				// the dealer has no stock.
				if (!UserUtil.isLogin()) {
					CustomAlarmView.showToast(mContext, "请先登录");
				} else if (!hasStock(vender)) {
					CustomAlarmView.showToast(mContext, "商品库存不足了，去看看别的吧");
				} else {
					addToCart(vender);
				}
			}
		});
		return convertView;
	}

	private static String join(String s) {
		return s == null ? "" : s;
	}

	/** A stock text that is not a number counts as in stock; only a number of 0 or less does not. */
	private static boolean hasStock(ProductVenderList.ProductVender vender) {
		// Examples: "3" gives true, "0" and "-1" give false, and a null or non-numeric text like
		// "abc" throws, which is caught and gives true.
		try {
			return Double.parseDouble(vender.goodsStock) > 0;
		} catch (Exception e) {
			return true;
		}
	}

	private void addToCart(ProductVenderList.ProductVender vender) {
		// A context that is not a BaseParentActivity makes this cast throw ClassCastException.
		ShoppingCarAddRequestFilter filter = new ShoppingCarAddRequestFilter((BaseParentActivity) mContext);
		filter.requestBean.paras.distributorId = vender.vendorId;
		filter.requestBean.paras.storeId = vender.shopId;
		filter.requestBean.paras.goodsSkuId = vender.goodsSkuId;
		// One piece per tap; tapping again sends another request for one more piece.
		filter.requestBean.paras.quantity = "1";
		filter.requestBean.paras.source = goodsType;
		// The request is encrypted and shows no loading layout, so the list stays usable while it
		// runs.
		filter.isNeedEncrypt = true;
		filter.isNeedLoaddingLayout = false;
		filter.setDebug(false);
		filter.upLoaddingJson(filter.requestBean);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarAdd>() {
			@Override
			public void onSuccess(ShoppingCarAdd result) {
				// Only respCode "0" counts as success; an empty goodsTypeNum leaves the badge as
				// it was.
				if ("0".equals(result.respCode)) {
					if (!TextUtils.isEmpty(result.goodsTypeNum)) {
						buyNumView.setText(result.goodsTypeNum);
					}
					CustomAlarmView.showToast(mContext, "成功加入购物车");
				} else {
					// Uses the server's message when it has one, otherwise a generic failure text.
					CustomAlarmView.showToast(mContext, TextUtils.isEmpty(result.message) ? "加入购物车失败" : result.message);
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Every failure type gets the same network toast; the server error is not shown.
				CustomAlarmView.showToast(mContext, "您的网络不给力，请您检查后重试");
			}
		});
	}

	static class ViewHolder {
		TextView tvShopName, tvCurrent, tvAddress, tvPrice, tvStock;
		ImageView ivAddCart;
	}
}
