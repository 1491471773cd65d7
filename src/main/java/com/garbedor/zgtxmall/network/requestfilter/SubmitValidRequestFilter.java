/*
 * Sets up the verification-code submit request. The bean gets an empty Paras for the caller to
 * fill, with request method 2 and entry page "22", and isTransparence is turned on. Both code
 * hooks return fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SubmitValidRequestBean;

//提交验证码
public class SubmitValidRequestFilter extends BaseRequestFilterLayer {
	public SubmitValidRequestBean submitValidRequestBean;
	public SubmitValidRequestFilter(BaseParentActivity context) {
		super(context);
		this.submitValidRequestBean = new SubmitValidRequestBean();
		this.submitValidRequestBean.paras = submitValidRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "22";
		// Assigned after super(context), so it replaces any value the base constructor gave this
		// flag.
		this.isTransparence = true;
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
