/*
 * Creates a request bean with an empty Paras object, then sets entry page name "118" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchResultStoreRequestBean;

public class SearchResultStoreRequestFilter extends BaseRequestFilterLayer{
	
	/**
	 * Public so callers can set fields on requestBean.paras directly.
	 */
	public SearchResultStoreRequestBean requestBean;
	
	public SearchResultStoreRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchResultStoreRequestBean();
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "118";
		makeRequestParams.requestMethod = 2;
	}

}
