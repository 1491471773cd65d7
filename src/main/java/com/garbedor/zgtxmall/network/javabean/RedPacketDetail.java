/*
 * Holds the detail of one order. orderCompositeBeanBizDto wraps one OrderInfo header in
 * orderBeanDto and a list of OrderProductInfo line items in orderItemBeanDtoList. Almost every
 * value is a String, including amounts, statuses, quantities and prices, so they must be parsed
 * before arithmetic.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.ArrayList;

public class RedPacketDetail {
	public String respCode;
	public String message;
	public RedPocketOrder orderCompositeBeanBizDto;

	public class RedPocketOrder {
		public OrderInfo orderBeanDto;
		/**
		 * Declared as ArrayList rather than List, so any value assigned here must be an ArrayList.
		 */
		public ArrayList<OrderProductInfo> orderItemBeanDtoList;
	}

	public class OrderInfo {
		public String id;
		public String orderNo;
		public String orderType;
		public String sourceId;
		public String isEvaluated;
		public String isActiveOrder;
		public String userId;
		public String ownerType;
		public String buyType;
		public String storeId;
		public String placeOrderType;
		public String deliveryType;
		public String payType;
		public String statusId;
		public String settlementStatus;
		public String totalAmount;
		public String freight;
		public String invoiceNeeded;
		public String approvePassTime;
		public String cancelTime;
		public String dealCompleteTime;
		public String payableTotalAmount;
		/**
		 * createTime is a long here, while updateTime and the other times are Strings, and
		 * OrderProductInfo.createTime is also a String, so time handling differs between the
		 * header and its items.
		 */
		public long createTime;
		public String updateUser;
		public String createUser;
		public String updateTime;
		public String placeOrderTime;
		public String freePostType;
		public String distributorId;
		public String distributorSrvStationId;
		public String distributorSrvStationName;
		public String garageId;
		public String garageSrvStationId;
		public String garageSrvStationName;
		public String garageName;
		public String distributorName;
	}

	public class OrderProductInfo {
		public String id;
		public String createTime;
		public String createUser;
		public String orderId;
		public String storeId;
		public String storeName;
		public String goodsSkuId;
		public String goodsId;
		public String goodsName;
		public String goodsModel;
		public String brandId;
		public String brandName;
		public String goodsSkuCode;
		public String goodsSkuName;
		public String specification;
		public String unit;
		public String unitPrice;
		public String quantity;
		public String totalAmount;
		public String applyCarModels;
		public String isEvaluated;
		public String dealUnitPrice;
		public String snapshot;
	}
}
