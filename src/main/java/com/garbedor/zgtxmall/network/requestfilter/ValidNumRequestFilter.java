/*
 * Request filter that sends the password-reset code. The constructor makes a fresh AES key, sets
 * RSA for this request and puts the key in paras.encKey so later steps can use it, and overrides
 * the two error code types.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.ConfigUtil;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ValidNumRequestBean;

/**
 * 找回密码时发送验证码。找回密码流程的第一个请求：和注册一样用 RSA 加密，并带上新生成的 AES 密钥
 * (encKey)，之后的提交验证码、提交密码请求用这个密钥加密。
 */
public class ValidNumRequestFilter extends BaseRequestFilterLayer {
	public ValidNumRequestBean validNumRequestBean = new ValidNumRequestBean();

	public ValidNumRequestFilter(BaseParentActivity activity) {
		super(activity);
		validNumRequestBean.paras = validNumRequestBean.new Paras();
		// Must run before encKey is read, or the request would carry the previous key.
		ConfigUtil.initAESSecretkey();
		requestEncryptMethod = RSA;
		validNumRequestBean.paras.encKey = ConfigUtil.aesSecretKey;
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "21";
		isTransparence = true;
	}

	/**
	 * The no-network and failed-request code types are overridden here.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}
}
