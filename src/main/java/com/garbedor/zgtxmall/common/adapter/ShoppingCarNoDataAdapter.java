/*
 * One fixed group with no children stands in for the cart list: every group view is taken from
 * position 0 of a NoDataAdapter that is built once from the error text and the message, and the
 * adapter keeps no other state.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * The cart list is an ExpandableListView, so its placeholder is one group with no children: the
 * no-network row for "noNet", otherwise the empty-cart row.
 */
public class ShoppingCarNoDataAdapter extends BaseExpandableListAdapter {
	/**
	 * Created in the constructor and reused for every getGroupView call, so the placeholder row
	 * can be recycled through convertView.
	 */
	private NoDataAdapter row;

	public ShoppingCarNoDataAdapter(Context context, String error) {
		// The public constructor always supplies this message; the package-private one lets
		// classes in this package pass other text.
		this(context, error, "购物车还是空的，快去挑几件配件吧");
	}

	ShoppingCarNoDataAdapter(Context context, String error, String content) {
		row = new NoDataAdapter(context, error, content);
	}

	@Override
	public int getGroupCount() {
		// Exactly one group with zero children, so the list shows a single row that cannot be
		// expanded.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// groupPosition and isExpanded are ignored: the single group is always drawn as row 0 of
		// the wrapped adapter.
		return row.getView(0, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
