/*
 * Creates a request bean with an empty Paras object, then sets request method 2 and entry page
 * name "136" on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SendPhoneCodeRequestBeanForBindCard;

public class SendPhoneCodeRequestFilterForBindCard extends BaseRequestFilterLayer {
	/**
	 * The field name matches the one in SendPhoneCodeRequestFilter, but its type is
	 * SendPhoneCodeRequestBeanForBindCard.
	 */
	public SendPhoneCodeRequestBeanForBindCard sendPhoneCodeRequestBean;
	public SendPhoneCodeRequestFilterForBindCard(BaseParentActivity context) {
		super(context);
		sendPhoneCodeRequestBean = new SendPhoneCodeRequestBeanForBindCard();
		// Paras is an inner class, so it needs this bean as its enclosing instance.
		sendPhoneCodeRequestBean.paras = sendPhoneCodeRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "136";
	}
}
