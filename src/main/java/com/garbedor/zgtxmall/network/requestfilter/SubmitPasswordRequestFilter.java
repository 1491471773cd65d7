/*
 * Sets up the password-change submit request. The bean gets an empty Paras for the caller to fill,
 * with request method 2 and entry page "23", and isTransparence is turned on. Both code hooks
 * return fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SubmitPasswordRequestBean;

//提交修改密码
public class SubmitPasswordRequestFilter extends BaseRequestFilterLayer {
	public SubmitPasswordRequestBean submitPasswordRequestBean;
	public SubmitPasswordRequestFilter(BaseParentActivity context) {
		super(context);
		this.submitPasswordRequestBean = new SubmitPasswordRequestBean();
		this.submitPasswordRequestBean.paras = submitPasswordRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "23";
		// Assigned after super(context), so it replaces any value the base constructor gave this
		// flag.
		this.isTransparence = true;
	}
	/**
	 * Returns 30001 here and 30002 below, in place of the base results.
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
