/*
 * Sets up the station request used with login. The bean gets an empty Paras for the caller to
 * fill, with request method 2 and entry page "36". The two code hooks return fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.StationByLoginRequestBean;

//获取 服务站 登录
public class StationByLoginRequestFilter extends BaseRequestFilterLayer {
	public StationByLoginRequestBean stationByLoginRequestBean;

	public StationByLoginRequestFilter(BaseParentActivity context) {
		super(context);
		this.stationByLoginRequestBean = new StationByLoginRequestBean();
		this.stationByLoginRequestBean.paras = stationByLoginRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "36";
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
