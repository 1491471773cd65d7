/*
 * A list adapter for red-packet records with two modes, set by classType. "0" shows income entries
 * from mInRedList; any other value shows withdrawal entries from mOutRedList. Both modes share one
 * row layout. getView fills a holder, processUI writes the date, status, amount and order fields,
 * and pushKeyClick makes the row open the income or expenses detail screen with that record.
 * Status codes 0 to 2 set the label, colour and icon. updateList swaps in a new list and
 * refreshes.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketExpensesDetailActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketIncomeDetailActivity;
import com.garbedor.zgtxmall.network.javabean.RedPacketInQueryList;
import com.garbedor.zgtxmall.network.javabean.RedPacketOutQueryList;

import java.util.List;

public class RedPacketIncomeAndExpensesAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private View mRootView;
	public List<RedPacketOutQueryList.RedPacketOut> mOutRedList;
	public List<RedPacketInQueryList.RedPacketIn> mInRedList;
	/**
	 * classType is compared with "0" in getCount, processUI and the click handler, so the three
	 * always agree on which list is used.
	 */
	private final String classType;
	/**
	 * Holds the position of the most recent getView call.
	 */
	int pos = 0;
	private Handler mHandler = new Handler();
	/**
	 * Only the list that matches classType is read, so the other may be null.
	 */
	public RedPacketIncomeAndExpensesAdapter(Context context, View view,List<RedPacketInQueryList.RedPacketIn> inList,List<RedPacketOutQueryList.RedPacketOut> outList,String classType) {
		this.mContext = context;
		this.mRootView = view;
		this.inflater = LayoutInflater.from(mContext);
		mOutRedList=outList;
		mInRedList=inList;
        this.classType = classType;
	}

	@Override
	public int getCount() {
      if(classType.equals("0")){
          return mInRedList.size();
      }else{
         return  mOutRedList.size();
      }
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		pos = position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_red_packet_income, null);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvOrderNO = (TextView) convertView.findViewById(R.id.tvOrderNO);
			holder.tvOrderNOTitle = (TextView) convertView.findViewById(R.id.tvOrderNOTitle);
			holder.tvState = (TextView) convertView.findViewById(R.id.tvStatus);
			holder.tvReason = (TextView) convertView.findViewById(R.id.tvReason);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind, replacing the old one, so a recycled row always
		// opens the record it now shows.
		processUI(holder, position);
		pushKeyClick(holder,position);
		return convertView;
	}

	class ViewHolder {
		TextView tvDate,tvPrice,tvOrderNO,tvOrderNOTitle,tvState,tvReason;
		ImageView ivIcon;
		RelativeLayout rlItem;
	}

	private void pushKeyClick(ViewHolder holder, final int position) {
		holder.rlItem.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent;
				if(classType.equals("0")){
					intent=new Intent(mContext, RedPacketIncomeDetailActivity.class);
	            	intent.putExtra("redInEntity", mInRedList.get(position));
				}else{
					intent=new Intent(mContext, RedPacketExpensesDetailActivity.class);
					intent.putExtra("redOutEntity", mOutRedList.get(position));
				}
				mContext.startActivity(intent);
			}
		});
	}

	private void processUI(ViewHolder holder, int position) {
		if(classType.equals("0")){
			String date = MyDateUtils.getDateToString(mInRedList.get(position).moneyCreateTime);
			holder.tvDate.setText(processDate(date));
			// orderState must be a decimal integer, or parseInt throws NumberFormatException. A
			// code other than 0 to 2 leaves the status, reason and icon from whatever record the
			// recycled row showed before.
			switch (Integer.parseInt(mInRedList.get(position).orderState)) {
			case 0:
				holder.tvState.setText("不可用");
				holder.tvState.setTextColor(0xFF666666);
				holder.tvReason.setText("卖家发货后即可用");
				holder.ivIcon.setImageResource(R.drawable.capital_account_red_pocket_invalid_icon);
				break;
			case 1:
				holder.tvState.setText("已可用");
				holder.tvState.setTextColor(0xFF00C000);
				holder.tvReason.setText("金额可取出");
				holder.ivIcon.setImageResource(R.drawable.capital_account_red_pocket_icon);
				break;
			case 2:
				holder.tvState.setText("已失效");
				holder.tvState.setTextColor(0xFF666666);
				holder.tvReason.setText("交易关闭");
				holder.ivIcon.setImageResource(R.drawable.capital_account_red_pocket_invalid_icon);
				break;
			default:
				break;
			
			}
			holder.tvPrice.setText(mInRedList.get(position).inMoney);
			// The order-number title is shown for income and hidden for withdrawals, where
			// tvOrderNO holds a fixed label instead of an id.
			holder.tvOrderNOTitle.setVisibility(View.VISIBLE);
			holder.tvOrderNO.setText(mInRedList.get(position).orderId);
		}else{
			String date=MyDateUtils.getDateToString(mOutRedList.get(position).moneyCreateTime);
			holder.tvDate.setText(processDate(date));
			switch (Integer.parseInt(mOutRedList.get(position).moneyState)) {
			case 0:
				holder.tvState.setText("处理中");
				holder.tvState.setTextColor(0xFF0E8DE9);
				holder.tvReason.setText("银行处理中");
				holder.ivIcon.setImageResource(R.drawable.capital_account_red_pocket_icon);
				break;
			case 1:
				holder.tvState.setText("已打款");
				holder.tvState.setTextColor(0xFF00C000);
				holder.tvReason.setText("已打款至绑定银行卡");
				holder.ivIcon.setImageResource(R.drawable.capital_account_red_pocket_icon);
				break;
			case 2:
				holder.tvState.setText("支取失败");
				holder.tvState.setTextColor(0xFF666666);
				// For a failed withdrawal, the reason text comes from the record's remark, not
				// from a fixed string.
				holder.tvReason.setText(mOutRedList.get(position).remark);
				holder.ivIcon.setImageResource(R.drawable.capital_account_red_pocket_invalid_icon);
				break;
			default:
				break;
			
			}
			holder.tvPrice.setText(mOutRedList.get(position).outMoney);
			holder.tvOrderNOTitle.setVisibility(View.GONE);
			holder.tvOrderNO.setText("支取余额");
		}
	}

	/**
	 * Drops the first five characters, then splits the rest into two lines. For a string shaped
	 * like "yyyy-MM-dd HH:mm:ss", the rest is "MM-dd HH:mm:ss", and the result is "MM-dd", a
	 * newline, then "HH:mm:ss". Input shorter than 19 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String processDate(String date) {
		date = date.substring(5, date.length());
		return date.substring(0, 5) + "\n" + date.substring(6, 14);
	}


	/**
	 * The income list wins if it is non-empty; otherwise a non-empty withdrawal list replaces the
	 * old one. If both are null or empty, nothing changes and no refresh happens.
	 */
	public void updateList(List<RedPacketInQueryList.RedPacketIn> redList,List<RedPacketOutQueryList.RedPacketOut> packetOutList) {
		if(redList != null && redList.size() > 0){
			this.mInRedList = redList;
			notifyDataSetChanged();
		}else if(packetOutList != null && packetOutList.size()>0){
			this.mOutRedList = packetOutList;
			notifyDataSetChanged();
		}
	}
}
