/*
 * Plain holder with mobile at top level and again inside Paras, each set separately.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 注册事务
 */
public class RegisterRepairRequestBean {

	public String mobile;

	public Paras paras;

	public class Paras {
		public String mobile;
	}
}
