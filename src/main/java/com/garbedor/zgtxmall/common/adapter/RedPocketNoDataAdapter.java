/*
 * A one-row placeholder adapter for an empty record list. An error of "noNet" shows a no-network
 * row. Any other error shows a no-data row, with its action link hidden and its message picked by
 * classType and activityName.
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

public class RedPocketNoDataAdapter extends BaseAdapter{
	private Context mContext;
	private int classType;
	private String activityName;
	private String error;
	public RedPocketNoDataAdapter(Context context,int classType,String error,String activityName) {
		mContext = context;
		this.classType =classType;
		this.error = error;
		this.activityName = activityName;
	}
	@Override
	public int getCount() {
		// Exactly one placeholder row, whatever the state.
		return 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so convertView is never reused.
		if(error.equals("noNet")){
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_error_no_net_business, null);
		}else{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_error_no_data_inquiry_type, null);
			TextView tv_nodatainquiry = (TextView) convertView.findViewById(R.id.tv_nodatainquiry);
			TextView tv_gotomakeinquiry = (TextView) convertView.findViewById(R.id.tv_gotomakeinquiry);
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			tv_gotomakeinquiry.setVisibility(View.GONE);
			// classType 0 shows the red-packet message when activityName is "redPocket" and the
			// purchase message otherwise. classType 1 shows the withdrawal message. Any other
			// value keeps the layout's own text.
			if(classType ==0){
				if(activityName.equals("redPocket")){
					tv_nodatainquiry.setText("您没有红包记录");
				}else {
					tv_nodatainquiry.setText("您没有购买记录");
				}
			}else if(classType ==1){
				tv_nodatainquiry.setText("您还没有取出记录");
			}
		}
		return convertView;
	}

}
