/*
 * Prepares the request carried by PushMessageQueryRequestBean with entryPageName "9" and
 * requestMethod 2. The bean's Paras is created up front, and the error codes come from the base
 * layer.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.PushMessageQueryRequestBean;

/**
 * 类说明:推送消息查询
 * 
 */
public class PushMessageQueryRequestFilter extends BaseRequestFilterLayer
{
	public PushMessageQueryRequestBean pushRequestBean = new PushMessageQueryRequestBean();

	public PushMessageQueryRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// Paras is an inner class, so it is built through the bean instance.
		this.pushRequestBean.paras = this.pushRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "9";
	}
}
