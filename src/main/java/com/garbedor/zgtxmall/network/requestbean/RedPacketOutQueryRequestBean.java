/*
 * Same shape as the income query, except that it filters by moneyState instead of orderState.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 查询提现列表
 */
public class RedPacketOutQueryRequestBean extends BaseRequestBean {
	public Paras paras;

	public class Paras {
		// 开始时间
		public String startTime;
		public String endTime;
		// 订单状态
		public String moneyState;
		/**
		 * Paging values are ints, so an unset one holds 0.
		 */
		public int pageSize;
		// 第几页
		public int pageNo;
	}
}
