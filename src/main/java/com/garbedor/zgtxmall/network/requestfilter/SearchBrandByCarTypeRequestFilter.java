/*
 * Creates a request bean with an empty Paras object, then sets entry page name "75" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchBrandByCarTypeRequestBean;

public class SearchBrandByCarTypeRequestFilter extends BaseRequestFilterLayer{
	
	/**
	 * Holds the bean whose paras callers fill in; it is built once per filter instance.
	 */
	public SearchBrandByCarTypeRequestBean requestBean;
	
	public SearchBrandByCarTypeRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchBrandByCarTypeRequestBean();
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "75";
		makeRequestParams.requestMethod = 2;
	}

}
