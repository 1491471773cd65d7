/*
 * Sets up the request carried by RedPacketOutQueryRequestBean with entryPageName "134" and
 * requestMethod 2. The base layer keeps its own error-code methods.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.RedPacketOutQueryRequestBean;

public class RedPacketOutQueryRequestFilter extends BaseRequestFilterLayer {
	public RedPacketOutQueryRequestBean redPacketOutQueryRequestBean = new RedPacketOutQueryRequestBean();

	public RedPacketOutQueryRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// Without this line paras would stay null, so writes to its fields would throw.
		this.redPacketOutQueryRequestBean.paras = this.redPacketOutQueryRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "134";
	}
}
