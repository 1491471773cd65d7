/*
 * A list adapter with three modes, fixed by `type`. Mode 0 lists provinces with letter headers and
 * a highlighted selected row. Mode 1 lists cities, with the selected row's text coloured. Mode 2
 * lists cities in a plain layout. In every mode, getCount, getItem and getView read only the list
 * that matches `type`. Letter headers come from the SectionIndexer pair: a row shows its header
 * only when it is the first row with that sort letter.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.network.javabean.CityList;
import com.garbedor.zgtxmall.network.javabean.ProvinceList;

import java.util.List;

public class ProvinceAndCityAdapter extends BaseAdapter implements
        SectionIndexer {
	/**
	 * Only one of these is set: provinceList when the constructor gets type 0, cityList for any
	 * other type; the other stays null.
	 */
	private List<?> provinceList,cityList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int type;
	/**
	 * -1 means no row is selected, since list positions start at 0.
	 */
	private int selectedPositionProvice = -1;
	private int selectedPositionCity = -1;
	private boolean isFromLogin;

	/**
	 * Type 0 stores the list as provinces; any other value, including 1 and 2, stores it as
	 * cities.
	 */
	public ProvinceAndCityAdapter(List<?> areaList,Context context,int type) {
		if(type == 0){
			this.provinceList = areaList;
		}else {
			this.cityList = areaList;
		}
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.type = type;
	}

	public int getCount() {
		switch (type) {
		case 0:
			return provinceList.size();
		case 1:
			return cityList.size();
		case 2:
			return cityList.size();
		default :
			return type;
		}
	}

	/**
	 * Returns null for any type outside 0 to 2.
	 */
	public Object getItem(int position) {
		Object o = null;
		switch (type) {
		case 0:
			o = provinceList.get(position);
			break;
		case 1:
			o = cityList.get(position);
			break;
		case 2:
			o = cityList.get(position);
			break;
		}
		return o;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		switch (type) {
		case 0:
			// The province layout is the only one that binds tvLetter, so only this mode can show
			// letter headers.
			ViewHodler viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHodler();
				convertView = mInflater.inflate(R.layout.activity_province_item, null);
				viewHolder.tvProvince = (TextView) convertView
						.findViewById(R.id.name );
				viewHolder.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			ProvinceList.Province peProince = (ProvinceList.Province) provinceList.get(position);
			viewHolder.tvProvince.setText(peProince.name);

			// Example: if sortLetters is "B", the section is 66, and getPositionForSection returns
			// the first row whose uppercased sort letter is 'B'. The header shows only when that
			// row is this one, so each letter group gets one header.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(peProince.sortLetters);
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			// The background is set in both branches, so a recycled row never keeps the highlight
			// of the row it showed before.
			if(selectedPositionProvice == position){
				viewHolder.tvProvince.setBackgroundColor(mContext.getResources().getColor(R.color.item_background));
			}else {
				viewHolder.tvProvince.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
			break;
		case 1:
			ViewHodler viewHolder1;
			if (convertView == null) {
				viewHolder1 = new ViewHodler();
				convertView = mInflater.inflate(R.layout.activity_city_item, null);
				viewHolder1.tvProvince = (TextView) convertView
						.findViewById(R.id.name );
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHodler) convertView.getTag();
			}
			// StationActivity.setList() gives CityEntity rows; the server's lists give CityList.City.
			Object peCity = cityList.get(position);
			viewHolder1.tvProvince.setText(peCity instanceof CityEntity ? ((CityEntity) peCity).getName() : ((CityList.City) peCity).name);
			// setSelectedPositionCity does not refresh the list, so a new city colour only shows
			// once the rows are rebound.
			if(selectedPositionCity == position){
				viewHolder1.tvProvince.setTextColor(mContext.getResources().getColor(R.color.zg_green));
			}else {
				viewHolder1.tvProvince.setTextColor(mContext.getResources().getColor(R.color.text_black));
			}
			break;
		case 2:
			ViewHodler viewHolder2;
			if (convertView == null) {
				viewHolder2 = new ViewHodler();
				convertView = mInflater.inflate(R.layout.activity_city_find_business, null);
				viewHolder2.tvProvince = (TextView) convertView
						.findViewById(R.id.name );
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHodler) convertView.getTag();
			}
			Object peCity1 = cityList.get(position);
			viewHolder2.tvProvince.setText(peCity1 instanceof CityEntity ? ((CityEntity) peCity1).getName() : ((CityList.City) peCity1).name);
			break;
		}

		return convertView;
	}

	/**
	 * Returns the character code of the first sort letter, for example 71 for "G"; an empty
	 * sortLetters throws StringIndexOutOfBoundsException.
	 */
	public int getSectionForPosition(int position) {
		return ((ProvinceList.Province) provinceList.get(position)).sortLetters.charAt(0);
	}

	/**
	 * Scans the rows in order and returns the first one whose uppercased first sort letter equals
	 * the section code, or -1 if none matches. It casts to Province, so it only holds for type 0.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((ProvinceList.Province) provinceList.get(i)).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Takes the first character after trimming and uppercases it; "beijing" gives "B", and a
	 * character outside A to Z gives "#". An empty or all-blank string throws.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * No section labels are supplied; getView uses only the mapping between positions and
	 * sections.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
	public class ViewHodler {
		public TextView tvProvince,tvLetter;
	}
	/**
	 * Unlike the city setter, this one refreshes the list at once.
	 */
	public void setSelectedPositionProcince(int position){
		selectedPositionProvice = position;
		notifyDataSetChanged();
	}
	public void setSelectedPositionCity(int position){
		selectedPositionCity = position;
	}
}
