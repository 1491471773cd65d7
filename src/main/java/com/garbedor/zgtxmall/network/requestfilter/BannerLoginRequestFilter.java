/*
 * Prepares the banner request for a logged-in user. The constructor builds the bean and its Paras
 * and sets request method 2 and entry page code "35". The filter also overrides the base layer's
 * no-network and request-failed codes.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.BannerLoginRequestBean;

/**
 * 获取Banner
 *
 */
public class BannerLoginRequestFilter extends BaseRequestFilterLayer {

	public BannerLoginRequestBean bannerRequestBean;

	public BannerLoginRequestFilter(BaseParentActivity activity) {
		super(activity);
		bannerRequestBean = new BannerLoginRequestBean();
		// Paras is an inner class, so it is created through this bean instance and is ready for
		// callers to fill.
		bannerRequestBean.paras = bannerRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "35";
	}

	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}

}
