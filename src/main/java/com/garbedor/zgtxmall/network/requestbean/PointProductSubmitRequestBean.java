/*
 * Request bean for redeeming a gift, carrying giftId and exchangeNum plus the receiver's areas,
 * address, name and phone.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class PointProductSubmitRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String giftId;
		public String exchangeNum;
		public String[] areaIds;
		public String[] areaNames;
		public String receiverAddress;
		public String receiverName;
		public String receiverPhone;
	}
}
