/*
 * Holds the request body for the salesperson check; the distributor is identified through Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 销售人员检验接口
 * 
 */
public class UpdateDialRequestBean extends BaseRequestBean {
	public Paras paras;

	public UpdateDialRequestBean() {
		super();
	}

	public class Paras {
        public  String distributorId;
	}

}
