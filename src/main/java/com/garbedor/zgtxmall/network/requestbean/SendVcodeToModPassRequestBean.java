/*
 * Request bean that carries mobile only inside Paras, with no top-level copy.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 获取修改密码验证码
 */
public class SendVcodeToModPassRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String mobile;
	}
}
