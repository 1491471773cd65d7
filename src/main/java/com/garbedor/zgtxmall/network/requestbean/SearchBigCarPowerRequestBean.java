/*
 * Request bean whose Paras holds only the big-car model id.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchBigCarPowerRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		/* 大车车系id */
		public String bigCarModelId;
	}
}
