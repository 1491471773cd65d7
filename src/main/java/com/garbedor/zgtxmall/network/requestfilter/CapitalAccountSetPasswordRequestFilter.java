/*
 * Builds one request whose entry page key depends on the global Constants.passwordType at
 * construction time. The bean, its Paras and method code 2 are set the same either way.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountSetPasswordRequestBean;

/**
 * @Title: CapitalAccountSetPasswordRequestFilter.java
 * @Description: TODO(设置支付密码)
 **/
public class CapitalAccountSetPasswordRequestFilter extends BaseRequestFilterLayer {
	public CapitalAccountSetPasswordRequestBean capitalAccountSetPasswordRequestBean;

	public CapitalAccountSetPasswordRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		capitalAccountSetPasswordRequestBean = new CapitalAccountSetPasswordRequestBean();
		capitalAccountSetPasswordRequestBean.paras = capitalAccountSetPasswordRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		// The check is case-sensitive and is read only once: "change" gives "151", while "Change",
		// "" or any other text gives "141". A null passwordType makes equals throw
		// NullPointerException, and changing passwordType later does not alter a filter that is
		// already built.
		if (Constants.passwordType.equals("change")) {
			makeRequestParams.entryPageName = "151";
		} else {
			makeRequestParams.entryPageName = "141";
		}
	}
}
