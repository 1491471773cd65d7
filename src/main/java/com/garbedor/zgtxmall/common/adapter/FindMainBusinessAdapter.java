/*
 * Groups arrive as rows that each pair a letter (getGroupId) with its businesses, and getView
 * binds the letter and a grid for that row's businesses. A grid tap builds a StoreEnquiryEntity
 * from gtype and the current cityId and starts PartsBusinessActivity for the tapped business.
 * onScroll passes the first visible row to BusinessListView.controlPinnedHeader, which works with
 * getPinnedHeaderState and configurePinnedHeader. updateAdapter may swap in new groups and a new
 * city at any time; the click listeners read the cityId field when tapped, so they always use the
 * latest city.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.view.BusinessGridView;
import com.garbedor.zgtxmall.common.view.BusinessListView;
import com.garbedor.zgtxmall.entity.StoreEnquiryEntity;
import com.garbedor.zgtxmall.module.business.FindMainBusinessFragment.BusinessGroupContiner;
import com.garbedor.zgtxmall.module.business.PartsBusinessActivity;
import com.garbedor.zgtxmall.network.javabean.MainBusiList;

import java.util.ArrayList;
import java.util.List;

/**
 * Businesses of one category tab, one row per initial letter: the letter and a grid of the
 * businesses under it. A business opens its dealers (PartsBusinessActivity) in the current city
 * for the tab's car category. The letter of the top row is pinned on the BusinessListView, so the
 * adapter must be its scroll listener.
 */
public class FindMainBusinessAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		BusinessListView.PinnedHeaderAdapter {
	/**
	 * Must not be null: getCount, getItem and the pinned-header methods dereference it without a
	 * check.
	 */
	private ArrayList<BusinessGroupContiner> groups;
	private Context mContext;
	private String cityId;
	private int tabPosition;
	/**
	 * Car category of the tab, copied into StoreEnquiryEntity.type for each business opened.
	 */
	private int gtype;

	public FindMainBusinessAdapter(ArrayList<BusinessGroupContiner> groups, Context context, String cityId,
			int position, int gtype) {
		this.groups = groups;
		this.mContext = context;
		this.cityId = cityId;
		this.tabPosition = position;
		this.gtype = gtype;
	}

	/**
	 * Keeps the given list reference rather than a copy; notifyDataSetChanged rebinds the visible
	 * rows with the new groups and city.
	 */
	public void updateAdapter(ArrayList<BusinessGroupContiner> groups, String cityId) {
		this.groups = groups;
		this.cityId = cityId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_find_parts_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.category);
			holder.gridView = (BusinessGridView) convertView.findViewById(R.id.grid_item);
			// A transparent selector, so a tapped grid cell shows no highlight.
			holder.gridView.setSelector(new ColorDrawable(0));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below keeps this row's own list; the grid index i picks the
		// business from it.
		final List<MainBusiList.MainBusinessdata> list = groups.get(position).getBusinessList();
		holder.tvName.setText(groups.get(position).getGroupId());
		// A fresh IconAdapter on every bind, so a recycled row never keeps the businesses of the
		// group it showed before.
		holder.gridView.setAdapter(new IconAdapter(list));
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				VdsAgent.onItemClick(this, parent, view, i, id);
				// The statistics event depends on the tab: tab 0 logs the class event, any other
				// tab the model event.
				MobUtil.MobStatistics(mContext, 0, tabPosition == 0 ? "class_FindBusiness" : "model_FindBusiness", 0);
				StoreEnquiryEntity entity = new StoreEnquiryEntity();
				entity.type = gtype;
				entity.cityId = cityId;
				Intent intent = new Intent(mContext, PartsBusinessActivity.class);
				intent.putExtra("rangeId", list.get(i).id);
				intent.putExtra("cityId", cityId);
				intent.putExtra("name", list.get(i).name);
				intent.putExtra("storeEnquiryEntity", entity);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/** The first row whose letter is this section (a char code), or -1. */
	public int getPositionForSection(int section) {
		// Linear scan that returns the first match, comparing the upper-cased first char with the
		// section code; for example section 'B' (66) matches a group id starting with "b" or "B".
		// Groups with an empty id are skipped.
		for (int i = 0; i < groups.size(); i++) {
			String id = groups.get(i).getGroupId();
			if (id.length() > 0 && Character.toUpperCase(id.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a BusinessListView has a pinned header to move; any other list is ignored.
		if (view instanceof BusinessListView) {
			((BusinessListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	/** 0 hides the pinned letter, 1 shows it, 2 pushes it up as the next letter's row arrives. */
	@Override
	public int getPinnedHeaderState(int position) {
		// Example with 3 groups: positions 0 and 1 give 2, because a later letter row can push the
		// header, and position 2, the last row, gives 1. An empty list or a negative position
		// gives 0.
		if (groups.size() == 0 || position < 0) {
			return 0;
		}
		return position + 1 < groups.size() ? 2 : 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		// Out-of-range positions leave the header text unchanged; the header view must contain a
		// TextView with id header.
		if (position >= 0 && position < groups.size()) {
			((TextView) headerView.findViewById(R.id.header)).setText(groups.get(position).getGroupId());
		}
	}

	class ViewHolder {
		TextView tvName;
		BusinessGridView gridView;
	}

	/**
	 * Holds the list of one group by reference, so the cells show whatever that list holds when
	 * they are bound.
	 */
	class IconAdapter extends BaseAdapter {
		private List<MainBusiList.MainBusinessdata> list;

		IconAdapter(List<MainBusiList.MainBusinessdata> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// No view holder, so both child views are looked up on every bind.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_parts_item, null);
			}
			MainBusiList.MainBusinessdata data = list.get(position);
			((TextView) convertView.findViewById(R.id.tvName)).setText(data.name);
			// An empty URL is turned into null so Picasso shows the placeholder instead of trying
			// to load an empty path; a failed load shows the same icon.
			Picasso.with(mContext).load(TextUtils.isEmpty(data.picUrl) ? null : data.picUrl).placeholder(R.drawable.find_business_icon)
					.error(R.drawable.find_business_icon).into((ImageView) convertView.findViewById(R.id.ivIcon));
			return convertView;
		}
	}
}
