/*
 * Configures one request with method code 2 and entry page key "38". It overrides both failure
 * code types with constants: 30001 for no network and 30002 for a failed request, whatever the
 * base layer would give.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CollectRequestBean;

/**
 * @Title: CollectRequestFilter.java
 * @Description: TODO(收藏)
 **/
public class CollectRequestFilter extends BaseRequestFilterLayer {
	public CollectRequestBean collectRequestBean;

	public CollectRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		collectRequestBean = new CollectRequestBean();
		collectRequestBean.paras = collectRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "38";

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
