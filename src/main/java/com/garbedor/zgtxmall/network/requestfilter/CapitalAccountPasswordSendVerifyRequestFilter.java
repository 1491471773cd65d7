/*
 * Configures one request under entry page key "139" with method code 2; the request bean and its
 * Paras are created in the constructor, and nothing inside them is set here.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountPasswordSendVerifyRequestBean;

/**
 * @Title: CapitalAccountPasswordSendVerifyRequestFilter.java
 * @Description: TODO(支付密码获取短信验证码)
 **/
public class CapitalAccountPasswordSendVerifyRequestFilter extends BaseRequestFilterLayer {
	public CapitalAccountPasswordSendVerifyRequestBean capitalAccountPasswordSendVerifyRequestBean;

	public CapitalAccountPasswordSendVerifyRequestFilter(BaseParentActivity baseParentActivity) {
		// super runs first so that the inherited makeRequestParams exists before the two
		// assignments below; this class never creates it.
		super(baseParentActivity);
		capitalAccountPasswordSendVerifyRequestBean = new CapitalAccountPasswordSendVerifyRequestBean();
		capitalAccountPasswordSendVerifyRequestBean.paras = capitalAccountPasswordSendVerifyRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "139";
	}
}
