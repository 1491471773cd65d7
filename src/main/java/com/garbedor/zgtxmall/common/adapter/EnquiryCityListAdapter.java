package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker list: row 0 is the hot-city grid, then one row per city in the given (pinyin) order,
 * each starting a new initial letter with a letter title. Taps on either go to the
 * OnCityClickListener.
 */
public class EnquiryCityListAdapter extends BaseAdapter {
	/**
	 * Context used to inflate the rows and to build the hot-city grid adapter.
	 */
	private Context mContext;
	private List<City> mCities;
	private OnCityClickListener onCityClickListener;

	public interface OnCityClickListener {
		void onCityClick(City city);
	}

	public EnquiryCityListAdapter(Context context, List<City> cities) {
		mContext = context;
		// The city database may give no list; the picker then shows only the hot cities.
		mCities = cities == null ? new ArrayList<City>() : cities;
	}

	public void setOnCityClickListener(OnCityClickListener listener) {
		onCityClickListener = listener;
	}

	/**
	 * Adapter position of the first city under this letter: 0 (the hot cities) for "热" or "#", -1
	 * when no city has that initial.
	 */
	public int getLetterPosition(String letter) {
		// Both "热" and "#" jump to row 0, the hot-city grid.
		if ("热".equals(letter) || "#".equals(letter)) {
			return 0;
		}
		for (int i = 0; i < mCities.size(); i++) {
			if (getLetter(mCities.get(i)).equalsIgnoreCase(letter)) {
				// Adapter positions are list indexes plus one because row 0 is the hot-city grid.
				// The cities are in letter order, so the first match is the first city of that
				// letter.
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * The upper-cased first pinyin character, or "#" for null or empty pinyin. For example,
	 * "beijing" gives "B".
	 */
	private static String getLetter(City city) {
		String pinyin = city.getPinyin();
		return pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
	}

	@Override
	public int getCount() {
		// The extra row is the hot-city grid, so an empty city list still gives a count of 1.
		return mCities.size() + 1;
	}

	@Override
	public City getItem(int position) {
		// Row 0 has no City and returns null.
		return position == 0 ? null : mCities.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The hot grid and the city rows never share a recycled view; getView relies on this when
		// it reuses convertView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The grid, its adapter and its click listener are built once per inflated hot row. A
			// recycled hot row already has them.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list_hot, parent, false);
				final GridView gridView = (GridView) convertView.findViewById(R.id.gv_hot_city);
				final HotCityGridAdapter hotAdapter = new HotCityGridAdapter(mContext);
				gridView.setAdapter(hotAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
						VdsAgent.onItemClick(this, parent, view, i, id);
						cityClicked(hotAdapter.getItem(i));
					}
				});
			}
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final City city = getItem(position);
		String letter = getLetter(city);
		// The title shows only on the first city of each letter.
		boolean first = position == 1 || !letter.equals(getLetter(getItem(position - 1)));
		// Position 1 short-circuits, so getItem(position - 1) is only reached from position 2 on
		// and never returns row 0's null.
		holder.tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
		holder.tvLetter.setText(letter);
		holder.tvName.setText(city.getName());
		// A new listener on every bind captures this row's city, so a recycled row never reports
		// the city it showed before.
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				cityClicked(city);
			}
		});
		return convertView;
	}

	private void cityClicked(City city) {
		// Taps made before a listener is set are dropped.
		if (onCityClickListener != null) {
			onCityClickListener.onCityClick(city);
		}
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}
}
