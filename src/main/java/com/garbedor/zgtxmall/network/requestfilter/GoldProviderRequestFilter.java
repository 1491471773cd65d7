/*
 * Sets up one request with method code 2 and entry page key "129", building its bean and a Paras
 * through that bean in the constructor.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.GoldProviderRequestBean;

/**
 * @Title: GoldProviderRequestFilter.java
 * @Description: TODO(金牌配件商)
 **/
public class GoldProviderRequestFilter extends BaseRequestFilterLayer {
	public GoldProviderRequestBean goldProviderRequestBean;

	public GoldProviderRequestFilter(BaseParentActivity baseParentActivity) {
		// super must come first; the base part of the object is the only source of
		// makeRequestParams, which this class writes to without ever creating it.
		super(baseParentActivity);
		goldProviderRequestBean = new GoldProviderRequestBean();
		goldProviderRequestBean.paras = goldProviderRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "129";
	}
}
