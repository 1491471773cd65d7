/*
 * Sets up a request filter whose bean holds an empty Paras for the caller to fill. It uses request
 * method 2 and entry page "47", and isTransparence is turned on. The code hooks are not
 * overridden.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.UpdateDialRequestBean;

//绑定手机原手机 的验证码
public class UpdateDialRequestFilter extends BaseRequestFilterLayer {
	public UpdateDialRequestBean updateDialRequestBean;

	public UpdateDialRequestFilter(BaseParentActivity context) {
		super(context);
		this.updateDialRequestBean = new UpdateDialRequestBean();
		this.updateDialRequestBean.paras = updateDialRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "47";
		// Assigned after super(context), so it replaces any base default for this flag.
		this.isTransparence = true;
	}
}
