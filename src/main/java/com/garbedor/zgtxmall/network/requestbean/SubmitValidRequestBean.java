/*
 * Holds the request body for submitting an SMS verification code, with the phone number at the top
 * level and again inside Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * # 短信验证码提交
 * 
 */
public class SubmitValidRequestBean {
	public Paras paras;

	public SubmitValidRequestBean() {
		super();
	}

	public class Paras {
		public String mobile; // 手机号
        public String validCode;//  验证码,用来验证
	}

	public String mobile; // 手机号

}
