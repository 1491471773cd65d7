/*
 * Serializable order-confirmation data: inquiry id, totals, response code and message, invoice
 * type codes, receiver details, and a list of quotes, each from one store with its own goods list.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.List;

public class OrderAffirmEntity implements Serializable {
	
	public String inquiryId;
	public String totalPrice;
	public String totalNum;
	public String respCode;
	public String message;
	public int[] invoiceTypes;
	public ReceiverInfo receiverInfo;
	public List<InquiryOrder> quoteList;
	
	/**
	 * These inner classes are not static, so each one needs an enclosing OrderAffirmEntity to be
	 * created. Serializing one also writes that outer object.
	 */
	public class InquiryOrder implements Serializable{
		public String quoteId;
		public String storeId;
		public String totalPrice;
		public String totalNum;
		public String storeName;
		public List<InquiryOrderGood> goodsList;
	}
	
	public class ReceiverInfo implements Serializable{
		public String receiverAddress;
		public String receiverPhone;
		public String receiverName;
		public String[] areaIds;
		public String[] areaNames;
	}
	
	public class InquiryOrderGood implements Serializable{
		public String quoteDetailId;
		public String goodsName;
		public String goodsModel;
		public String goodsPrice;
		public String goodsNum;
		public String source;
	}
}
