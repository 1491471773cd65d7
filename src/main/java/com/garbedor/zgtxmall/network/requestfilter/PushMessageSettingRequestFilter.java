/*
 * Prepares the request carried by PushMessageSettingRequestBean with entryPageName "10" and
 * requestMethod 2. No error-code overrides are added, so the base layer's versions apply.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.PushMessageSettingRequestBean;

/**
 * 类说明:推送消息设置
 * 
 */
public class PushMessageSettingRequestFilter extends BaseRequestFilterLayer
{
	public PushMessageSettingRequestBean pushSettingRequestBean = new PushMessageSettingRequestBean();

	public PushMessageSettingRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// Without this line paras would stay null, so setting any of its fields would throw.
		this.pushSettingRequestBean.paras = this.pushSettingRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "10";
	}
}
