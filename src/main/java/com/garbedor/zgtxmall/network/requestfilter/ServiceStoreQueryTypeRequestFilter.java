/*
 * Defines its own nested request bean whose Paras has no fields. The constructor creates that bean
 * and sets request method 2 and entry page name "153".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

public class ServiceStoreQueryTypeRequestFilter extends BaseRequestFilterLayer {

	public ServiceStoreQueryTypeRequestBean serviceStoreQueryTypeRequestBean;

	public ServiceStoreQueryTypeRequestFilter(BaseParentActivity context) {
		super(context);
		serviceStoreQueryTypeRequestBean = new ServiceStoreQueryTypeRequestBean();
		// Paras is an inner class, so it is created through the bean; without this line paras
		// would stay null.
		serviceStoreQueryTypeRequestBean.paras = serviceStoreQueryTypeRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "153";
	}
	
	/**
	 * Static nested, so no filter instance is needed to build it; its empty Paras means this
	 * request adds no fields beyond BaseRequestBean's.
	 */
	public static class ServiceStoreQueryTypeRequestBean extends BaseRequestBean{
		public Paras paras;
		public class Paras{
			
		}
	}

}
