/*
 * Lists service stations by name. Each row inflates pop_all_service_station_item once, keeps its
 * TextView in a ViewHodler tag, and on every bind shows the station's stationName.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.network.javabean.StationArea;

import java.util.List;

public class ServiceStationAdapter extends BaseAdapter {
	
	private List<StationArea.ServiceStation> serviceStations;
	Context mcontext;
	public ServiceStationAdapter(Context context,List<StationArea.ServiceStation> serviceStations) {
		this.serviceStations=serviceStations;
		this.mcontext=context;
	}

	@Override
	public int getCount() {
		// The count follows the list kept by reference from the constructor, so later changes to
		// it show once the list view refreshes.
		return serviceStations.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceStations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if(convertView==null){
			hodler =new ViewHodler();
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.pop_all_service_station_item,null);
			hodler.tvPhone=(TextView)convertView.findViewById(R.id.phone_number);
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler) convertView.getTag();
		}
		// The field named tvPhone receives stationName. It is set on every bind so recycled rows
		// show their own station.
		hodler.tvPhone.setText(serviceStations.get(position).stationName);
		return convertView;
	}

	class ViewHodler{
		TextView tvPhone;
	}
}
