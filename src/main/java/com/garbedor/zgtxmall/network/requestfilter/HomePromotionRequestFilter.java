/*
 * Prepares one request for the base filter layer. The constructor gives the public request bean an
 * empty Paras for callers to fill. It then sets requestMethod 2 and entryPageName "121" on the
 * inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.HomePromotionRequestBean;

public class HomePromotionRequestFilter extends BaseRequestFilterLayer{

	public HomePromotionRequestBean homePromotionRequestBean = new HomePromotionRequestBean();
	public HomePromotionRequestFilter(BaseParentActivity activity) {
		super(activity);
		homePromotionRequestBean.paras = homePromotionRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "121";
	}
}
