/*
 * Request bean whose Paras names a single order by orderId for the address check.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 判断地址是否可以修改
 */
public class OrderAddressCheckRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String orderId;
	}
}
