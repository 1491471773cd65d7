/*
 * Base for list adapters whose rows come from one List held in mList, so subclasses only write
 * getView. setList, removeListItem and clear change that list and call notifyDataSetChanged so the
 * attached view redraws. getList creates an empty list on first use when none was set. loadImage
 * gives subclasses Picasso image loading, with one drawable shown both while loading and on error.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected List<T>		mList;
    protected Context		mContext;		
    protected LayoutInflater inflater;
    
    public ArrayListAdapter(){
    	
    }
    /**
     * Only this constructor sets mContext; the others leave it null until loadImage fills it in.
     */
    public ArrayListAdapter(Activity context){
    	this.mContext = context;
    	inflater = LayoutInflater.from(mContext);
    }
    
    public ArrayListAdapter(LayoutInflater inflater){
    	this.inflater = inflater;
    }
    
    public ArrayListAdapter(List<T> list,LayoutInflater inflaters) {
    	this.mList = list;
    	this.inflater = inflaters;
	}

    @Override
    public int getCount() {
    	// Zero rows whenever CollectionsWrapper.isEmpty reports mList empty.
    	return !CollectionsWrapper.isEmpty(mList) ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
    	return CollectionsWrapper.isEmpty(mList) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void removeListItem(T entity) {
        if (!CollectionsWrapper.isEmpty(mList)) {
            // List.remove drops only the first equal element, and the view is refreshed only when
            // one was found.
            boolean result = mList.remove(entity);
            if (result)
                notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getList() {
    	if (mList == null){
    		// Created on demand so callers can add to the returned list; later additions show once
    		// notifyDataSetChanged runs.
    		mList = new ArrayList<T>();
    	}
        return this.mList;
    }
    
    public void setList(T[] array) {
    	// The array is copied into a modifiable list, so removeListItem and clear work on it.
    	mList = new ArrayList<T>(Arrays.asList(array));
    	setList(mList);
    }
    
    public void updateMoreDataList(List<T> listMore) {
    }
    
    protected String getString(Context context,int idString){
    	return context.getString(idString);
    }
    
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
    
	protected void loadImage(String uri, ImageView imageView) {
		if(mContext==null){
			// Adapters built without an Activity have no context, so Picasso gets the application
			// object from ZgMallApplicationContext.
			mContext = ZgMallApplicationContext.application;
		}
		Picasso.with(mContext).load(uri).placeholder(R.drawable.placeholder_figure_icon_n).error(R.drawable.placeholder_figure_icon_n).into(imageView);
	}
	
}
