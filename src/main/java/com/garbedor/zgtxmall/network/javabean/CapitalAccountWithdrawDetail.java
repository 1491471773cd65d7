/*
 * Holds a response code, message and one withdrawal record: its id, amount as a double, withdraw
 * and transaction times as longs, a remark and a string status.
 */
package com.garbedor.zgtxmall.network.javabean;

public class CapitalAccountWithdrawDetail {

	public String respCode;
	public String message;
	public WithdrawDetail withdrawRecordDetail;

	public class WithdrawDetail {
		public String withdrawId;
		public double money;
		public long withdrawTime;
		public long transTime;
		public String remark;
		public String status;
	}
}
