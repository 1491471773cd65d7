/*
 * Shows the chosen car brands as rows, each with a name and a delete icon. A tap on the icon
 * passes the row position to a ProcessSelectedCarCallbackInterface and does not touch the list
 * itself. That callback is not set in the constructor; it must be supplied through
 * setProcessSelectedCarCallbackInterface before any delete tap.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;

import java.util.List;

/**
 * @describe: 服务超市的汽车品牌
 */

public class ServiceStoreCarSelectedAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchBrandByCarType.MasterBrand> mDataList;

	private ProcessSelectedCarCallbackInterface callbackInterface;

	public ServiceStoreCarSelectedAdapter(Context context, List<SearchBrandByCarType.MasterBrand> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A list that CollectionsWrapper.isEmpty reports as empty yields zero rows, and getItem
		// then returns null.
		return !CollectionsWrapper.isEmpty(mDataList) ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return CollectionsWrapper.isEmpty(mDataList) ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;

		if (convertView == null) {
			mViewHodler = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.servicestore_selected_car_item, null);

			mViewHodler.tvName = (TextView) convertView.findViewById(R.id.item_tv);
			mViewHodler.imageView_delete=(ImageView)convertView.findViewById(R.id.image_delete);

			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		SearchBrandByCarType.MasterBrand item = mDataList.get(position);
		mViewHodler.tvName.setText(item.masterBrandName);
		// The listener is replaced on each bind, so a recycled row reports its current position,
		// not the one it was first built for.
		mViewHodler.imageView_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The callback is read at tap time; if it was never set, the tap throws
				// NullPointerException.
				callbackInterface.deleteItem(position);
			}
		});
		return convertView;
	}

	class ViewHodler {
		public TextView tvName;
		public ImageView imageView_delete;
	}

	public void setProcessSelectedCarCallbackInterface(ProcessSelectedCarCallbackInterface callbackInterface) {
		this.callbackInterface = callbackInterface;
	}

	public interface ProcessSelectedCarCallbackInterface {
		/**
		 * Receives the position of the row whose delete icon was tapped.
		 */
		public abstract void deleteItem(int position);
	}

}
