/*
 * Request filter for the waybill query; the constructor only creates the empty paras for callers
 * to fill and sets the request method and page name.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.WayBillQueryRequestBean;

/**
 * 运单查询，应答为 WayBillQuery
 */
public class WayBillQueryRequestFilter extends BaseRequestFilterLayer {
	public WayBillQueryRequestBean requestBean = new WayBillQueryRequestBean();

	public WayBillQueryRequestFilter(BaseParentActivity activity) {
		super(activity);
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "125";
	}
}
