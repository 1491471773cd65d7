package com.garbedor.zgtxmall.network.requestbean;

/**
 * # 会员注册
 * 
 * mobile/手机号 Text Y 手机号 validCode/validCode Text Y 验证码,用来验证
 * password/password Text 设置密码
 */
public class VerifyOVSaveRequestBean {
	public Paras paras;

	public VerifyOVSaveRequestBean() {
		super();
	}

	public class Paras {
		public String mobile;
		public String validCode;
		public String password;
	}

	public String mobile; // 手机号

}
