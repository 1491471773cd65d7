/*
 * Binds each ImageItem to a cell through a ViewHolder and loads the picture through the shared
 * ImageDisplayer. The tick follows isSelected only at bind time, so after the screen changes a
 * selection it must notify the adapter to redraw the cell.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.enquiry.ImageDisplayer;
import com.garbedor.zgtxmall.entity.ImageItem;

import java.util.List;

/**
 * Grid of the pictures in one album. Each cell shows the thumbnail and, while the item's
 * isSelected is set, the tick mark; the picking itself is done by the screen.
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, but getItem and getView still assume a non-null list.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mDataList.get(position);
		// Passes both the thumbnail and the source path; ImageDisplayer decides which one to draw.
		ImageDisplayer.getInstance(mContext).displayBmp(holder.ivImage, item.thumbnailPath, item.sourcePath);
		// Set both ways because a recycled cell may still show the previous item's tick.
		holder.ivSelected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivImage;
		ImageView ivSelected;
	}
}
