/*
 * Holds the request body for getting a product's QR code image address: the base request data plus
 * Paras naming the SKU and the distributor.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 获取二维码图片地址接口
 * 
 */
public class ShareProductToWeiXinRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShareProductToWeiXinRequestBean() {
		super();
	}

	public class Paras {
		public String goodsSkuId;
        public String distributorId;
		
	}

}
