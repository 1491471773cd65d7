/*
 * Holds the request filter and its own nested bean for sending a code and phone number. The
 * constructor sets entryPageName "143" and requestMethod 2, and clears both layout flags inherited
 * from the base layer.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

/**
 * 输入验证码去绑定银行卡
 */
public class InputCodeToBindBankCardRequestFilter extends BaseRequestFilterLayer{

	public InputCodeToBindBankCardRequestFilter(
			BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// requestBean is declared below, but Java runs field initializers as soon as super()
		// returns, so it is already set here.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "143";
		makeRequestParams.requestMethod = 2;
		isNeedNoNetLayout = false;
		isNeedRequestFailedLayout =false;
	}
	public InputCodeToBindBankCardRequestBean requestBean = new InputCodeToBindBankCardRequestBean();
	/**
	 * Defined inside this filter rather than in the requestbean package. Paras is an inner class,
	 * so it needs an instance of this bean to be created.
	 */
	public static class InputCodeToBindBankCardRequestBean extends BaseRequestBean{
		public Paras paras;
        public class Paras{
        	public String code;
			public String phone;//用户手机号码
        }
	}
}
