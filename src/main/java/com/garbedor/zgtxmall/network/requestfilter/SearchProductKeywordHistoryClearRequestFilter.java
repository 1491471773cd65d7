/*
 * Creates a request bean with an empty Paras object, then sets entry page name "92" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchProductKeywordHistoryClearRequestBean;

public class SearchProductKeywordHistoryClearRequestFilter extends BaseRequestFilterLayer{
	
	public SearchProductKeywordHistoryClearRequestBean requestBean;
	
	public SearchProductKeywordHistoryClearRequestFilter(BaseParentActivity mContext){
		super(mContext);
		requestBean = new SearchProductKeywordHistoryClearRequestBean();
		// Without this line requestBean.paras would stay null, and any caller writing a parameter
		// would throw a NullPointerException.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "92";
		makeRequestParams.requestMethod = 2;
	}

}
