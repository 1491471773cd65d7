/*
 * Creates a request bean with an empty Paras object, then sets entry page name "74" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchPartsByClassRequestBean;

public class SearchPartsByClassRequestFilter extends BaseRequestFilterLayer{
	/**
	 * Public so callers can set fields on requestBean.paras directly.
	 */
	public SearchPartsByClassRequestBean requestBean;
	
	public SearchPartsByClassRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchPartsByClassRequestBean();
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "74";
		makeRequestParams.requestMethod = 2;
	}

}
