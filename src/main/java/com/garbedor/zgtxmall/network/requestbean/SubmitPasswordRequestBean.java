/*
 * Holds the request body for submitting a password. It does not extend the base request bean, and
 * it repeats the phone number at the top level beside Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * # 提交密码
 * 
 */
public class SubmitPasswordRequestBean {
	public Paras paras;

	public SubmitPasswordRequestBean() {
		super();
	}

	public class Paras {
		public String mobile; // 手机号
        public String password;//密码
        public String userId;
	}

	public String mobile; // 手机号

}
