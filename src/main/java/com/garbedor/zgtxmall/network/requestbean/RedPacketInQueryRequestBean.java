/*
 * Request bean for a paged income list bounded by start and end time strings and filtered by
 * orderState.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 查询收入列表
 */
public class RedPacketInQueryRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		// 开始时间
		public String startTime;
		public String endTime;
		// 订单状态
		public String orderState;
		/**
		 * pageSize and pageNo are ints that default to 0.
		 */
		public int pageSize;
		// 第几页
		public int pageNo;
	}
}
