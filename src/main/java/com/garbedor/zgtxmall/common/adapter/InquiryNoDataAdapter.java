/*
 * Supplies a single placeholder row for an enquiry list with nothing to show. getView picks a
 * no-network layout when error is "noNet", otherwise a no-data layout whose messages depend on
 * classType.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

public class InquiryNoDataAdapter extends BaseAdapter {
    private Context mContext;
    private int classType;
    private String error;

    public InquiryNoDataAdapter(Context context, int classType, String error) {
        this.mContext = context;
        this.classType = classType;
        this.error = error;
    }

    @Override
    public int getCount() {
        // Always one row, the placeholder itself.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // error must be non-null, since equals is called on it.
        if (error.equals("noNet")) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_error_no_net_business, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_error_no_data_inquiry_type, null);
            TextView noDataTextView = (TextView) view.findViewById(R.id.tv_nodatainquiry);
            TextView goToTextView = (TextView) view.findViewById(R.id.tv_gotomakeinquiry);
            // classType 0 and 1 each set both messages; any other value sets only the first line
            // and leaves the second as the layout defines it.
            if (classType == 0) {
                noDataTextView.setText("您目前还没有询价单呢");
                goToTextView.setText("快快去发布询价信息吧！");
            } else if (classType == 1) {
                noDataTextView.setText("您目前还没有已结束的询价单呢");
                goToTextView.setText("过会儿再来吧！");
            } else {
                noDataTextView.setText("您目前还没有可以查看的询价单哦！");
            }
        }
        return view;
    }
}
