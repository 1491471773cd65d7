/*
 * Sets up the service-station edit request. It fills a CreateServiceStoreRequestBean, so it
 * carries that bean's Paras fields, but under entry page "160" with request method 2.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CreateServiceStoreRequestBean;

/**
 * 编辑服务站
 * 
 * */

public class UpadateServiceStoreByTypeRequestFilter extends BaseRequestFilterLayer{
	
	public CreateServiceStoreRequestBean createServiceStoreRequestBean;
	
	public UpadateServiceStoreByTypeRequestFilter(BaseParentActivity context) {
		super(context);
		this.createServiceStoreRequestBean = new CreateServiceStoreRequestBean();
		// Paras is inner to the bean, so the bean must be built first.
		this.createServiceStoreRequestBean.paras = createServiceStoreRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "160";
	}

}
