/*
 * Shows a list of pre-styled search-result strings, one TextView per row, reusing rows through the
 * view tag.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SpannableStringBuilder> results;
    /**
     * Holds only the TextView of the row last bound; getView reassigns it on every call.
     */
    private TextView textView;

    public SearchResultAdapter(Context context,
                               ArrayList<SpannableStringBuilder> results) {
        mContext = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null and getItemId returns 0, so callers must index the results list themselves.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.activity_enquiry_searchresult, null);
            textView = (TextView) convertView.findViewById(R.id.tv_searchresult);
            // The tag is the TextView itself, not a holder object.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }

        textView.setText(results.get(index));
        return convertView;
    }

}
