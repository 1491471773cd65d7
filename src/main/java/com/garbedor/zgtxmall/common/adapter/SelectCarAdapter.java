/*
 * Lays out a grouped brand picker. Each mPartsList element is cast to BrandGroupContiner, and its
 * row shows a grid of brand icons built by the inner BusinessIconAdapter, plus a group title on
 * the first row of each group. The adapter also drives a BusinessListView pinned header: onScroll
 * hands over the first visible position, getPinnedHeaderState chooses hide, show or push, and
 * configurePinnedHeader writes the group id. Tapping a brand stores a car type, bundles the brand
 * and starts the next screen chosen by Constants.selectCarFragment, then finishes the host, which
 * is cast to Activity.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.view.BusinessListView;
import com.garbedor.zgtxmall.common.view.CommonGridView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.BrandGroupContiner;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectBigCarTypeActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarSeriesActivity;
import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;

import java.util.ArrayList;
import java.util.List;

public class SelectCarAdapter extends BaseAdapter implements AbsListView.OnScrollListener, BusinessListView.PinnedHeaderAdapter{
	/**
	 * The list is typed as unknown, but every read casts its elements to BrandGroupContiner, so
	 * any other element type throws ClassCastException.
	 */
	private ArrayList<?> mPartsList;
	private LayoutInflater mInflater;
	private Context mContext;

	public SelectCarAdapter(ArrayList<?> PartsList,Context context) {
		mPartsList = PartsList;
		mContext=context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mPartsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Asking for position == size returns the last element instead of throwing. isMove uses
		// this when it looks one row past the end: there the next item is the same row, so it
		// reports no move.
		return position == mPartsList.size() ? mPartsList.get(position - 1)
				: mPartsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;
		final BrandGroupContiner mainData = (BrandGroupContiner) mPartsList.get(position);
		if (convertView == null) {
			mViewHodler = new ViewHodler();
			convertView = mInflater.inflate(R.layout.fragment_select_car_item, null);
			mViewHodler.bgvGridItem = (CommonGridView) convertView.findViewById(R.id.bgvGridItem);
			mViewHodler.tvName = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// A fully transparent selector keeps the grid from painting a highlight on pressed brand
		// cells.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mViewHodler.bgvGridItem.setSelector(dw);
		// A new inner adapter is built on every bind, so a recycled row always shows the current
		// group's brands.
		mViewHodler.bgvGridItem.setAdapter(new BusinessIconAdapter(mainData.getBrandList()));
		int section = getSectionForPosition(position);
		// The title shows only on the first row whose group id starts with this character. For
		// example, ids A, A, B put titles at positions 0 and 2 and hide the one at position 1.
		if (position == getPositionForSection(section)) {
			mViewHodler.tvName.setVisibility(View.VISIBLE);
			mViewHodler.tvName.setText(mainData.getGroupId());
		} else {
			mViewHodler.tvName.setVisibility(View.GONE);
		}
		
		//品牌的点击事件
		sendBrand(mViewHodler, mainData.getBrandList());
		
		return convertView;
	}

	/**
	 * 设置listview 高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the height is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes the adapter build a fresh view for each item, so measuring
			// never reuses a row.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Count minus one dividers sit between the rows. For example, three 100 px rows with 2 px
		// dividers give 300 + 4 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * The grid's click listener is replaced on each bind, so taps act on the brand list captured
	 * here for this row.
	 */
	private void sendBrand(ViewHodler viewHodler,final List<SearchBrandByCarType.MasterBrand> data) {
		viewHodler.bgvGridItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The brand-confirm click is logged before any navigation happens.
				MobUtil.MobStatistics(mContext, 0,"selectCarTypePage_brandConfirm_click", 0);

				// A value of 0 opens the series screen with car type "0", and 1 opens the
				// big-car-type screen with car type "1". Any other value only logs the click.
				if (Constants.selectCarFragment == 0) {
					SelectCarUtils.setCarType(mContext, "0");
					Intent intent = new Intent(mContext,SelectCarSeriesActivity.class);
					Bundle bundle = getTransferData(data, position);
					intent.putExtras(bundle);
					// After launching, the picker finishes itself. Because the context is cast to
					// Activity for this, a non-Activity context throws ClassCastException on tap.
					mContext.startActivity(intent);
					((Activity) mContext).finish();
				} else if (Constants.selectCarFragment == 1) {
					SelectCarUtils.setCarType(mContext, "1");
					Intent intent = new Intent(mContext,SelectBigCarTypeActivity.class);
					Bundle bundle = getTransferData(data, position);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity) mContext).finish();
				}
			}

			// Packs the tapped brand as a one-element SelectCarEntity list under "data", with its
			// logo URL as the separate "masterBrandLogo" string. Here position indexes the grid's
			// brand list, not mPartsList.
			private Bundle getTransferData(final List<SearchBrandByCarType.MasterBrand> data, int position) {
				Bundle bundle = new Bundle();
				ArrayList<SelectCarEntity> arrayList = new ArrayList<>();

				SelectCarEntity selectCarEntity = new SelectCarEntity();
				selectCarEntity.id = data.get(position).masterBrandId;
				selectCarEntity.name = data.get(position).masterBrandName;
				arrayList.add(selectCarEntity);
				bundle.putString("masterBrandLogo", data.get(position).masterBrandLogo);
				bundle.putSerializable("data", arrayList);

				return bundle;
			}
		});
	}

	class ViewHodler {
		public TextView tvName;
		public CommonGridView bgvGridItem;
	}
	
	/**
	 * Feeds one group's brands into its row's grid, one icon-and-name cell per MasterBrand.
	 */
	class BusinessIconAdapter extends BaseAdapter {

		List<SearchBrandByCarType.MasterBrand> cbBrand;

		public BusinessIconAdapter(List<SearchBrandByCarType.MasterBrand> cbBrand) {
			this.cbBrand = cbBrand;
		}

		@Override
		public int getCount() {
			return this.cbBrand.size();
		}

		@Override
		public Object getItem(int position) {
			return this.cbBrand.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			SearchBrandByCarType.MasterBrand data = cbBrand.get(position);
			ViewHodlerTwo viewHodler;

			if (convertView == null) {
				viewHodler = new ViewHodlerTwo();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_icon_text, null);

				viewHodler.tvTextView = (TextView) convertView.findViewById(R.id.tvTextView);
				viewHodler.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodlerTwo) convertView.getTag();
				// The previous name is cleared before a recycled cell is rebound.
				resetViewHolder(viewHodler);
			}

			// 品牌图标从网络获取
			if (data.masterBrandLogo == null || data.masterBrandLogo == null) {
				viewHodler.ivIcon.setImageResource(R.drawable.placeholder_figure_icon_n);
			} else {
				Picasso.with(mContext).load(data.masterBrandLogo)
						.placeholder(R.drawable.placeholder_figure_icon_n)
						.error(R.drawable.placeholder_figure_icon_n)
						.into(viewHodler.ivIcon);
			}

			// A null name sets empty text, so a recycled cell never keeps another brand's name.
			if (data.masterBrandName != null) {
				viewHodler.tvTextView.setText(data.masterBrandName);
			} else {
				viewHodler.tvTextView.setText("");
			}

			return convertView;
		}

		protected void resetViewHolder(ViewHodlerTwo viewHodler) {
			viewHodler.tvTextView.setText(null);

		}

		class ViewHodlerTwo {
			TextView tvTextView;
			public ImageView ivIcon;
		}
	}
	
	public int getSectionForPosition(int position) {
		// The section key is the char code of the group id's first character, so "B" gives 66. An
		// empty id throws.
		return ((BrandGroupContiner) mPartsList.get(position)).getGroupId().charAt(0);
	}

	/**
	 * Scans linearly for the first row whose upper-cased first character equals the section code,
	 * and returns -1 when none matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((BrandGroupContiner) mPartsList.get(i)).getGroupId();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the upper-cased first non-blank character when it is A–Z, otherwise "#". For
	 * example, " bmw" gives "B" and "5" gives "#". Text that is empty after trimming throws.
	 */
	private String getAlpha(String text) {
		String str = text.trim().substring(0, 1).toUpperCase();
		if (str.matches("[A-Z]")) {
			return str;
		} else {
			return "#";
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a BusinessListView gets the first visible position for redrawing its header; other
		// list types are ignored.
		if (view instanceof BusinessListView) {
			((BusinessListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 隐藏, 1: 显示, 2: 移动
		if(getCount() == 0 || position < 0){
			return 0;
		}
		// The state is 2 when the next row starts a different group, so the header gets pushed.
		// For example, groups A, A, B give 1 at position 0 and 2 at position 1.
		if(isMove(position)){
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		String headerValue=null;
		// The group id of the row at the given position goes into the header's TextView. A null or
		// empty id leaves the previous header text.
		final BrandGroupContiner mainData = (BrandGroupContiner)getItem(position);
		 headerValue=mainData.getGroupId();
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView.findViewById(R.id.header);
			headerTextView.setText(headerValue);
			
		}
	}

	/**
	 * Reports whether a position starts a new group: position 0, or a group id that differs from
	 * the previous row's. A negative position, a null item or a null id gives false.
	 */
	private boolean needTitle(int position) {
		if(position == 0){
			return true;
		}
		if(position < 0){
			return false;
		}
		BrandGroupContiner currentEntity = (BrandGroupContiner)getItem(position);
		BrandGroupContiner previousEntity = (BrandGroupContiner)getItem((position - 1));
		if( (null ==currentEntity || null == previousEntity)){
			return false;
		}
		String currentTitle = currentEntity.getGroupId();
		String previousTitle = previousEntity.getGroupId();
		if( (null ==previousTitle) || (null == currentTitle)){
			return false;
		}
		if(currentTitle .equals( previousTitle)){
			return false;
		}
		return true;
		
	}
	
	/**
	 * True when the next row carries a different group id, which makes the current row the last of
	 * its group. Null items or ids give false.
	 */
	private boolean isMove(int position) {
		BrandGroupContiner currentEntity = (BrandGroupContiner)getItem(position);
		BrandGroupContiner nextEntity = (BrandGroupContiner)getItem(position + 1);
		
		if( (null ==currentEntity || null == nextEntity) ){
			return false;
		}
		String currentTitle = currentEntity.getGroupId();
		String nextTitle = nextEntity.getGroupId();
		if(( null == currentTitle) || (null == nextTitle)){
			return false;
		}
		if(currentTitle .equals( nextTitle)){
			return false;
		}
		return true;
	}
	
	
	
}
