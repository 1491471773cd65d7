/*
 * Holds the request body for sending a registration verification code; Paras carries the phone and
 * an encKey value.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * # 注册发送验证码
 * 
 */
public class ValidNumRequestBean {
	public Paras paras;

	public ValidNumRequestBean() {
		super();
	}

	public class Paras {
		public String mobile; // 手机号
        public String encKey;
	}

	public String mobile; // 手机号

}
