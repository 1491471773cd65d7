/*
 * Creates a request bean with an empty Paras object, then sets request method 2 and entry page
 * name "159" on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ServiceStoreAddressUpdateRequestBean;

public class ServiceStoreAddressUpdateRequestFilter extends
		BaseRequestFilterLayer {

	/**
	 * Public so callers can set fields on its paras directly; it is created once in the
	 * constructor.
	 */
	public ServiceStoreAddressUpdateRequestBean serviceStoreAddressUpdateRequestBean;

	public ServiceStoreAddressUpdateRequestFilter(BaseParentActivity context) {
		super(context);
		serviceStoreAddressUpdateRequestBean = new ServiceStoreAddressUpdateRequestBean();
		// Paras is an inner class, so it is created through this bean and must come after the
		// bean's construction.
		serviceStoreAddressUpdateRequestBean.paras = serviceStoreAddressUpdateRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "159";
	}

}
