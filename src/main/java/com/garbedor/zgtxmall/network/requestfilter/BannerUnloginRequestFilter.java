/*
 * Prepares the banner request for a user who is not logged in. The constructor builds the bean and
 * its Paras and sets request method 2 and entry page code "50". The two overrides swap in 30001
 * for no network and 30002 for a failed request.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.BannerUnloginRequestBean;

/**
 * 获取Banner
 *
 */
public class BannerUnloginRequestFilter extends BaseRequestFilterLayer {

	public BannerUnloginRequestBean bannerUnloginRequestBean;

	public BannerUnloginRequestFilter(BaseParentActivity activity) {
		super(activity);
		bannerUnloginRequestBean = new BannerUnloginRequestBean();
		// Attaching Paras here means callers never find bean.paras null when they set fields.
		bannerUnloginRequestBean.paras = bannerUnloginRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "50";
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
