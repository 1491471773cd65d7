/*
 * Lists incoming entries in redbagList. Each RedPacketIn gives its amount as the string inMoney,
 * while its modify and create times are longs.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询入账汇总列表
 * 
 */
public class RedPacketInQueryList implements Serializable {
	public String respCode;
	public String message;

	public List<RedPacketIn> redbagList;

	public class RedPacketIn implements Serializable {
		public String moneyId;
		public String userId;
		public String accountId;
		public String personId;
		public String amountTypeId;
		public String amountTypeFlag;
		public long moneyModifyTime;
		public String inMoney;
		public String moneyState;
		public long moneyCreateTime;
		public String orderState;
		public String orderId;
		public String type;
	}
}
