/*
 * Creates a request bean with an empty Paras object, then sets request method 2 and entry page
 * name "158" on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ServiceStoreAddressQueryRequestBean;

public class ServiceStoreAddressQueryRequestFilter extends
		BaseRequestFilterLayer {

	/**
	 * Public so callers can set fields on its paras directly; it is created once in the
	 * constructor.
	 */
	public ServiceStoreAddressQueryRequestBean serviceStoreAddressQueryRequestBean;

	public ServiceStoreAddressQueryRequestFilter(BaseParentActivity context) {
		super(context);
		serviceStoreAddressQueryRequestBean = new ServiceStoreAddressQueryRequestBean();
		// Without this line paras would stay null, and any caller writing a parameter would throw
		// a NullPointerException.
		serviceStoreAddressQueryRequestBean.paras = serviceStoreAddressQueryRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "158";
	}

}
