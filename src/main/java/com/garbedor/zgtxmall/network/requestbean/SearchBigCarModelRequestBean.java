/*
 * Request bean that narrows big-car models by master brand id and type id.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchBigCarModelRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		/* 大车品牌id */
		public String bigCarMasterBrandId;

		/* 大车类型id */
		public String bigCarTypeId;
	}
}
