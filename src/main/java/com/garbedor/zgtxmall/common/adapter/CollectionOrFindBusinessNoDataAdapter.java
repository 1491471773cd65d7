package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder for the collected or found business lists. One row: "noNet" shows the no-network row, anything else the empty-list row.
 */
public class CollectionOrFindBusinessNoDataAdapter extends NoDataAdapter {

	public CollectionOrFindBusinessNoDataAdapter(Context context, String error) {
		super(context, error, "暂时没有相关的商家");
	}
}
