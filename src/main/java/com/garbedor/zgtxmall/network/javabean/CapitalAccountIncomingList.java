/*
 * Serializable holder for a response code, message and a list of incoming records.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class CapitalAccountIncomingList implements Serializable {

	public String respCode;
	public String message;
	public List<CapitalAccountIncoming> incomingList;

	/**
	 * Each record holds an int type, string ids, an amount as a double, a remark and a creation
	 * time as a long.
	 */
	public class CapitalAccountIncoming implements Serializable {
		public int incomingType;
		public String incomingId;
		public String orderId;
		public double money;
		public String remark;
		public long createTime;
	}
}
