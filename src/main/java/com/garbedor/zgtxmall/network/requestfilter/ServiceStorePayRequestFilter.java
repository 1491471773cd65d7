/*
 * Creates a request bean with an empty Paras object and sets entry page name "162" and request
 * method 2. It also overrides the no-network and request-failed codes with fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ServiceStorePayRequestBean;

public class ServiceStorePayRequestFilter extends BaseRequestFilterLayer {

	public ServiceStorePayRequestBean serviceStorePayRequestBean;

	public ServiceStorePayRequestFilter(BaseParentActivity context) {
		super(context);
		serviceStorePayRequestBean = new ServiceStorePayRequestBean();
		serviceStorePayRequestBean.paras = serviceStorePayRequestBean.new Paras();
		makeRequestParams.entryPageName = "162";
		makeRequestParams.requestMethod = 2;
	}

	/**
	 * Returns 30001 instead of the inherited no-network code.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	/**
	 * Returns 30002 instead of the inherited request-failed code; of the filters here, only this
	 * one overrides this method.
	 */
	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}
}
