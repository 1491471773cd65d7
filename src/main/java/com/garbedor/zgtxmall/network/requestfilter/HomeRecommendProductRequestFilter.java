/*
 * Builds a request filter whose public bean starts with an empty Paras. The constructor fixes
 * requestMethod at 2 and entryPageName at "120" on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.HomeRecommendProductRequestBean;

public class HomeRecommendProductRequestFilter extends BaseRequestFilterLayer{

	public HomeRecommendProductRequestBean homeRecommendProductRequestBean = new HomeRecommendProductRequestBean();
	public HomeRecommendProductRequestFilter(BaseParentActivity activity) {
		super(activity);
		// Paras is an inner class of the bean, so it must be created through the bean instance.
		homeRecommendProductRequestBean.paras = homeRecommendProductRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "120";
	}
}
