/*
 * Binds a list of point records to rows showing the action name, a signed point amount and the
 * action time. The type flag given to the constructor sets the sign and colour of every row: 0
 * puts "+" in front in the gain colour, and any other value puts "-" in front in the grey colour.
 * Rows are recycled through a holder stored as the view tag.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.network.javabean.Pointlog;

import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<Pointlog.Record> list;
    /**
     * Holder of the row being bound right now. getView overwrites it on every call, so it only
     * holds meaningful data during that call.
     */
    private ViewHold viewHold;
    /**
     * Sign selector read in getView. It is fixed at construction, so one adapter never mixes gains
     * and deductions.
     */
    private int type;

    public IntegralRecordAdapter(Context mContext, List<Pointlog.Record> list, int type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // A new row is inflated and its three text views are cached once. A recycled row reuses
        // the holder cached in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_integral_record, null);
            viewHold = new ViewHold();
            viewHold.tvGoldEgg = (TextView) convertView.findViewById(R.id.tvGoldEgg);
            viewHold.tvIntegrd = (TextView) convertView.findViewById(R.id.tvIntegrd);
            viewHold.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        Pointlog.Record myIntegralEntity = list.get(position);
        viewHold.tvGoldEgg.setText(myIntegralEntity.action_name);
        // Example: a point_num of 20 shows as "+20" when type is 0 and as "-20" when type is 1.
        if (type == 0) {
            viewHold.tvIntegrd.setText("+" + myIntegralEntity.point_num);
            viewHold.tvIntegrd.setTextColor(mContext.getResources().getColor(R.color.integrd_text_color));
        } else {
            viewHold.tvIntegrd.setText("-" + myIntegralEntity.point_num);
            viewHold.tvIntegrd.setTextColor(mContext.getResources().getColor(R.color.text_ash));
        }
        viewHold.tvTime.setText(myIntegralEntity.action_time);
        return convertView;
    }

    class ViewHold {
        public TextView tvGoldEgg;
        public TextView tvIntegrd;
        public TextView tvTime;
    }
}
