/*
 * Supplies the rows for a list of sort-type labels. Each row inflates list_item_popupwindow_style2
 * once and caches its child views in a ViewHolder stored as the view's tag. On reuse, only the
 * label text for the new position is rebound.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

import java.util.List;

/**
 * @describe: 查询结果页面排序方式的PopupWindow实现
 */
public class SearchResultStoreSortAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;  //排序的类型
	private OneSelectInterface oneSelectInterface;

	public SearchResultStoreSortAdapter(Context context,List<String> list,
			OneSelectInterface oneSelectInterface) {
		this.context = context;
		this.list = list;
		this.oneSelectInterface = oneSelectInterface;
	}

	@Override
	public int getCount() {
		// The row count follows the list the constructor stored by reference, so a null list
		// throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a particular sort
		// label.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Only a fresh row is inflated and searched for child views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_popupwindow_style2, null);
			//列表子项显示的数据
			mViewHolder.tv_list_item = (TextView) convertView
					.findViewById(R.id.tv_list_item);
			//列表子项显示的按钮
			mViewHolder.iv_checked_child  = (ImageView) convertView
					.findViewById(R.id.iv_checked_child);

			mViewHolder.rl_click = (RelativeLayout) convertView
					.findViewById(R.id.rl_click);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final String sortType = list.get(position);
		// The text is set for new and recycled rows alike, so a reused view never keeps the
		// previous position's label.
		mViewHolder.tv_list_item.setText(sortType);

		return convertView;
	}

	/**
	 * Keeps the child views found at inflate time, so rebinding a recycled row needs no further
	 * findViewById calls.
	 */
	class ViewHolder {
		public TextView tv_list_item;
		public ImageView iv_checked_child;
		public RelativeLayout rl_click;
	}


	/**
	 * 点击Item回调往外传值
	 */
	public interface OneSelectInterface {
		public void whichSelect(String selected);
	}
}
