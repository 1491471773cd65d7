/*
 * Creates a request bean with an empty Paras object, then sets entry page name "79" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchSmallModelYearRequestBean;

public class SearchSmallModelYearRequestFilter extends BaseRequestFilterLayer{
	
	public SearchSmallModelYearRequestBean requestBean;
	
	public SearchSmallModelYearRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchSmallModelYearRequestBean();
		// The bean must exist first, because the inner Paras is created through it.
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "79";
		makeRequestParams.requestMethod = 2;
	}

}
