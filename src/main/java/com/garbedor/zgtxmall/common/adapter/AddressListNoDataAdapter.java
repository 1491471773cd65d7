package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder for the address list when there is no address or no network. One row: "noNet" shows the no-network row, anything else the empty-list row.
 */
public class AddressListNoDataAdapter extends NoDataAdapter {

	public AddressListNoDataAdapter(Context context, String error) {
		// Only the fixed text differs; error still selects the row.
		super(context, error, "您还没有收货地址，快去添加吧");
	}
}
