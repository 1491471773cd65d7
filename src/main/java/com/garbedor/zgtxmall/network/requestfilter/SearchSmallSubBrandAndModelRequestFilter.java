/*
 * Creates a request bean with an empty Paras object, then sets entry page name "77" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchSmallSubBrandAndModelRequestBean;

public class SearchSmallSubBrandAndModelRequestFilter extends BaseRequestFilterLayer{
	
	public SearchSmallSubBrandAndModelRequestBean requestBean;
	
	public SearchSmallSubBrandAndModelRequestFilter(
			BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchSmallSubBrandAndModelRequestBean();
		// Without this line requestBean.paras would stay null and writing a parameter would throw
		// a NullPointerException.
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "77";
		makeRequestParams.requestMethod = 2;
	}

}
