/*
 * Creates a request bean with an empty inner Paras object, then sets entry page name "82" and
 * request method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchBigCarDriveRequestBean;

public class SearchBigCarDriveRequestFilter extends BaseRequestFilterLayer{
	
	public SearchBigCarDriveRequestBean requestBean;
	
	public SearchBigCarDriveRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchBigCarDriveRequestBean();
		// Paras is an inner class, so it can only be created through an existing bean and must
		// come after the bean's construction.
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "82";
		makeRequestParams.requestMethod = 2;
	}

}
