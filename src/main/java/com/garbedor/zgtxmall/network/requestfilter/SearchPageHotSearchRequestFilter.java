/*
 * Creates a request bean with an empty Paras object, then sets request method 2 and entry page
 * name "123" on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchPageHotSearchRequestBean;

public class SearchPageHotSearchRequestFilter extends BaseRequestFilterLayer{

	public SearchPageHotSearchRequestBean requestBean;
	
	public SearchPageHotSearchRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchPageHotSearchRequestBean();
		requestBean.paras=requestBean.new Paras();
		// The two assignments are independent, so their order here differs from the other filters
		// without effect.
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "123";
	}
}
