/*
 * Picks between two entry page keys from a constructor argument. The bean, its Paras and method
 * code 2 are set the same way in every case, so one class yields two page keys.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountPasswordVerifyCodeRequestBean;

/**
 * @Title: CapitalAccountPasswordVerifyCodeRequestFilter.java
 * @Description: TODO(修改支付密码获取短信验证码)
 **/
public class CapitalAccountPasswordVerifyCodeRequestFilter extends BaseRequestFilterLayer {
	public CapitalAccountPasswordVerifyCodeRequestBean capitalAccountPasswordVerifyCodeRequestBean;

	public CapitalAccountPasswordVerifyCodeRequestFilter(BaseParentActivity baseParentActivity, int type) {
		super(baseParentActivity);
		capitalAccountPasswordVerifyCodeRequestBean = new CapitalAccountPasswordVerifyCodeRequestBean();
		capitalAccountPasswordVerifyCodeRequestBean.paras = capitalAccountPasswordVerifyCodeRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		// Only the exact value 0 selects "140"; every other int, such as 1 or -1, falls through to
		// "147".
		if (type == 0) {
			makeRequestParams.entryPageName = "140";
		} else {
			makeRequestParams.entryPageName = "147";
		}

	}
}
