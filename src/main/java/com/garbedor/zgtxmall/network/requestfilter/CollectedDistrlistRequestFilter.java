/*
 * Sets method code 2 and entry page key "34" for one request and creates its bean with a new
 * Paras; this class overrides no method of the base layer.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CollectedDistrlistRequestBean;

/**
 * @Title: CollectedDistrlistRequestFilter.java
 * @Description: TODO(获取收藏的配件商列表)
 **/
public class CollectedDistrlistRequestFilter extends BaseRequestFilterLayer {
	/**
	 * Public; the constructor sets no field inside its Paras.
	 */
	public CollectedDistrlistRequestBean collectedDistrlistRequestBean;

	public CollectedDistrlistRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		collectedDistrlistRequestBean = new CollectedDistrlistRequestBean();
		collectedDistrlistRequestBean.paras = collectedDistrlistRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "34";
	}
}
