/*
 * Creates a request bean with an empty Paras object, then sets entry page name "76" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SearchBrandByFirstSpellRequestBean;

public class SearchBrandByFirstSpellRequestFilter extends BaseRequestFilterLayer{
	
	public SearchBrandByFirstSpellRequestBean requestBean;
	
	/**
	 * The bean must exist before its Paras, because Paras is an inner class needing an enclosing
	 * instance.
	 */
	public SearchBrandByFirstSpellRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean=new SearchBrandByFirstSpellRequestBean();
		requestBean.paras=requestBean.new Paras();
		makeRequestParams.entryPageName = "76";
		makeRequestParams.requestMethod = 2;
	}

}
