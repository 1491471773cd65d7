/*
 * Prepares the login request and handles its success result. The constructor initializes a key in
 * ConfigUtil, selects requestEncryptMethod 1 and places that key in the bean's encKey. On success
 * it stores the returned tokenId. It also overrides the no-net and failed codes with 30001 and
 * 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.ConfigUtil;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.javabean.Login;
import com.garbedor.zgtxmall.network.requestbean.LoginRequestBean;

/**登陆请求 
 */
public class LoginRequestFilter extends BaseRequestFilterLayer{

	public LoginRequestFilter(BaseParentActivity activity) {
		super(activity);
		// This must run before ConfigUtil.aesSecretKey is read below, so encKey receives the key
		// it produces.
		ConfigUtil.initAESSecretkey();
		requestEncryptMethod = 1;
		requestBean.paras = requestBean.new Paras();
		requestBean.paras.encKey = ConfigUtil.aesSecretKey;
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "2";
	}
	public LoginRequestBean requestBean = new LoginRequestBean();
	
	@Override
	public void getResultSuccess(Object susscessData) {
		// The base layer is expected to pass a Login here. Any other type throws
		// ClassCastException, and null throws on the tokenId access.
		Login login = (Login)susscessData;
		//保存登录成功的tokenId
		saveTokenId(login.tokenId);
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
