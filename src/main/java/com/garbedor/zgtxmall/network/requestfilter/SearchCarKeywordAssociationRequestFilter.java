/*
 * Creates a request bean with an empty Paras object, then sets entry page name "83" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchCarKeywordAssociationRequestBean;

public class SearchCarKeywordAssociationRequestFilter extends BaseRequestFilterLayer{
	
	public SearchCarKeywordAssociationRequestBean requestBean;
	
	public SearchCarKeywordAssociationRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchCarKeywordAssociationRequestBean();
		// Without this line requestBean.paras would be null and callers writing to it would throw.
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "83";
		makeRequestParams.requestMethod = 2;
	}

}
