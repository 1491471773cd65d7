/*
 * Holds the request body for setting the default address: the base request data plus a nested
 * Paras that carries the chosen address id.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 *  # 设置默认地址
 */
public class SetDefaultAddressRequestBean extends BaseRequestBean {
	public Paras paras;

	public SetDefaultAddressRequestBean() {
		super();
	}

	public class Paras {
		public String addressId; // 地址ID(必填)
		
	}

}
