/*
 * Supplies a single placeholder row for an address search with no results. If the error text is
 * "noNet" it shows a no-network layout; otherwise it shows a no-data layout whose warning text is
 * replaced by the error text when that text is non-empty.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;

public class AddressSearchNoDataAdapter extends BaseAdapter {
    private ViewHolder viewHolder;
    private Context mContext;
    String mError;

    public AddressSearchNoDataAdapter(Context context, String error) {
        this.mContext = context;
        this.mError = error;
    }

    @Override
    public int getCount() {
        // The list always holds exactly one placeholder row, which has no data item.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so any recycled view passed in is ignored.
        viewHolder = new ViewHolder();
        // mError must not be null, since equals is called on it.
        if (mError.equals("noNet")) {
            convertView = View.inflate(mContext, R.layout.item_error_no_net, null);
        } else {
            convertView = View.inflate(mContext, R.layout.item_address_search_nodata, null);
            TextView tvWarn = (TextView) convertView.findViewById(R.id.tvWarn);
            if (!StringUtils.isEmpty(mError)) {
                tvWarn.setText(mError);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView ivAddressPic;
        public TextView tvWarn;
        public RelativeLayout rlParent;
        public RelativeLayout rlview;
    }

}
