/*
 * Shows stored waybill query strings as list rows in reverse order, so the last entry in
 * historyList appears at the top. Each row holds the text and a delete icon. Tapping either one
 * calls OnHistoryClick with the index into historyList, the string, and the action "select" or
 * "delete", and leaves any change to the list to the caller. Rows are recycled by keeping a
 * ViewHolder in the row's tag.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;

import java.util.ArrayList;

/**
 * 功能：物流默认查询记录
 */

public class WaybillHistoryAdapter extends BaseAdapter {
    /**
     * Owned by the caller and read on every getCount and getView, so it must not be null; changing
     * it does not refresh the list by itself.
     */
    ArrayList<String> historyList;
    private Context mContext;
    /**
     * Reassigned on each getView to the holder of the row being bound, so it is only meaningful
     * during that call; the click listeners capture the index and text instead.
     */
    private ViewHolder viewHolder;
    public OnHistoryClick onHistoryClick;
    public WaybillHistoryAdapter(Context context, ArrayList<String> historyList, OnHistoryClick onHistoryClick){
        mContext=context;
        this.historyList =historyList;
        this.onHistoryClick=onHistoryClick;
    }
    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_waybill_history,null);
            //初始化控件
            viewHolder.tvWaybillSingleHistory= (TextView) convertView.findViewById(R.id.tvWaybillSingleHistory);
            viewHolder.ivDeleteHistory= (ImageView) convertView.findViewById(R.id.ivDeleteHistory);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Maps the row to a list index counted from the end: with three entries, row 0 reads index
        // 2 and row 2 reads index 0. The callback receives this list index, not the row position.
        final int mPositon=historyList.size()-1-position;
        final String content= historyList.get(historyList.size()-1-position);
        viewHolder.tvWaybillSingleHistory.setText(content);
        // The layout params are rebuilt and set on every bind, pinning the delete icon to the
        // right edge with the x25 dimension as its right margin.
        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin=mContext.getResources().getDimensionPixelOffset(R.dimen.x25);
        param.setMargins(0, 0, margin, 0);
        viewHolder.ivDeleteHistory.setLayoutParams(param);
        viewHolder.ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onHistoryClick.onClick(mPositon,content,"delete");
            }
        });
        viewHolder.tvWaybillSingleHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onHistoryClick.onClick(mPositon,content,"select");
            }
        });
        return convertView;
    }



    class ViewHolder{
        public TextView tvWaybillSingleHistory;
        public ImageView ivDeleteHistory;
    }

    public interface OnHistoryClick{
        void onClick(int position, String content, String func);
    }
}
