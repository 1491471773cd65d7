/*
 * Request bean whose Paras holds just the model id for the displacement lookup.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchSmallDisplacementByModelRequestBean extends
		BaseRequestBean {

	public Paras paras;

	public class Paras {
		/* 车系id */
		public String modelId;
	}
}
