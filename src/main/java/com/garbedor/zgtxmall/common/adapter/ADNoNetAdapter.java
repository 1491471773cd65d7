package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder list under a web page that failed to load. One row: "noNet" shows the no-network row, anything else the empty-list row.
 */
public class ADNoNetAdapter extends NoDataAdapter {

	public ADNoNetAdapter(Context context, String error) {
		// The placeholder adapters differ only in this fixed text; the row shown still depends on
		// error.
		super(context, error, "页面加载失败");
	}
}
