/*
 * Sets up a request filter with entryPageName "26" and requestMethod 2. It gives the bean an empty
 * Paras for the caller to fill and clears the base no-net and request-failed layout flags.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InputCodeToModPassRequestBean;

/**
 * 输入验证码修改密码
 */
public class InputCodeToModPassPassRequestFilter extends BaseRequestFilterLayer{

	public InputCodeToModPassPassRequestFilter(
			BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// The requestBean field initializer has already run after super(), even though the field
		// is declared after this constructor.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "26";
		makeRequestParams.requestMethod = 2;
		isNeedNoNetLayout = false;
		isNeedRequestFailedLayout =false;
	}
	public InputCodeToModPassRequestBean requestBean = new InputCodeToModPassRequestBean();
}
