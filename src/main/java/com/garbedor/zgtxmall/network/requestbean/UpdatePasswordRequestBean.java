/*
 * Holds the request body for changing a password. Unlike SubmitPasswordRequestBean, it extends the
 * base request bean; Paras carries the phone, the password and the user id.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 修改密码
 * 
 */
public class UpdatePasswordRequestBean extends BaseRequestBean {
	public Paras paras;

	public UpdatePasswordRequestBean() {
		super();
	}

	public class Paras {
		public String mobile; // 手机号
        public String password;//密码
        public String userId;
	}

}
