/*
 * Fills a list with a single placeholder row. It uses a no-network layout when the error key is
 * "noNet", and otherwise an empty-data layout whose tvText shows the given content.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

public class NoDataAdapter extends BaseAdapter {
	
	private Context mContext;
	private ViewHolder viewHolder;
	String mError;
	String content;
	
	public NoDataAdapter(Context context,String error,String content) {
		mContext = context;
		mError = error;
		this.content = content;
	}

	@Override
	public int getCount() {
		// There is always exactly one row, so the list shows the placeholder whatever the data.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// mError must not be null, because equals is called on it. The key is fixed for each
			// adapter, so a recycled row always has the matching layout.
			if (mError.equals("noNet")) {
				convertView = View.inflate(mContext, R.layout.item_error_no_net, null);
			}
			else {
				convertView = View.inflate(mContext, R.layout.item_car_nodata, null);
			}
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the empty-data layout gets the text. The no-network layout is shown exactly as
		// inflated.
		if (!mError.equals("noNet")) {
			TextView tvText = (TextView) convertView.findViewById(R.id.tvText);
			tvText.setText(content);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		public RelativeLayout rlview;
	}

}
