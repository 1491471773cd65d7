/*
 * Lists a user's balance records, either incomings or withdrawals, chosen once by classType: "0"
 * uses mInRedList and any other value uses mOutRedList. getView inflates or reuses a row and its
 * ViewHolder. processUI then fills the date, amount, status text and colour, and number label from
 * the chosen record, and pushKeyClick makes the row open the matching detail screen. updateList
 * swaps in a new list and redraws.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceExpensesDetailActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceIncomeDetailActivity;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountIncomingList;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountWithdrawList;

import java.util.List;

/**
 * 我的资金-收入支出适配器
 *
 */
public class CapitalIncomeAndExpensesAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private View mRootView;
	private Handler mHandler = new Handler();
	public List<CapitalAccountWithdrawList.CapitalAccountWithdraw> mOutRedList;
	public List<CapitalAccountIncomingList.CapitalAccountIncoming> mInRedList;
	/*0收入 1支出**/
    private final String classType;
	int pos = 0;
	/**
	 * Only the list selected by classType has to be non-null, since getCount, processUI and the
	 * click handler read only that one.
	 */
	public CapitalIncomeAndExpensesAdapter(Context context,View view,List<CapitalAccountIncomingList.CapitalAccountIncoming> mInRedList,List<CapitalAccountWithdrawList.CapitalAccountWithdraw> mOutRedList,String classType){
		this.mContext = context;
		this.mRootView = view;
		inflater = LayoutInflater.from(mContext);
		this.mOutRedList = mOutRedList;
		this.mInRedList = mInRedList;
		this.classType = classType;
	}
	@Override
	public int getCount() {
		int size = 0;
		// equals is called on classType, so a null classType throws NullPointerException here.
		if(classType.equals("0")){
			size = mInRedList.size();
		}else{
			size = mOutRedList.size();
		}
		return size;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_capital_income, null);
	    	viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tvDate);
	    	viewHolder.tvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
	    	viewHolder.tvOrderNO = (TextView)convertView.findViewById(R.id.tvOrderNO);
	    	viewHolder.tvOrderNOTitle= (TextView)convertView.findViewById(R.id.tvOrderNOTitle);
	    	viewHolder.tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);
	    	viewHolder.tvReason= (TextView)convertView.findViewById(R.id.tvReason);
	    	viewHolder.rlItem = (RelativeLayout)convertView.findViewById(R.id.rlItem);
	    	convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
    	// Both steps run on every bind, so a reused row is refilled and gets a listener for this
    	// position in place of its old one.
    	processUI(viewHolder,position);
    	pushKeyClick(viewHolder,position);
		return convertView;
	}
	
	
	private void pushKeyClick(ViewHolder viewHolder,final int position) {
		// The listener captures position, so a click reads the record bound at that time.
		viewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = null;
				if(classType.equals("0")){
				   //收入明细
				   intent = new Intent(mContext,MyBalanceIncomeDetailActivity.class);
				   // The income detail screen receives incomingId and incomingType as a string;
				   // the withdrawal screen receives only withdrawId.
				   intent.putExtra("balanceIncomingId",mInRedList.get(position).incomingId);
				   intent.putExtra("balanceIncomingType",""+mInRedList.get(position).incomingType);
				}else{
				   //支出明细
				   intent = new Intent(mContext,MyBalanceExpensesDetailActivity.class);
				   intent.putExtra("balanceWithdrawId",mOutRedList.get(position).withdrawId);
				}
				mContext.startActivity(intent);
			}
		});
	}
	/**
	 * 显示界面
	 */
	private void processUI(ViewHolder viewHolder,int position){
		if(classType.equals("0")){
			// processDate needs the string from MyDateUtils.getDateToString to be at least 19
			// characters long.
			viewHolder.tvDate.setText(processDate(MyDateUtils.getDateToString(mInRedList.get(position).createTime)));
			int type = mInRedList.get(position).incomingType;
			// Type 11 is labelled collection on delivery with a waybill number, 21 online payment
			// with an order number, and 99999999 a service charge with a coupon number and the
			// record's remark.
			switch (type) {
			case 11:
				viewHolder.tvStatus.setText("代收货款");
				viewHolder.tvStatus.setTextColor(0xff666666);
				viewHolder.tvOrderNOTitle.setText("运单编号：");
				// Types 11 and 21 hide the reason line, while 99999999 shows it with the
				// remark, so a recycled row never keeps what the earlier row set.
				viewHolder.tvReason.setVisibility(View.GONE);
				viewHolder.tvStatus.setGravity(Gravity.CENTER);
				break;
			case 21:
				viewHolder.tvStatus.setText("线上买单");
				viewHolder.tvStatus.setTextColor(0xff666666);
				viewHolder.tvOrderNOTitle.setText("订单编号：");
				viewHolder.tvReason.setVisibility(View.GONE);
				viewHolder.tvStatus.setGravity(Gravity.CENTER);
				break;
			case 99999999:
				viewHolder.tvStatus.setText("服务项收费");
				viewHolder.tvStatus.setTextColor(0xff666666);
				viewHolder.tvOrderNOTitle.setText("消费券号：");
				viewHolder.tvReason.setText(mInRedList.get(position).remark);	
				viewHolder.tvReason.setVisibility(View.VISIBLE);
				break;
			}
			viewHolder.tvPrice.setText(mInRedList.get(position).money+"");
			viewHolder.tvOrderNOTitle.setVisibility(View.VISIBLE);
			//订单编号、消费券
			viewHolder.tvOrderNO.setText(mInRedList.get(position).orderId);
		}else{
			viewHolder.tvDate.setText(processDate(MyDateUtils.getDateToString(mOutRedList.get(position).withdrawTime)));
			// status is a numeric string, and a non-numeric value makes Integer.parseInt throw
			// NumberFormatException. 0 shows processing in blue, 1 paid to the bound bank card in
			// green, and 2 failed in grey with the record's remark as the reason.
			int type = Integer.parseInt(mOutRedList.get(position).status);
			switch (type) {
			case 0:
				viewHolder.tvStatus.setText("处理中");
				viewHolder.tvStatus.setTextColor(0xff0e8de9);
				viewHolder.tvReason.setText("银行处理中");
				break;
			case 1:
				viewHolder.tvStatus.setText("已打款");
				viewHolder.tvStatus.setTextColor(0xff00c000);
				viewHolder.tvReason.setText("已打款至绑定银行卡");
				break;
			case 2:
				viewHolder.tvStatus.setText("支取失败");
				viewHolder.tvStatus.setTextColor(0xff666666);
				viewHolder.tvReason.setText(mOutRedList.get(position).remark);
				break;
			}
			viewHolder.tvPrice.setText(mOutRedList.get(position).money+"");
			// Withdrawal rows hide the number label and show fixed text meaning balance withdrawal
			// where the number would be.
			viewHolder.tvOrderNOTitle.setVisibility(View.GONE);
			viewHolder.tvOrderNO.setText("支取余额");
		}
	}
	
	/**
	 * 处理日期格式
	 */
	private String processDate(String totalData){
		// Drops the first 5 characters, then returns the next 5, a line break, and the 8
		// characters after one skipped character. For a 19-character input that is indices 5 to 9
		// and 11 to 18; shorter input throws StringIndexOutOfBoundsException.
		String strTmp = totalData.substring(5,totalData.length());
		return strTmp.substring(0,5)+"\n"+ strTmp.substring(6,14);
	}
	
	/**
	 * Caches a row's views; getView stores it as the row tag so findViewById runs once per
	 * inflated row.
	 */
	class ViewHolder {
	    TextView tvDate;
		TextView tvPrice;
		TextView tvOrderNO;
		TextView tvOrderNOTitle;
		TextView tvStatus;
		TextView tvReason;
		RelativeLayout rlItem;
	}
	/**
	 * 更新list
	 */
	public void updateList(List<CapitalAccountIncomingList.CapitalAccountIncoming> redInList,List<CapitalAccountWithdrawList.CapitalAccountWithdraw> redOutList) {
		// A non-empty income list wins. The withdrawal list is replaced only when the income
		// argument is null or empty, and if both are null or empty nothing changes and no redraw
		// happens.
		if(redInList!=null&&redInList.size()>0){
			mInRedList = redInList;
			notifyDataSetChanged();
		}else if(redOutList!=null&&redOutList.size()>0){
			mOutRedList = redOutList;
			notifyDataSetChanged();
		}
	}
}
