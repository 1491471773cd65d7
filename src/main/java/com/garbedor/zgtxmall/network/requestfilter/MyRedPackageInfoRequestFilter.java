/*
 * Configures a request filter whose public bean receives a new Paras. The constructor then sets
 * requestMethod 2 and entryPageName "130" on the base layer's makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.MyRedPackageRequestBean;

public class MyRedPackageInfoRequestFilter extends BaseRequestFilterLayer{

	public MyRedPackageRequestBean myRedPackageRequestBean = new MyRedPackageRequestBean();
	public MyRedPackageInfoRequestFilter(BaseParentActivity activity) {
		super(activity);
		myRedPackageRequestBean.paras = myRedPackageRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "130";
	}
}
