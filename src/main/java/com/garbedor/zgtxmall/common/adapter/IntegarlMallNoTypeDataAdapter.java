package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder for a points mall with no categories. One row: "noNet" shows the no-network row, anything else the empty-list row.
 */
public class IntegarlMallNoTypeDataAdapter extends NoDataAdapter {

	public IntegarlMallNoTypeDataAdapter(Context context, String error) {
		// Only the empty-list text differs; NoDataAdapter picks the row from error.
		super(context, error, "积分商城暂时没有商品，过会儿再来吧");
	}
}
