/*
 * Request bean pairing a model id with an engine value to narrow the model years.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchSmallModelYearRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		/* 车系id */
		public String modelId;

		/* 排量 */
		public String engine;
	}
}
