/*
 * Request filter for the phone registration step that submits the code and password. It creates
 * empty paras and a transparent loading layout, and overrides the no-network and failed-request
 * code types; it sets no encryption method of its own.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.VerifyOVSaveRequestBean;

/**
 * 手机注册：提交验证码和密码。加密用注册第一步 (PhoneRegisterRequestFilter) 发出的 AES 密钥。
 */
public class VerifyOVSaveRequestFilter extends BaseRequestFilterLayer {
	public VerifyOVSaveRequestBean verifyOVSaveRequestBean = new VerifyOVSaveRequestBean();

	public VerifyOVSaveRequestFilter(BaseParentActivity activity) {
		super(activity);
		verifyOVSaveRequestBean.paras = verifyOVSaveRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "31";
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
