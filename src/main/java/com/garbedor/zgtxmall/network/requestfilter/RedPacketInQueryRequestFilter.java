/*
 * Sets up the request carried by RedPacketInQueryRequestBean with entryPageName "133" and
 * requestMethod 2. The constructor also gives the bean an empty Paras.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.RedPacketInQueryRequestBean;

public class RedPacketInQueryRequestFilter extends BaseRequestFilterLayer {

	public RedPacketInQueryRequestBean redPacketInQueryRequestBean = new RedPacketInQueryRequestBean();

	public RedPacketInQueryRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// Paras is an inner class, so it must be created through the bean.
		this.redPacketInQueryRequestBean.paras = this.redPacketInQueryRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "133";
	}
}
