/*
 * Sets up a request filter with entry page "27" and request method 2. It turns off both inherited
 * layout flags and overrides only the no-network code hook, leaving the failed-request hook to the
 * base class.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.UpdatePasswordRequestBean;

public class UpdatePasswordPassRequestFilter extends BaseRequestFilterLayer {
	public UpdatePasswordRequestBean requestBean;

	public UpdatePasswordPassRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new UpdatePasswordRequestBean();
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "27";
		this.makeRequestParams.requestMethod = 2;
		// Both flags are set after super(context), so they replace any value the base constructor
		// set.
		this.isNeedNoNetLayout = false;
		this.isNeedRequestFailedLayout = false;
	}

	/**
	 * Returns the constant 30001; no matching override for getRequestFailedCodeType exists in this
	 * class.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

}
