/*
 * Request bean whose Paras identifies the order by orderNo rather than by orderId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 订单详情
 */
public class OrderDetailRequestBean extends BaseRequestBean {
	public Paras paras;

	public class Paras {
		public String orderNo;
	}
}
