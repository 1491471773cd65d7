/*
 * Shows service types as tappable tags whose selected state lives in the caller's signmap, keyed
 * by serviceTypeId as a string. Binding reads each tag's state from the map to pick its
 * background, and a tap flips the map entry, swaps the background and passes the whole map to
 * GetSendMessage. A set of selected ids is kept alongside and updated on bind and on each tap.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.mine.ApplyServiceStoreActivity;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreServiceTypeResponse.ServiceStoreServiceType;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceStoreServiceTypeInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ServiceStoreServiceType> list;
	private Context context;
	/**
	 * Ids of checked types, added when a checked tag is bound and added or removed on each tap.
	 */
	private Set<String> listType = new HashSet<String>();

	private Map<String, Boolean> signmap;
	private Boolean isChecked;
	private GetSendMessage sendMessageId;
	private TextView tvMainProductsClassify;

	public ServiceStoreServiceTypeInfoAdapter(
			List<ServiceStoreServiceType> list, Context context,
			Map<String, Boolean> signmap, GetSendMessage sendMessageId, int id ) {
		this.list = list;
		this.context = context;
		this.signmap = signmap;
		inflater = LayoutInflater.from(context);
		this.sendMessageId = sendMessageId;
		// The context must be an ApplyServiceStoreActivity, since it is cast to look up this view.
		tvMainProductsClassify = (TextView) ((ApplyServiceStoreActivity)context).findViewById(R.id.tvMainProductsClassify);
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次都重新创建条目视图
		ViewHolder viewHolder = new ViewHolder();
		// A fresh row is inflated on every call, so the listener always belongs to this position.
		convertView = inflater.inflate(R.layout.item_main_select, null);
		viewHolder.mTextview = (TextView) convertView.findViewById(R.id.tv_sorted);

		convertView.setTag(viewHolder);
		
		ServiceStoreServiceType service = list.get(position);
		viewHolder.mTextview.setText(service.serviceTypeName);
		// Every shown id needs an entry in signmap: a missing key gives null, and unboxing it in
		// the check below throws.
		isChecked = signmap.get("" + service.serviceTypeId);
		if (!isChecked) {
			viewHolder.mTextview.setBackgroundResource(R.drawable.main_select_pic_s);
		} else {
			listType.add(service.serviceTypeId);
			viewHolder.mTextview.setBackgroundResource(R.drawable.main_select_pic_n);

		}
		viewHolder.mTextview.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// State is read again from the map at tap time, so repeated taps alternate
				// correctly.
				isChecked = signmap.get("" + list.get(position).serviceTypeId);
				if (isChecked) {
					listType.remove(list.get(position).serviceTypeId);
					view.setBackgroundResource(R.drawable.main_select_pic_s);
					signmap.put("" + list.get(position).serviceTypeId, false);
				} else {
					listType.add(list.get(position).serviceTypeId);
					view.setBackgroundResource(R.drawable.main_select_pic_n);
					signmap.put("" + list.get(position).serviceTypeId, true);
				}
				// The full map is reported after every toggle, not just the changed entry.
				sendMessageId.repairSendMessageId(signmap);

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView mTextview;
	}

	public interface GetSendMessage {

		public void repairSendMessageId(Map<String, Boolean> map);

	}
}
