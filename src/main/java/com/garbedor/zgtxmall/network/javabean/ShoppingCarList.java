/*
 * Models the cart list response: cartInfo holds totals, selection figures, store groups in
 * cartDetailsInfoList with their goods, and invalid entries. The nested classes are inner, not
 * static, so each instance needs an enclosing ShoppingCarList; the three get methods build fresh
 * empty ones for callers. No state is shared between calls.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表
 */
/**
 * 2.4 购物车
 * **/
public class ShoppingCarList implements Serializable{
	public String respCode;
	public String message;
	
	public String selectedTotalPrice;
	
	public ShoppingCarItem cartInfo;
	public class ShoppingCarItem implements Serializable{
		public String userId;
		public List<ShoppingCarDetail> cartDetailsInfoList;
		public String totalCount;
		public String totalPrice;
		public String empty;
		public String cartId;
		public List<CartGoodsInvalidList> cartGoodsInvalidList;
		public String allSelected;
		public String selected;
		public String selectedQtyCount;
		public String selectedTotalAmount;
	}
	
	/**
	 * Returns a new empty detail bound to this list; it is not added to cartInfo.
	 */
	public ShoppingCarDetail getShoppingCarDetail(){
		return new ShoppingCarDetail();
	}
	/**
	 * Returns a new empty list on every call, not any detail's existing goods list.
	 */
	public List<ShoppingCarGood> getCartGoodsDetailsInfoList(){
		return new ArrayList<ShoppingCarGood>();
	}
	
	public ShoppingCarGood getShoppingCarGood(){
		return new ShoppingCarGood();
	}
	
	public class ShoppingCarDetail implements Serializable{
		public String selected;
		public String quality;
		public String storeId;
		public String storeName;
		public String closed;
		public List<ShoppingCarGood> cartGoodsDetailsInfoList;
		public String distributorId;
		public String distributorName;
		public String isGoldDealer;
		public String redBase;
		/**
		 * A plain int and boolean, so a new detail starts at zero and false until code sets them.
		 */
		public int beSelectedChildCount;
		public boolean isNotShow = false;
	}
	
	public class ShoppingCarGood implements Serializable{
		public String cartItemId;
		public String goodsSkuId;
		public String goodsModel;
		public String goodsName;
		public String goodsId;
		public String quantity;
		public String saleStatus;
		public String stockStatus;
		public String stockNumber;
		public String salePrice;
		public String selected;
		public String distributorId;
	}
	
	
	/**
	 * Keeps the same fields as ShoppingCarGood but is a separate type, so one cannot stand in for
	 * the other.
	 */
	public class CartGoodsInvalidList implements Serializable{
		public String cartItemId;
		public String distributorId;
		public String saleStatus;
		public String goodsId;
		public String goodsSkuId;
		public String goodsModel;
		public String quantity;
		public String goodsName;
		public String stockStatus;
		public String stockNumber;
		public String salePrice;
		public String selected;
	}
	
}
