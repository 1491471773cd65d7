/*
 * Creates a request bean with an empty Paras object, then sets entry page name "84" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchProductKeywordAssociationRequestBean;

public class SearchProductKeywordAssociationRequestFilter extends BaseRequestFilterLayer{
	
	public SearchProductKeywordAssociationRequestBean requestBean;
	
	public SearchProductKeywordAssociationRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		// These steps run after super(mContext), so the base constructor cannot see the bean or
		// the values set below.
		requestBean=new SearchProductKeywordAssociationRequestBean();
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "84";
		makeRequestParams.requestMethod = 2;
	}

}
