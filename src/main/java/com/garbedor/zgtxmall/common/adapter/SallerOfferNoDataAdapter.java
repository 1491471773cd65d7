package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

/**
 * Placeholder for the quotation lists (ExpandableListViews): one group, no children. Without an
 * error it shows the no-quotation row.
 */
public class SallerOfferNoDataAdapter extends ShoppingCarNoDataAdapter {

	public SallerOfferNoDataAdapter(Context context) {
		// An empty error means no error, so this form always shows the no-quotation row.
		this(context, "");
	}

	public SallerOfferNoDataAdapter(Context context, String error) {
		super(context, error, "暂时还没有商家报价，请耐心等待");
	}
}
