/*
 * Builds one request with method code 2 and entry page key "53", turns on isTransparence, and
 * returns the fixed code types 30001 for no network and 30002 for a failed request.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.GetPhoneListRequestBean;

/**
 * @Title: GetPhoneListRequestFilter.java
 * @Description: TODO(获取客服热线电话号码列表请求过滤层)
 **/
public class GetPhoneListRequestFilter extends BaseRequestFilterLayer {
	public GetPhoneListRequestBean getPhoneListRequestBean;

	public GetPhoneListRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		getPhoneListRequestBean = new GetPhoneListRequestBean();
		getPhoneListRequestBean.paras = getPhoneListRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "53";
		// Each of these three assignments writes a different field, so their order among
		// themselves does not matter.
		isTransparence = true;
	}

	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}

}
