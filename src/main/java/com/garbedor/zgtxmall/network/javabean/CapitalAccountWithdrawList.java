/*
 * Serializable holder for a response code, message and a list of withdrawal records.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class CapitalAccountWithdrawList implements Serializable {

	public String respCode;
	public String message;
	public List<CapitalAccountWithdraw> withdrawList;

	/**
	 * Each record holds an id, amount as a double, withdraw time as a long, a remark and a string
	 * status.
	 */
	public class CapitalAccountWithdraw implements Serializable {
		public String withdrawId;
		public double money;
		public long withdrawTime;
		public String remark;
		public String status;
	}
}
