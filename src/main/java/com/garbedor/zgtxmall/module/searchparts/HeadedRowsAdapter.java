/*
 * Base adapter that holds a caller's list by reference and splits its rows into two view types by
 * runtime class. String rows are headings, inflated and filled here; all other rows go to
 * getRowView. Because the list is shared, the owner changes it and then calls
 * notifyDataSetChanged.
 */
package com.garbedor.zgtxmall.module.searchparts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

import java.util.List;

/**
 * A list of rows under headings: a String row is a heading (not tappable), any other row a choice
 * the subclass shows.
 */
public abstract class HeadedRowsAdapter extends BaseAdapter {
    /**
     * Not copied: the owning screen clears and refills this same list.
     */
    protected final List<Object> rows;

    public HeadedRowsAdapter(List<Object> rows) {
        this.rows = rows;
    }

    /** The view of a choice row. */
    protected abstract View getRowView(Object row, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView recycle heading views only into headings, so getRowView
        // never gets a heading's view as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headings are disabled, so they neither highlight nor deliver item clicks.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (!(row instanceof String)) {
            return getRowView(row, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_classify_head, parent, false);
        }
        ((TextView) convertView).setText((String) row);
        return convertView;
    }
}
