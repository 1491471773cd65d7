/*
 * Creates a request bean with an empty Paras object, sets entry page name "25" and request method
 * 2, and clears two inherited layout flags.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SendVcodeToModPassRequestBean;

public class SendVcodeToModPassRequestFilter extends BaseRequestFilterLayer {

	public SendVcodeToModPassRequestBean requestBean;

	public SendVcodeToModPassRequestFilter(BaseParentActivity mContext) {
		super(mContext);
		requestBean = new SendVcodeToModPassRequestBean();
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "25";
		makeRequestParams.requestMethod = 2;
		// Of the filters here, only this one sets these two inherited flags to false; the others
		// keep whatever the base constructor set.
		isNeedNoNetLayout = false;
		isNeedRequestFailedLayout = false;
	}
}
