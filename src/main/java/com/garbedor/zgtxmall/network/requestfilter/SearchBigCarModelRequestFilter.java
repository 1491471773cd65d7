/*
 * Creates a request bean with an empty Paras object, then sets entry page name "80" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchBigCarModelRequestBean;

public class SearchBigCarModelRequestFilter extends BaseRequestFilterLayer{
	
	/**
	 * Public so callers can set fields on requestBean.paras directly.
	 */
	public SearchBigCarModelRequestBean requestBean;
	
	public SearchBigCarModelRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchBigCarModelRequestBean();
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "80";
		makeRequestParams.requestMethod = 2;
	}

}
