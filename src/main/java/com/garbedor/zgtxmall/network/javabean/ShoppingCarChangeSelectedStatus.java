/*
 * Holds the cart after a selection change as a tree: cartInfo groups items per store in
 * cartDetailsInfoList, each group holds its goods, and invalid entries sit apart in
 * cartGoodsInvalidList. Every value, flags and amounts included, is a string, so callers must
 * parse it before use. The nested classes share names with those in ShoppingCarList but are
 * separate types.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCarChangeSelectedStatus {/**
 * 2.3.9            购物车切换选中状态
     请求类型:POST
     参数:{"storeId","goodsSkuId","distributorId","userID","selected","goodsModel"}
     返回值: {"respCode":"1",
            "message":"成功",
            "selectedTotalPrice":"","cartInfo":{"userId":"","cartDetailsInfoList":[{"selected":"","quality":"","storeId":"","storeName":"","closed":"","cartGoodsDetailsInfoList":[{"cartItemId":"","goodsModel":"","goodsName":"","goodsId":"","goodsSkuId":"","quantity":"","saleStatus":"","stockStatus":"","stockNumber":"","salePrice":"","selected":"","distributorId":""}]}],"totalCount":"","totalPrice":"","empty":"","cartId":"","cartGoodsInvalidList":[{"cartItemId":"","distributorId":"","saleStatus":"","goodsId":"","goodsSkuId":"","quantity":"","goodsName":"","goodsModel":"","stockStatus":"","stockNumber":"","salePrice":"","selected":""}],"allSelected":""}}
注释：参考购物车查询列表（2.3.5）
 * **/
public String respCode;
public String message;
public String selectedTotalPrice;
public ShoppingCarItem cartInfo;
/**
 * Whole-cart view: totals, the empty and allSelected flags, the cart id, the store groups and the
 * invalid entries.
 */
public class ShoppingCarItem implements Serializable{
	public String userId;
	public List<ShoppingCarDetail> cartDetailsInfoList;
	public String totalCount;
	public String totalPrice;
	public String empty;
	public String cartId;
	public List<CartGoodsInvalidList> cartGoodsInvalidList;
	public String allSelected;
}
/**
 * One store's group in the cart, with its selection and closed flags and its goods list.
 */
public class ShoppingCarDetail implements Serializable{
	public String selected;
	public String quality;
	public String storeId;
	public String storeName;
	public String closed;
	public List<ShoppingCarGood> cartGoodsDetailsInfoList;
}
public class ShoppingCarGood implements Serializable{
	public String cartItemId;
	public String goodsModel;
	public String goodsName;
	public String goodsId;
	public String goodsSkuId;
	public String quantity;
	public String saleStatus;
	public String stockStatus;
	public String stockNumber;
	public String salePrice;
	public String selected;
	public String distributorId;
}
/**
 * An invalid cart entry; its fields match ShoppingCarGood except that it has no goodsSkuId.
 */
public class CartGoodsInvalidList implements Serializable{
	public String cartItemId;
	public String distributorId;
	public String saleStatus;
	public String goodsId;
	public String quantity;
	public String goodsName;
	public String goodsModel;
	public String stockStatus;
	public String stockNumber;
	public String salePrice;
	public String selected;
}
}
