/*
 * Creates a request bean with an empty Paras object, sets request method 2 and entry page name
 * "24", sets the inherited isTransparence flag, and overrides the no-network code.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SendVaildeCodeRequestBean;

public class SendVaildeCodeNumRequestFilter extends BaseRequestFilterLayer {

	public SendVaildeCodeRequestBean sendVaildeCodeRequestBean;

	public SendVaildeCodeNumRequestFilter(BaseParentActivity context) {
		super(context);
		sendVaildeCodeRequestBean = new SendVaildeCodeRequestBean();
		sendVaildeCodeRequestBean.paras = sendVaildeCodeRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "24";
		// Set after super(context), so it replaces whatever value the base constructor gave this
		// flag.
		isTransparence = true;
	}

	/**
	 * Returns the fixed code 30001 in place of the inherited value, the same as
	 * SendPhoneCodeRequestFilter.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}
}
