/*
 * Lists store followers, each row showing the follower's name and time formatted with the pattern
 * yyyy.MM.dd HH:mm:ss. getView recycles rows through a ViewHolder tag and hands binding to
 * processUI. updateList swaps in a new list and refreshes, but only when the new list has entries.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreWeixinFollower;

import java.util.List;

public class ServiceStoreFollowerAdapter extends BaseAdapter {
	/**
	 * Holds the position most recently passed to getView and is overwritten on every bind.
	 */
	int pos = 0;
	private Handler mHandler = new Handler();
	private Context mContext;
	private View mRootView;
	private LayoutInflater inflater;
	List<ServiceStoreWeixinFollower.StoreFollower> mWxPeopleList;
	private final String classType;

	public ServiceStoreFollowerAdapter(Context context, View rootView,
									   List<ServiceStoreWeixinFollower.StoreFollower> wxPeopleList, String classType){
		this.mContext = context;
		this.mRootView = rootView;
		inflater = LayoutInflater.from(mContext);
		mWxPeopleList = wxPeopleList;
		this.classType = classType;
	}

	@Override
	public int getCount() {
		return mWxPeopleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so anyone needing a follower must look it up by
		// position in their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		pos = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_service_store_follower, null);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.tvWeixinName = (TextView) convertView.findViewById(R.id.tvWeixinName);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Binding runs for new and recycled rows alike, so a reused row never keeps another
		// follower's date or name.
		processUI(viewHolder, position);
		return convertView;
	}

	private void processUI(ViewHolder viewHolder, int position) {
		viewHolder.tvDate.setText(MyDateUtils.getFormatDateToString(mWxPeopleList.get(position).time, "yyyy.MM.dd HH:mm:ss"));
		viewHolder.tvWeixinName.setText(mWxPeopleList.get(position).name);
	}

	public void updateList(List<ServiceStoreWeixinFollower.StoreFollower> mWxPeopleList){
		// A null or empty list is ignored and the old rows stay on screen, so this method cannot
		// clear the list.
		if (mWxPeopleList!= null && mWxPeopleList.size() > 0) {
			// The new list is kept by reference, and notifyDataSetChanged makes the list view
			// query getCount and getView again.
			this.mWxPeopleList = mWxPeopleList;
			notifyDataSetChanged();
		}

	}

	class ViewHolder {
		TextView tvDate, tvWeixinName;
	}
}
