/*
 * Plain holder with mobile at top level and again inside Paras, with nothing linking the two.
 */
package com.garbedor.zgtxmall.network.requestbean;

public class SendPhoneCodeRequestBean {
	public String mobile;

	public Paras paras;

	public class Paras {
		public String mobile;
	}
}
