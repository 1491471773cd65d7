/*
 * Shows a history of service-store trades, one row per trade with order number, time, user
 * account, status and amount. The list is loosely typed, but getView casts each element to
 * ServicestoreTrade, so only such trades may be supplied. setBusinessData fills the cached text
 * views and shows the word for unknown wherever a field is empty, zero or not recognised.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.network.javabean.ServicestoreTradeList;

import java.util.List;

public class PaybillHistoryAdapter extends BaseAdapter {
    /**
     * Any element that is not a ServicestoreTrade makes the cast in getView throw a
     * ClassCastException.
     */
    private List<?> entities;

    public PaybillHistoryAdapter(List<?> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return this.entities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServicestoreTradeList.ServicestoreTrade entity = (ServicestoreTradeList.ServicestoreTrade) this.entities.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with the parent's context, so the constructor does not need a
            // context.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.storeservice_trade_item, null);

            viewHolder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            viewHolder.tv_trade_status = (TextView) convertView.findViewById(R.id.tv_trade_status);
            viewHolder.trade_money_content = (TextView) convertView.findViewById(R.id.trade_money_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        this.setBusinessData(viewHolder, entity, position);

        return convertView;
    }

    private void setBusinessData(ViewHolder viewHolder, ServicestoreTradeList.ServicestoreTrade entity, int position) {
        // A null element leaves a recycled row showing the previous trade's text, and leaves a new
        // row with the layout's default text.
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.tradeNo)) {
                viewHolder.tv_order_no.setText("订单编号：" + entity.tradeNo);
            } else {
                viewHolder.tv_order_no.setText("订单编号：未知");
            }

            // A time of zero or less counts as missing and shows the unknown text instead of a
            // formatted date.
            if (entity.tradeTime > 0) {
                viewHolder.tv_time.setText(MyDateUtils.getLongToString(entity.tradeTime, false));
            } else {
                viewHolder.tv_time.setText("未知");
            }

            if (!TextUtils.isEmpty(entity.userAccount)) {
                viewHolder.tv_account.setText("用户账号：" + entity.userAccount);
            } else {
                viewHolder.tv_account.setText("用户账号：未知");
            }

            // Status codes map as follows: 0 is awaiting payment, 1 is trade completed and 2 is
            // closed. Any other value shows unknown.
            if (entity.tradeStatus == 0) {
                viewHolder.tv_trade_status.setText("待支付");
            } else if (entity.tradeStatus == 1) {
                viewHolder.tv_trade_status.setText("交易完成");
            } else if (entity.tradeStatus == 2) {
                viewHolder.tv_trade_status.setText("已关闭");
            } else {
                viewHolder.tv_trade_status.setText("未知");
            }

            // The amount is a string shown as given after the yuan sign; for example, "25.00"
            // becomes "¥25.00". An empty amount shows the sign followed by the word for unknown.
            if (!TextUtils.isEmpty(entity.tradeMoney)) {
                viewHolder.trade_money_content.setText("¥" + entity.tradeMoney);
            } else {
                viewHolder.trade_money_content.setText("¥" + "未知");
            }
        }

    }

    public class ViewHolder {
        public TextView tv_order_no;
        public TextView tv_time;
        public TextView tv_account;
        public TextView tv_trade_status;
        public TextView trade_money_content;

    }
}
