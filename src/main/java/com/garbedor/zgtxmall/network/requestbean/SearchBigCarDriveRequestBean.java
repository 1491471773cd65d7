/*
 * Request bean pairing a big-car horsepower with a big-car model id.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchBigCarDriveRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		/* 大车马力 */
		public String bigCarHorsePower;

		/* 大车车系id */
		public String bigCarModelId;
	}
}
