/*
 * Creates a request bean with an empty Paras object, then sets entry page name "78" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchSmallDisplacementByModelRequestBean;

public class SearchSmallDisplacementByModelRequestFilter extends BaseRequestFilterLayer{
	
	public SearchSmallDisplacementByModelRequestBean requestBean;
	
	public SearchSmallDisplacementByModelRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchSmallDisplacementByModelRequestBean();
		requestBean.paras=requestBean.new Paras();
		// These run after super(mContext), so they replace whatever the base constructor left in
		// makeRequestParams.
		makeRequestParams.entryPageName = "78";
		makeRequestParams.requestMethod = 2;
	}

}
