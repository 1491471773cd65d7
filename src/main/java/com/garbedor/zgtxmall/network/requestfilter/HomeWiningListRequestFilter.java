/*
 * Configures a request filter for one call. The constructor attaches a new Paras to the public
 * bean, then sets requestMethod 2 and entryPageName "131" on the shared makeRequestParams held by
 * the base layer.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.HomeWiningListRequestBean;

public class HomeWiningListRequestFilter extends BaseRequestFilterLayer{

	public HomeWiningListRequestBean homeWiningListRequestBean = new HomeWiningListRequestBean();
	public HomeWiningListRequestFilter(BaseParentActivity activity) {
		super(activity);
		homeWiningListRequestBean.paras = homeWiningListRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "131";
	}
}
