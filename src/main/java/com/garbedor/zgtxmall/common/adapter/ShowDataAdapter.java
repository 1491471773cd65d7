/*
 * Renders a car sub-brand list in which each row shows the brand name and a radio-style group
 * holding one tappable view per model. Tapping a model notifies a SelectCarSeriesActivity host and
 * highlights the choice. Half a second later, the brand and model are appended to the shared data
 * list, which is passed with masterBrandLogo to SelectCarDisplacementActivity before the current
 * activity finishes. Rows are recycled through ViewHolder, so the model group is rebuilt on every
 * bind.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarDisplacementActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarSeriesActivity;
import com.garbedor.zgtxmall.network.javabean.SearchSmallSubBrandAndModel;

import java.util.ArrayList;

public class ShowDataAdapter extends BaseAdapter {
	private ArrayList<SearchSmallSubBrandAndModel.SubBrandAndModel> list;
	private Activity activity;
	public String p = "";
	/**
	 * Holds only the holder of the row bound most recently. Click handlers capture their own views
	 * through final locals instead of reading this field.
	 */
	private ViewHolder viewHolder;
	/**
	 * Selection path owned by the caller. Each tap appends two entries to it before it is sent on
	 * to the next screen.
	 */
	private ArrayList<SelectCarEntity> data;
	private String masterBrandLogo;

	public ShowDataAdapter(Activity activity, ArrayList<SearchSmallSubBrandAndModel.SubBrandAndModel> list, ArrayList<SelectCarEntity> data,
						   String masterBrandLogo) {
		this.activity = activity;
		this.list = list;
		this.data = data;
		this.masterBrandLogo = masterBrandLogo;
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

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_car_part_select, null);
			viewHolder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
			viewHolder.gvCarPart = (CustRadioGroup) convertView.findViewById(R.id.gvCarPart);
			viewHolder.line = (View) convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.gvCarPart.setVisibility(View.VISIBLE);
		viewHolder.tvBrand.setText(list.get(position).brandName);
		// A recycled row still holds the previous brand's model views, so they are cleared before
		// the new ones are added.
		viewHolder.gvCarPart.removeAllViews();
		for (int i = 0; i < list.get(position).modelList.size(); i++) {
			final View inflate = View.inflate(activity, R.layout.item_select_car_radio, null);
			// The model's index is stored as the tag and read back in the delayed task to pick the
			// model; for the third model the tag is 2.
			inflate.setTag(i);
			final TextView rbSelectCarType = (TextView) inflate.findViewById(R.id.rbSelectCarType);
			final ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
			ivSelected.setVisibility(View.INVISIBLE);
			rbSelectCarType.setText(list.get(position).modelList.get(i).modelName);

			viewHolder.gvCarPart.addView(inflate);
			// Only the last pass decides, so the divider ends up visible whenever the row has
			// models. With an empty modelList the loop never runs, and a recycled row keeps its
			// old divider state.
			if (i == list.get(position).modelList.size() - 1) {
				viewHolder.line.setVisibility(View.VISIBLE);
			} else {
				viewHolder.line.setVisibility(View.GONE);
			}
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					//跳转到下一级
					if (activity instanceof SelectCarSeriesActivity) {
						((SelectCarSeriesActivity) activity).setClick();
					}

					View ll = inflate.findViewById(R.id.ll);
					ivSelected.setVisibility(View.VISIBLE);
					ll.setBackground(activity.getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
					rbSelectCarType.setTextColor(activity.getResources().getColor(R.color.zg_green));

					// Navigation runs 500 ms later, after the highlight has been applied to the
					// tapped view.
					inflate.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(activity, SelectCarDisplacementActivity.class);
							SelectCarEntity summarizing = new SelectCarEntity();
							summarizing.id = list.get(position).brandId;
							summarizing.name = list.get(position).brandName;
							SelectCarEntity item = new SelectCarEntity();
							item.id = list.get(position).modelList.get((Integer) inflate.getTag()).modelId;
							item.name = list.get(position).modelList.get((Integer) inflate.getTag()).modelName;
							// Brand goes in before model, so the list grows as brand-then-model
							// pairs. A second tap before the activity finishes would post another
							// task and append another pair.
							data.add(summarizing);
							data.add(item);
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", data);
							bundle.putString("masterBrandLogo", masterBrandLogo);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							// Finishing removes this selection screen, so going back from the
							// displacement screen does not return here.
							activity.finish();
						}
					}, 500);

				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tvBrand;
		public CustRadioGroup gvCarPart;
		public View line;
	}

}
