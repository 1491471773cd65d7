/*
 * Lists service types in a filter list, showing each type's name and a check mark when the
 * caller-supplied signmap flags its id as true. The adapter only reads signmap, on every getView
 * call. As rows are drawn, the ids of checked types are gathered into listType.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreServiceTypeResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 汽车保养服务 筛选 Adapter
 */
public class ServiceStoreServiceTypeListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ServiceStoreServiceTypeResponse.ServiceStoreServiceType> list;
	private Context context;
	/**
	 * Keyed by serviceTypeId in string form. It must hold an entry for every listed id, because
	 * getView unboxes the lookup and a missing key yields null and a NullPointerException.
	 */
	private Map<String, Boolean> signmap;
	private Boolean isChecked;
	/**
	 * Collects the ids of rows drawn as checked. Being a set, redrawing the same row adds no
	 * duplicate, and nothing here ever removes an id.
	 */
	private Set<String> listType = new HashSet<String>();

	public ServiceStoreServiceTypeListViewAdapter(List<ServiceStoreServiceTypeResponse.ServiceStoreServiceType> list, Context context,
												  Map<String, Boolean> signmap) {
		this.list = list;
		this.context = context;
		this.signmap = signmap;
		inflater = LayoutInflater.from(context);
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
		ViewHodlerThis viewHodler = null;
		// Always inflates a fresh item view; recycled views are not reused
		if (true) {
			viewHodler = new ViewHodlerThis();
			convertView = inflater.inflate(R.layout.item_service_store_selectcar, null);
			viewHodler.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			viewHodler.tvTextView = (TextView) convertView.findViewById(R.id.tvTextView);
			viewHodler.iv_checked_child = (ImageView) convertView.findViewById(R.id.iv_checked_child);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodlerThis) convertView.getTag();
		}
		final ServiceStoreServiceTypeResponse.ServiceStoreServiceType service = list.get(position);
		viewHodler.tvTextView.setText(service.serviceTypeName);
		// The icon is hidden for every row, so only the name and the check mark can appear.
		viewHodler.ivIcon.setVisibility(View.GONE);
		// The key is the id in string form, matching how signmap is keyed; an id of 3 looks up key
		// "3".
		isChecked = signmap.get(service.serviceTypeId + "");
		if (isChecked) {
			listType.add(service.serviceTypeId);
			viewHodler.iv_checked_child.setVisibility(View.VISIBLE);
		} else {
			viewHodler.iv_checked_child.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHodlerThis {
		public ImageView ivIcon;
		public TextView tvTextView;
		public ImageView iv_checked_child;
	}

}
