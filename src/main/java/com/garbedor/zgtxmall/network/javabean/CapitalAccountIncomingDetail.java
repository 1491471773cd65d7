/*
 * Holds a response code, message and a single IncomeDetail record.
 */
package com.garbedor.zgtxmall.network.javabean;

public class CapitalAccountIncomingDetail {

	public String respCode;
	public String message;
	public IncomeDetail incomingRecordDetail;

	/**
	 * The record holds ids and an int type, money and settlement amounts as doubles, and creation
	 * and sign times as longs. It also has sender and receiver names, phones and addresses, a fee
	 * kept as a string, and the user account.
	 */
	public class IncomeDetail {
		public String incomingId;
		public int incomingType;
		public double money;
		public String orderId;
		public long createTime;
		public String remark;
		public double settlementAmount;
		public String deliveryId;
		public String senderName;
		public String senderPhone;
		public String senderAddress;
		public String receiverName;
		public String receiverPhone;
		public String receiverAddress;
		public long signTime;
		public String feeMoney;
		public String userAccount;
	}

}
