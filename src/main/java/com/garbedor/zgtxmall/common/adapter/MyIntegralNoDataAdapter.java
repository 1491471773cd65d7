package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder for the points records. One row: "noNet" shows the no-network row, anything else the empty-list row.
 */
public class MyIntegralNoDataAdapter extends NoDataAdapter {

	public MyIntegralNoDataAdapter(Context context, String error) {
		// error decides the row; this text shows when it is not "noNet".
		super(context, error, "您还没有积分记录");
	}
}
