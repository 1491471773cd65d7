/*
 * Request bean whose Paras names the number phone rather than mobile.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SendPhoneCodeRequestBeanForBindCard extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String phone;
	}
}
