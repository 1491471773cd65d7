/*
 * Shows map search results (PoiItem) as rows that hold each item's title in a single TextView.
 * getView inflates item_address_search_result only when no recycled row is passed in. It stores
 * that row's TextView as the row's tag, so a reused row skips the lookup.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.garbedor.zgtxmall.R;

import java.util.List;

/**
 *地址搜索adapter
 * 
 */
public class AddressSearchResultAdapter extends BaseAdapter {

	private Context mContext;
	private List<PoiItem> poiItems;
	private TextView tv;

	public AddressSearchResultAdapter(Context context, List<PoiItem> poiItems) {
		mContext = context;
		this.poiItems = poiItems;
	}

	@Override
	public int getCount() {
		// The row count is the size of the list given to the constructor, read again on each call.
		return poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_address_search_result, null);
			tv = (TextView) convertView.findViewById(R.id.tv_searchresult);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}

		tv.setText(poiItems.get(position).getTitle());

		return convertView;
	}
}
