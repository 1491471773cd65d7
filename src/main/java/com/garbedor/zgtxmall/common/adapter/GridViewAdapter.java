/*
 * Shows repair service types as toggle cells whose selection lives in the caller's signmap, keyed
 * by typeId as text. Each binding reads the map to pick the cell background and adds selected ids
 * to listType. Each tap flips the map entry, the background and the id's place in listType. While
 * listType holds any id, a tap also recolors a label found in the hosting CompanyRegisterActivity.
 * After every binding, the whole map is handed back through SendMessageId.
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
import com.garbedor.zgtxmall.module.login.CompanyRegisterActivity;
import com.garbedor.zgtxmall.network.javabean.RegisterRepair;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RegisterRepair.RepairServiceType> list;

	/**
	 * Shared with the caller and changed in place. Every typeId shown needs an entry, because its
	 * value is unboxed into a boolean.
	 */
	private Map<String, Boolean> signmap;

	private Boolean isChecked;
	private Context context;
	/**
	 * Ids seen as selected. They are added during binding and on tap, and removed only on tap.
	 */
	private Set<String> listType = new HashSet<>();
	private SendMessageId sendMessageId;
	private TextView tvMainProductsClassify;
	
	public interface SendMessageId{
		public void sendMessageId( Map signMap);
	}

	public GridViewAdapter(List<RegisterRepair.RepairServiceType> list, Context context, Map<String,Boolean>signmap,SendMessageId sendMessageId,int id) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sendMessageId=sendMessageId;
		this.signmap = signmap;
		// The context must be a CompanyRegisterActivity, since its label is looked up here and
		// recolored later.
		tvMainProductsClassify=(TextView) ( (CompanyRegisterActivity)context).findViewById(R.id.tvMainProductsClassify);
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_main_select, null);
			viewHolder.mTextview = (TextView) convertView.findViewById(R.id.tv_sorted);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final RegisterRepair.RepairServiceType service = list.get(position);
		viewHolder.mTextview.setText(service.typeName);
		isChecked = signmap.get(service.typeId+"");
		if(isChecked){
			listType.add(service.typeId);
			viewHolder.mTextview.setBackgroundResource(R.drawable.main_select_pic_n);
		}else{
			viewHolder.mTextview.setBackgroundResource(R.drawable.main_select_pic_s);
		}
		viewHolder.mTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The state is read again from the map at click time, because other bindings
				// overwrite the shared isChecked field.
				isChecked = signmap.get(list.get(position).typeId+"");
				if(isChecked){
					listType.remove(list.get(position).typeId);
					view.setBackgroundResource(R.drawable.main_select_pic_s);
					signmap.put(list.get(position).typeId+"",false);
				}else{
					listType.add(list.get(position).typeId);
					view.setBackgroundResource(R.drawable.main_select_pic_n);
					signmap.put(list.get(position).typeId+"",true);
				}
				// Only the non-empty case recolors. Deselecting everything leaves the label color
				// unchanged.
				if(listType.size()>0){
					tvMainProductsClassify.setTextColor( context.getResources().getColor(R.color.text_ash));
				}
			}
		});
		// This runs on every binding, so the callback fires once per row drawn, not only on taps.
		sendMessageId.sendMessageId(signmap);
		return convertView;
	}

	class ViewHolder {
		TextView mTextview;
	}

}
