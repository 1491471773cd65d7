/*
 * Sets up the product-share request. The bean gets an empty Paras for the caller to fill, with
 * entry page "116" and request method 2. The two code hooks return fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShareProductToWeiXinRequestBean;

//商品分享到微信
public class ShareProductToWeiXinRequestFilter extends BaseRequestFilterLayer{
	public ShareProductToWeiXinRequestBean shareProductToWeiXintBean;
	
	public ShareProductToWeiXinRequestFilter(BaseParentActivity context) {
		super(context);
		this.shareProductToWeiXintBean = new ShareProductToWeiXinRequestBean();
		this.shareProductToWeiXintBean.paras = shareProductToWeiXintBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "116";
	}

	/**
	 * Both hooks return constants, 30001 here and 30002 below, whatever the base class would give.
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
