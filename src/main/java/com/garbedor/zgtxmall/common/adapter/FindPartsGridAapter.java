/*
 * Binds a list of business categories to rows, each showing the category name above a nested grid
 * of business icons. For every row, getView builds a BusinessIconAdapter over that category's
 * businessList and wires two listeners. Tapping an icon opens PartsBusinessActivity with the
 * icon's id and name plus the adapter's cityId, and tapping the row area sends a MobUtil
 * statistics event. Both adapters keep their child views in a holder stored as the view tag, so
 * recycled views are rebound rather than re-inflated.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.view.BusinessGridView;
import com.garbedor.zgtxmall.module.business.PartsBusinessActivity;
import com.garbedor.zgtxmall.network.javabean.MainBusiList;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现里的适配器
 *
 */
public class FindPartsGridAapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private ArrayList<MainBusiList.MainBusiness> mPartsList;
	private Context mContext;
	/**
	 * Passed unchanged as the cityId extra to every PartsBusinessActivity launch.
	 */
	private String cityId;

	/**
	 * The adapter reads the given list directly, so callers must notify it after changing that
	 * list.
	 */
	public FindPartsGridAapter(ArrayList<MainBusiList.MainBusiness> mPartsList, Context context, String cityId) {
		this.mPartsList = mPartsList;
		this.mContext = context;
		this.cityId = cityId;
	    mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return  mPartsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPartsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MainBusiList.MainBusiness mainData = mPartsList.get(position);

		ViewHodler mViewHodler;
		// A null convertView means a fresh row: it is inflated, its children are looked up once
		// and kept in the tag; otherwise the stored holder is reused.
		if (convertView == null) {
			mViewHodler = new ViewHodler();
			convertView = mInflater.inflate(R.layout.activity_find_parts_item, null);
			mViewHodler.bgGridView = (BusinessGridView) convertView.findViewById(R.id.grid_item);
			mViewHodler.tvName = (TextView) convertView.findViewById(R.id.category);
			//添加统计点击事件区域
			mViewHodler.rlFindBusinessItem = (RelativeLayout) convertView
					.findViewById(R.id.rlFindBusinessItem);

			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		
		//去除gridview点击时的选中效果
		mViewHodler.bgGridView.setSelector(new ColorDrawable(0));
		
		mViewHodler.tvName.setText(mainData.gname);
		// A new icon adapter is set on every bind, because a recycled row may now show a different
		// category.
		mViewHodler.bgGridView.setAdapter(new BusinessIconAdapter(mainData.businessList));
		
	    // The item listener is also replaced on every bind, so a recycled grid opens businesses
	    // from the current category's list.
	    sendBusiness(mViewHodler, mainData.businessList);
		
	    mViewHodler.rlFindBusinessItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				// After the click is reported to GrowingIO's VdsAgent, the first row (position 0)
				// logs class_FindBusiness and every other row logs model_FindBusiness; position is
				// the outer row index, captured as final.
				VdsAgent.onClick(this, v);
				// 友盟统计
				if(position==0){
					MobUtil.MobStatistics(mContext, 0, "class_FindBusiness", 0);
				}else{
					MobUtil.MobStatistics(mContext, 0, "model_FindBusiness", 0);
				}
			}
		});

		return convertView;
	}

	/**
	 * 把数据传递过去
	 */
	private void sendBusiness(ViewHodler viewHodler, final List<MainBusiList.MainBusinessdata> businessList) {
		viewHodler.bgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);

				Intent intent;
				intent = new Intent(mContext, PartsBusinessActivity.class);
				// Here position is the tapped icon's index inside this category's businessList and
				// shadows the outer row position; tapping the third icon sends
				// businessList.get(2).id as rangeId.
				intent.putExtra("rangeId", businessList.get(position).id);
				intent.putExtra("cityId", cityId);
				intent.putExtra("name", businessList.get(position).name);
				mContext.startActivity(intent);

			}
		});
	}

	/**
	 * Holds the row's grid, title and click area, so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHodler {
		public BusinessGridView bgGridView;
		public TextView tvName;
		public RelativeLayout rlFindBusinessItem;//用来给各个商家大类添加统计事件
	}
	
	/**
	 * 业务类别图标的适配器
	 *
	 */
	class BusinessIconAdapter extends BaseAdapter {

		List<MainBusiList.MainBusinessdata> cbBussiness;

		public BusinessIconAdapter(List<MainBusiList.MainBusinessdata> cbBussiness) {
			this.cbBussiness = cbBussiness;
		}


		@Override
		public int getCount() {
			return cbBussiness.size();
		}

		@Override
		public Object getItem(int position) {
			return cbBussiness.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MainBusiList.MainBusinessdata data = cbBussiness.get(position);

			ViewHodlerTwo viewHodler;
			if (convertView == null) {
				viewHodler = new ViewHodlerTwo();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_parts_item,
						null);
				viewHodler.imImage = (ImageView) convertView.findViewById(R.id.ivIcon);
				viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodlerTwo) convertView.getTag();

				// Only recycled cells are cleared, so the previous item's name and picture are
				// gone before the new data is bound.
				resetViewHolder(viewHodler);
			}
			viewHodler.tvName.setText(data.name);
			// Picasso resizes the image to the x140 and y140 dimensions truncated to whole pixels,
			// and shows find_business_icon both while loading and when the load fails.
			Picasso.with(mContext).load(data.picUrl)
                    .resize((int) mContext.getResources().getDimension(R.dimen.x140),(int) mContext.getResources().getDimension(R.dimen.y140))
					.placeholder(R.drawable.find_business_icon)
					.error(R.drawable.find_business_icon)
					.into(viewHodler.imImage);
			return convertView;
		}

		protected void resetViewHolder(ViewHodlerTwo viewHodler) {
			viewHodler.tvName.setText(null);
			viewHodler.imImage.setImageDrawable(null);
		}

		/**
		 * Per-cell holder for the icon grid, kept in each cell's tag.
		 */
		class ViewHodlerTwo {
			ImageView imImage;
			TextView tvName;
		}
	}
}
