/*
 * Binds main-business items to grid cells that show a picture loaded by Picasso and a name. The
 * inflater is created once from the context, and cell views are recycled through a holder kept in
 * the view tag.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.network.javabean.MainBusiList;

import java.util.ArrayList;

public class PartsGridAapter extends BaseAdapter {

    private ArrayList<MainBusiList.MainBusinessdata> mPartsList;
    private Context mContext;
    private LayoutInflater mInflater;

    public PartsGridAapter(ArrayList<MainBusiList.MainBusinessdata> partsList, Context context) {
        mPartsList = partsList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPartsList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the view is prepared, and both new and recycled cells are
        // then filled from it.
        MainBusiList.MainBusinessdata mParts = mPartsList.get(position);
        ViewHodler mViewHodler;

        if (convertView == null) {
            mViewHodler = new ViewHodler();
            convertView = mInflater.inflate(R.layout.fragment_parts_item, null);
            mViewHodler.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            mViewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // Picasso decodes the image to the x140 by y140 dimension sizes, converted to whole
        // pixels. The same default drawable is shown while loading and when loading fails. Loading
        // into the holder's image view lets a recycled cell replace the request it made for an
        // earlier item.
        Picasso.with(mContext).load(mParts.picUrl).resize((int) mContext.getResources().getDimension(R.dimen.x140),
                (int) mContext.getResources().getDimension(R.dimen.y140)).placeholder(R.drawable.car_cion_no).error(R.drawable.car_cion_no).into(
                mViewHodler.ivIcon);
        mViewHodler.tvName.setText(mParts.name);
        return convertView;
    }

    class ViewHodler {
        ImageView ivIcon;
        TextView tvName;
    }

}
