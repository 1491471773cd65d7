package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder for a points-mall category with no gifts. One row: "noNet" shows the no-network row, anything else the empty-list row.
 */
public class IntegarlMallNoDataAdapter extends NoDataAdapter {

	public IntegarlMallNoDataAdapter(Context context, String error) {
		// error is passed on unchanged; the third argument is this list's empty text.
		super(context, error, "该分类下暂时没有商品");
	}
}
