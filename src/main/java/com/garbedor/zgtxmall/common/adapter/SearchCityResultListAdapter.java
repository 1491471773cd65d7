/*
 * Shows each City from a list that changeData can replace, one name per row, reusing the picker's
 * row layout with its letter title hidden.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.City;

import java.util.List;

/**
 * Cities found by the picker's search box, one name per row. Starts with no rows when given null;
 * changeData swaps in a new result list.
 */
public class SearchCityResultListAdapter extends BaseAdapter {
	private Context mContext;
	private List<City> mCities;

	public SearchCityResultListAdapter(Context context, List<City> cities) {
		mContext = context;
		mCities = cities;
	}

	public void changeData(List<City> cities) {
		mCities = cities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row while the list is null.
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public City getItem(int position) {
		// Returns null only when there is no list; an out-of-range position still throws.
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
			// The letter title is hidden once, when the row is inflated; every recycled row comes
			// from here, so it stays hidden.
			convertView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
			tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
			// The tag holds the name TextView itself, with no holder class.
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		tvName.setText(mCities.get(position).getName());
		return convertView;
	}
}
