/*
 * Request bean that looks up one red packet by the order's orderNo.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 查询一个红包详情
 */
public class RedPacketDetailRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		// 订单id
		public String orderNo;
	}
}
