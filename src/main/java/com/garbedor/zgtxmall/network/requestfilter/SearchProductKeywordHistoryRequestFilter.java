/*
 * Creates a request bean with an empty Paras object, then sets entry page name "91" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchProductKeywordHistoryRequestBean;

public class SearchProductKeywordHistoryRequestFilter extends BaseRequestFilterLayer{
	
	public SearchProductKeywordHistoryRequestBean requestBean;
	
	public SearchProductKeywordHistoryRequestFilter(BaseParentActivity mContext){
		super(mContext);
		requestBean = new SearchProductKeywordHistoryRequestBean();
		// Paras is an inner class, so it needs the bean as its enclosing instance and must be
		// created after it.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "91";
		makeRequestParams.requestMethod = 2;
	}

}
