package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder for order lists and order details. One row: "noNet" shows the no-network row, anything else the empty-list row.
 */
public class OrderListNoDataAdapter extends NoDataAdapter {

	public OrderListNoDataAdapter(Context context, String error) {
		// The same empty text serves both order lists and order details.
		super(context, error, "您还没有相关的订单");
	}
}
