/*
 * Defines its own nested request bean whose Paras has no fields. The constructor creates that bean
 * and sets request method 2 and entry page name "152".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

public class ServiceStoreQueryStatusRequestFilter extends BaseRequestFilterLayer {

	public ServiceStoreQueryStatusRequestBean serviceStoreQueryStatusRequestBean;

	public ServiceStoreQueryStatusRequestFilter(BaseParentActivity context) {
		super(context);
		serviceStoreQueryStatusRequestBean = new ServiceStoreQueryStatusRequestBean();
		// The bean is created first because its inner Paras needs an enclosing instance.
		serviceStoreQueryStatusRequestBean.paras = serviceStoreQueryStatusRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "152";
	}
	
	
	/**
	 * Static nested, so the constructor can create it directly; its Paras is empty, so this
	 * request adds no fields of its own beyond BaseRequestBean's.
	 */
	public static class ServiceStoreQueryStatusRequestBean extends BaseRequestBean{
		public Paras paras;
		public class Paras{
			
		}
	}
}
