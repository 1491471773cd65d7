/*
 * Request bean for a paged points gift list filtered by catId, with paging values held as Strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class PointProductListRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String catId;
		public String pageNo;
		public String pageSize;
	}
}
