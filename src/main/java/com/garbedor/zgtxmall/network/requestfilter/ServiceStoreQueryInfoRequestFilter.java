/*
 * Defines its own nested request bean whose Paras has no fields. The constructor creates that bean
 * and sets request method 2 and entry page name "156".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

public class ServiceStoreQueryInfoRequestFilter extends BaseRequestFilterLayer {

	public ServiceStoreQueryInfoRequestBean serviceStoreQueryInfoRequestBean;

	public ServiceStoreQueryInfoRequestFilter(BaseParentActivity context) {
		super(context);
		serviceStoreQueryInfoRequestBean = new ServiceStoreQueryInfoRequestBean();
		// Paras is a non-static inner class of the nested bean, so it is created through the bean
		// instance.
		serviceStoreQueryInfoRequestBean.paras = serviceStoreQueryInfoRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "156";
	}
	/**
	 * Static, so it can be instantiated without a filter instance; Paras declares no fields, so it
	 * adds no parameters beyond what BaseRequestBean holds.
	 */
	public static class ServiceStoreQueryInfoRequestBean extends BaseRequestBean{
		public Paras paras;
		public class Paras {
			
		}
	}

}
