/*
 * Request bean for a paged points log, with the flag, page number and page size held as Strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class PointLogRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String flag;
		public String pageNo;
		public String pageSize;
	}
}
