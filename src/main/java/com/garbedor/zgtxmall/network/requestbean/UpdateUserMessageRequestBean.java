/*
 * Extends the base request bean and adds only an empty Paras, so it carries no fields of its own.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class UpdateUserMessageRequestBean extends BaseRequestBean {
	public Paras paras;

	public UpdateUserMessageRequestBean() {
		super();
	}

	public class Paras {
		
	}

}
