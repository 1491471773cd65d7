/*
 * Sets up a request filter whose public requestBean starts with an empty Paras for callers to
 * fill. The constructor fixes request method 2 and entry page "163" on the inherited
 * makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ServiceStoreWeixinFollowerRequestBean;

/**
 * 服务站查看占 是否置关注微信
 * 
 * */
public class ServiceStoreWeixinFollowerRequestFilter extends BaseRequestFilterLayer{
	
	public ServiceStoreWeixinFollowerRequestBean requestBean;
	
	public ServiceStoreWeixinFollowerRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ServiceStoreWeixinFollowerRequestBean();
		// Paras is an inner class of the bean, so it can only be created through that bean
		// instance, which must exist first.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "163";
		
	}
	
	
}
