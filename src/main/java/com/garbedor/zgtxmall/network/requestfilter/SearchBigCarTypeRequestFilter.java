/*
 * Creates a request bean with an empty Paras object, then sets entry page name "111" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchBigCarTypeRequestBean;

public class SearchBigCarTypeRequestFilter extends BaseRequestFilterLayer{
	public SearchBigCarTypeRequestBean requestBean;
	
	public SearchBigCarTypeRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchBigCarTypeRequestBean();
		// The inner-class syntax binds this Paras to the bean just created; without it paras would
		// stay null.
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "111";
		makeRequestParams.requestMethod = 2;
	}

}
