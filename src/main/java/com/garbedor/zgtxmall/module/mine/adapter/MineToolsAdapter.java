/*
 * Binds each ToolItem to a list row that shows its title, an icon and a line view. getView reuses
 * the recycled row when one is passed in, looks up its child views, and fills them from the item
 * at that position. The icon comes either from a drawable id or from an image URL handed to
 * loadImage, depending on the item's getmFrom() value.
 */
package com.garbedor.zgtxmall.module.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ArrayListAdapter;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.entity.ToolItem;

public class MineToolsAdapter extends ArrayListAdapter<ToolItem>{

	public MineToolsAdapter(Activity context)
	{
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		View mView = convertView;
		ViewHolder vHolder = new ViewHolder();
		// A new row is inflated only when the list offers no recycled one; otherwise the old row
		// is rebound with this position's data.
		if(mView == null)
		{
			mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_minetools, parent, false);
		}
		
		vHolder.mImgView = (ImageView) mView.findViewById(R.id.imgView);
		vHolder.mTxtView = (TextView) mView.findViewById(R.id.txtView);
		vHolder.mLayout = (View) mView.findViewById(R.id.line_layout);
		
		ToolItem mItem = mList.get(position);
		if(mItem != null)
		{
			vHolder.mTxtView.setText(mItem.getTitle());
			
			// INVISIBLE hides the line view but keeps its space, so rows for local and non-local
			// items keep the same height.
			vHolder.mLayout.setVisibility(mItem.ismIsfromLocal() ? View.INVISIBLE : View.VISIBLE);
			
			Logger.v("data",mItem.getAndroid_image() +"   "+mItem.getmDrawaleId()+"   "+mItem.getTitle());
			// A getmFrom() value of 1 selects the bundled drawable id; any other value loads
			// getAndroid_image() with its surrounding whitespace trimmed.
			if(mItem.getmFrom() == 1)
			{
				vHolder.mImgView.setImageResource(mItem.getmDrawaleId());
			}
			else
			{
				loadImage(mItem.getAndroid_image().trim(),vHolder.mImgView);
			}						
		}
		return mView;
	}
	
	class ViewHolder
	{
		ImageView mImgView;
		ImageView mNewImgView;
		TextView mTxtView;
		View mLayout;
		View mDeviderLine;
	}
}
