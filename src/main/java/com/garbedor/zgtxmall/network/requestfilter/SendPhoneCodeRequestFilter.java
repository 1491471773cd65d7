/*
 * Creates a request bean with an empty Paras object, sets request method 2 and entry page name
 * "30", sets the inherited isTransparence flag, and overrides the no-network code.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SendPhoneCodeRequestBean;

public class SendPhoneCodeRequestFilter extends BaseRequestFilterLayer {

	public SendPhoneCodeRequestBean sendPhoneCodeRequestBean;

	public SendPhoneCodeRequestFilter(BaseParentActivity context) {
		super(context);
		sendPhoneCodeRequestBean = new SendPhoneCodeRequestBean();
		sendPhoneCodeRequestBean.paras = sendPhoneCodeRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "30";
		// Of the filters here, only this one and SendVaildeCodeNumRequestFilter set this inherited
		// flag to true.
		isTransparence = true;
	}

	/**
	 * Returns the fixed code 30001 instead of the inherited value whenever the base asks this
	 * filter for its no-network code.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}
}
