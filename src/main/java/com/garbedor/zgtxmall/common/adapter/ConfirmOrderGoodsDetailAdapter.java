/*
 * Lists a buy-now order with one row per store entry, each built by
 * ConfirmShoppingCarAdapter.storeRow and filled with a goodsLine per goods item. The "-" and "+"
 * buttons on a line go through changeCount, which checks the new quantity locally and then asks
 * the server to change it; a successful answer goes to OrderConfirmActivity.refreshAdapter, so the
 * context must be an OrderConfirmActivity that is also a BaseParentActivity. The delivery choice
 * is kept here in one field that every row shows and any row can change.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.module.shoppingcar.OrderConfirmActivity;
import com.garbedor.zgtxmall.network.javabean.ProductChangeNum;
import com.garbedor.zgtxmall.network.javabean.ProductPurchaseNow;
import com.garbedor.zgtxmall.network.requestfilter.ProductChangeNumRequestFilter;

/**
 * Order confirmation for "buy now": the store of the goods with its goods line, where "-" and "+"
 * change the quantity (between 1 and the stock) through the server, which answers with the new
 * totals for OrderConfirmActivity.refreshAdapter. One delivery choice applies to the whole order
 * (getLogistics: "0" mall logistics, "1" other logistics).
 */
public class ConfirmOrderGoodsDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ProductPurchaseNow.PurchaseOrder order;
	private RelativeLayout rootView;
	/**
	 * Shared by all rows; storeRow checks the other-logistics button only when this is "1".
	 */
	private String mLogistics = "0";

	public ConfirmOrderGoodsDetailAdapter(Context context, ProductPurchaseNow.PurchaseOrder order,
			RelativeLayout rootView) {
		mContext = context;
		this.order = order;
		this.rootView = rootView;
	}

	public String getLogistics() {
		return mLogistics;
	}

	@Override
	public int getCount() {
		// A null goods list shows no rows instead of failing.
		return order.cartDetailsInfoList == null ? 0 : order.cartDetailsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return order.cartDetailsInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductPurchaseNow.CartDetailInfo store = order.cartDetailsInfoList.get(position);
		// storeRow clears the reused row's goods and removes its radio listener before checking
		// the choice, so the listener below is set only after that check and does not fire for it.
		convertView = ConfirmShoppingCarAdapter.storeRow(mContext, convertView, store.storeName, store.totalCount,
				store.totalPrice, "1".equals(mLogistics));
		LinearLayout goods = (LinearLayout) convertView.findViewById(R.id.layout);
		if (store.cartGoodsDetailsInfoList != null) {
			for (final ProductPurchaseNow.PurchaseGood good : store.cartGoodsDetailsInfoList) {
				View line = ConfirmShoppingCarAdapter.goodsLine(mContext, good.source, good.goodsName, good.goodsModel,
						good.salePrice, good.quantity);
				View.OnClickListener change = new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// One listener serves both buttons and tells them apart by id: "+" gives
						// 1, anything else gives -1.
						changeCount(store, good, v.getId() == R.id.tv_add ? 1 : -1);
					}
				};
				for (int id : new int[] { R.id.tv_sub, R.id.tv_add }) {
					line.findViewById(id).setOnClickListener(change);
					line.findViewById(id).setVisibility(View.VISIBLE);
				}
				goods.addView(line);
			}
		}
		((RadioGroup) convertView.findViewById(R.id.rg_logistics))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						VdsAgent.onCheckedChanged(this, group, checkedId);
						// Any button other than other-logistics gives "0"; redrawing makes every
						// row show the new choice.
						mLogistics = checkedId == R.id.rb_externalLogistics ? "1" : "0";
						notifyDataSetChanged();
					}
				});
		return convertView;
	}

	private void changeCount(ProductPurchaseNow.CartDetailInfo store, ProductPurchaseNow.PurchaseGood good, int step) {
		int count;
		try {
			// A quantity that is not a number restarts at 1 whatever the step; "3" with "-" gives
			// 2.
			count = Integer.parseInt(good.quantity) + step;
		} catch (NumberFormatException e) {
			count = 1;
		}
		// "1" with "-" gives 0, which only shows a toast and sends nothing.
		if (count < 1) {
			CustomAlarmView.showToast2(mContext, "不能再少啦!", "您要修改的商品至少为1件哦");
			return;
		}
		try {
			// With stock "5", a count of 6 is refused; a missing or non-numeric stock skips this
			// check.
			if (count > Integer.parseInt(good.stockNumber)) {
				CustomAlarmView.showToast(mContext, "选的太多了，超过库存啦，减少些数量吧");
				return;
			}
		} catch (NumberFormatException e) {
			// no stock figure: the server decides
		}
		ProductChangeNumRequestFilter filter = new ProductChangeNumRequestFilter((BaseParentActivity) mContext);
		filter.requestBean.paras.storeID = store.storeId;
		filter.requestBean.paras.skuID = good.goodsSkuId;
		filter.requestBean.paras.merchantID = store.distributorId;
		filter.requestBean.paras.brandID = store.brandId;
		filter.requestBean.paras.source = good.source;
		// The server gets the new absolute quantity, not the step; good.quantity itself is left as
		// it was, so the line changes only through refreshAdapter.
		filter.requestBean.paras.quantity = String.valueOf(count);
		filter.offerErrorParams(rootView);
		filter.isTransparence = true;
		filter.setDebug(false);
		filter.upLoaddingJson(filter.requestBean);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProductChangeNum>() {
			@Override
			public void onSuccess(ProductChangeNum result) {
				if ("0".equals(result.respCode) && result.cartBalanceInfo != null) {
					((OrderConfirmActivity) mContext).refreshAdapter(result);
				} else {
					// Also shown when the answer is "0" but has no cartBalanceInfo.
					CustomAlarmView.showToast(mContext, result.message == null ? "修改数量失败" : result.message);
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Every failure shows the same network message, whatever its type.
				CustomAlarmView.showToast(mContext, "您的网络不给力，请您检查后重试");
			}
		});
	}
}
