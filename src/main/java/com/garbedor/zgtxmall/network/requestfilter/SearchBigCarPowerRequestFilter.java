/*
 * Creates a request bean with an empty Paras object, then sets entry page name "81" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchBigCarPowerRequestBean;

public class SearchBigCarPowerRequestFilter extends BaseRequestFilterLayer{
	
	public SearchBigCarPowerRequestBean requestBean;
	
	public SearchBigCarPowerRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		// These assignments run after super(mContext), so they replace any values the base
		// constructor gave.
		requestBean=new SearchBigCarPowerRequestBean();
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "81";
		makeRequestParams.requestMethod = 2;
	}

}
