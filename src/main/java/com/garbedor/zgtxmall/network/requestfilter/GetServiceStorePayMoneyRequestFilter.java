/*
 * Configures one request with method code 2 and entry page key "161"; the constructor makes the
 * bean and a Paras tied to it, and nothing else.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.GetServiceStorePayMoneyRequestBean;

/**
 * @Title: GetServiceStorePayMoneyRequestFilter.java
 * @Description: TODO(获取创建服务店铺金额)
 **/
public class GetServiceStorePayMoneyRequestFilter extends BaseRequestFilterLayer {
	/**
	 * Public; no value inside its Paras is set by this class, so every field starts as the bean's
	 * own Paras class defines it.
	 */
	public GetServiceStorePayMoneyRequestBean getServiceStorePayMoneyRequestBean;

	public GetServiceStorePayMoneyRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		getServiceStorePayMoneyRequestBean = new GetServiceStorePayMoneyRequestBean();
		getServiceStorePayMoneyRequestBean.paras = getServiceStorePayMoneyRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "161";
	}
}
