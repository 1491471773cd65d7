/*
 * Holds the request body for looking up a waybill by its number, outside the base request bean.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * # 运单查询
 */
public class WayBillQueryRequestBean {
	public Paras paras;

	public WayBillQueryRequestBean() {
		super();
	}

	public class Paras {
		public String wayBillNo; // 运单号
	}

}
