/*
 * Matches RedPacketInQueryList for outgoing entries. Each RedPacketOut carries outMoney in place
 * of inMoney, adds a remark, and keeps its modify and create times as longs.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询出账汇总列表
 * 
 */
public class RedPacketOutQueryList implements Serializable {
	public String respCode;
	public String message;

	public List<RedPacketOut> redbagList;

	public class RedPacketOut implements Serializable {
		public String moneyId;
		public String userId;
		public String accountId;
		public long moneyModifyTime;
		public String amountTypeId;
		public String amountTypeFlag;
		public String outMoney;
		public String moneyState;
		public long moneyCreateTime;
		public String orderState;
		public String orderId;
		public String type;
		public String remark;
		public String personId;
	}
}
