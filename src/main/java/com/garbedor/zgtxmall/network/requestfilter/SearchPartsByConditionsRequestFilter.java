/*
 * Creates a request bean with an empty Paras object, then sets entry page name "85" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchPartsByConditionsRequestBean;

public class SearchPartsByConditionsRequestFilter extends BaseRequestFilterLayer{

	public SearchPartsByConditionsRequestBean requestBean;
	
	public SearchPartsByConditionsRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchPartsByConditionsRequestBean();
		// Paras is an inner class, so it is created through the bean and is tied to that bean
		// instance.
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "85";
		makeRequestParams.requestMethod = 2;
	}

}
