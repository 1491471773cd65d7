package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The home page list shows everything in its header view; this adapter only lets the list be
 * set up and has no rows of its own.
 */
public class HomeListViewAdapter extends BaseAdapter {

	public HomeListViewAdapter(Context context) {
	}

	@Override
	public int getCount() {
		// With zero rows the list never asks getView for a row, so returning convertView as it
		// came is never used.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
