/*
 * Plain holder, not a BaseRequestBean, with mobile both at top level and inside Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

public class PhoneRegisterRequestBean {
	/**
	 * Nothing here keeps this value equal to paras.mobile.
	 */
	public String mobile;

	public Paras paras;

	public class Paras {
		public String mobile;
		public String encKey;
	}
}
