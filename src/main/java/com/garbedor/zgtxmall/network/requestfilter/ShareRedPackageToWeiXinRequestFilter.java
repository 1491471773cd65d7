/*
 * Sets up the red-packet share request using its own nested bean, whose only parameter is
 * adPositionId. The constructor sets entry page "150" and request method 2. The two code hooks
 * return the fixed codes 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

//红包分享到微信
public class ShareRedPackageToWeiXinRequestFilter extends BaseRequestFilterLayer{
	public RedPackageHtmlRequestBean shareRedPackageToWeiXintBean;
	
	public ShareRedPackageToWeiXinRequestFilter(BaseParentActivity context) {
		super(context);
		this.shareRedPackageToWeiXintBean = new RedPackageHtmlRequestBean();
		this.shareRedPackageToWeiXintBean.paras = shareRedPackageToWeiXintBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "150";
	}

	@Override
	public int getNoNetCodeType() {
		return 30001;
	}
	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}
	
	/**
	 * 远程请求分享
	 * */
	public static class RedPackageHtmlRequestBean extends BaseRequestBean{
		public Paras paras;
		public class Paras{
			public String adPositionId;
		}
	}

}
