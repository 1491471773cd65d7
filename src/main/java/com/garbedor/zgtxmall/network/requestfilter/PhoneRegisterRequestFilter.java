/*
 * Builds the phone registration request: the constructor gives the bean a Paras, puts the AES key
 * from ConfigUtil into it, and sets the encryption, transport and page fields the base layer
 * reads. The overrides give the base layer fixed error codes.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.ConfigUtil;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.PhoneRegisterRequestBean;

/**
 *
 * 类说明:注册
 */
public class PhoneRegisterRequestFilter extends BaseRequestFilterLayer
{
	public PhoneRegisterRequestBean phoneRegisterRequestBean = new PhoneRegisterRequestBean();

	public PhoneRegisterRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		this.phoneRegisterRequestBean.paras = this.phoneRegisterRequestBean.new Paras();
		// This runs before encKey is copied below, so the bean gets whatever key this call leaves
		// in ConfigUtil.aesSecretKey.
		ConfigUtil.initAESSecretkey();
		// The value is inherited from the base layer; only this request in the group sets it, to
		// 1.
		requestEncryptMethod = 1;
		phoneRegisterRequestBean.paras.encKey = ConfigUtil.aesSecretKey;
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "29";
		isTransparence = true;
	}

	@Override
	public int getNoNetCodeType()
	{
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType()
	{
		return 30002;
	}
}
