/*
 * Defines its own trade-list request bean as a static nested class and builds one in the
 * constructor, with entryPageName "170" and requestMethod 2.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

public class QueryServiceStoreTradeListRequestFilter extends	BaseRequestFilterLayer {

	public QueryServiceStoreTradeListRequestBean requestBean;
	/**
	 * Being static, this class needs no filter instance, but its inner Paras still has to be
	 * created through a bean.
	 */
	public static class QueryServiceStoreTradeListRequestBean extends BaseRequestBean {
		public class Paras {
			public String tradeNo;
			/**
			 * pageNo and pageSize start at 0 and the strings start at null until the caller sets
			 * them.
			 */
			public int pageNo;
			public int pageSize;
			public String startTime;
			public String endTime;
		}

		public Paras paras;
	}

	public QueryServiceStoreTradeListRequestFilter(BaseParentActivity activity) {
		super(activity);
		requestBean = new QueryServiceStoreTradeListRequestBean();
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "170";
	}
}
