/*
 * Builds one request whose entry page key is chosen by the isAgain flag, with the same bean, Paras
 * and method code 2 in both cases.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CreateServiceStoreRequestBean;

/**
 * @Title: CreateServiceStoreRequestFilter.java
 * @Description: TODO(创建服务店铺)
 **/
public class CreateServiceStoreRequestFilter extends BaseRequestFilterLayer {
	public CreateServiceStoreRequestBean createServiceStoreRequestBean;

	public CreateServiceStoreRequestFilter(BaseParentActivity baseParentActivity, boolean isAgain) {
		super(baseParentActivity);
		createServiceStoreRequestBean = new CreateServiceStoreRequestBean();
		createServiceStoreRequestBean.paras = createServiceStoreRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		// isAgain true gives "157" and false gives "154"; the choice is fixed once the filter is
		// built, and later changes to the caller's flag have no effect.
		if (isAgain) {
			makeRequestParams.entryPageName = "157";
		} else {
			makeRequestParams.entryPageName = "154";
		}
	}
}
