/*
 * Builds an order submission as a tree. Paras holds a list of ProductItem groups, each with its
 * own list of GoodItem lines, plus one receiver and an invoiceType. Every nested type is a
 * non-static inner class, so each instance has to be created through an enclosing bean, as in
 * bean.new GoodItem().
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * 提单
 */
public class ProductPurchaseNowSubmitOrderRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public List<ProductItem> items;
		public PurchaseReceiverInfo receiverInfo;
		public String invoiceType;
	}

	public class PurchaseReceiverInfo implements Serializable {
		/**
		 * 收货地址
		 */
		public String receiverAddress;

		/**
		 * 收货人电话
		 */
		public String receiverPhone;

		/**
		 * 地区ID列表
		 */
		public String[] areaIds;

		/**
		 * 地区名列表
		 */
		public String[] areaNames;

		/**
		 * 收货人
		 */
		public String receiverName;
	}

	public class ProductItem implements Serializable {
		public String shipType;
		public String memo;
		public String brandId;
		public String distributorId;
		public List<GoodItem> goodsItems;
	}

	public class GoodItem implements Serializable {
		/**
		 * distributorId appears on both the group and each line, and nothing in this class makes
		 * the two match.
		 */
		public String distributorId;
		public String quantity;
		public String source;
		public String goodsSkuId;
		public String storeId;
	}
}
