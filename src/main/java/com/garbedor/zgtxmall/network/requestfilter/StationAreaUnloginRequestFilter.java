/*
 * Sets up the station info request used without login. The bean gets an empty Paras for the caller
 * to fill, with request method 2 and entry page "44". The two code hooks return fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.StationAreaUnloginRequestBean;

//获取 站点（门店）信息  未登录
public class StationAreaUnloginRequestFilter extends BaseRequestFilterLayer {
	public StationAreaUnloginRequestBean stationAreaRequestBean;

	public StationAreaUnloginRequestFilter(BaseParentActivity context) {
		super(context);
		this.stationAreaRequestBean = new StationAreaUnloginRequestBean();
		this.stationAreaRequestBean.paras = stationAreaRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "44";
	}

	/**
	 * Returns the constant 30001 whatever the base class gives; the hook below returns 30002.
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
