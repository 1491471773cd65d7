/*
 * Holds the result of changing a cart item's quantity: the updated and stock counts, the new
 * selected total price and the SKU id, all as strings.
 */
package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarChangeCount {/**
 * 2.3.8            购物车商品调整数量
     请求类型:POST
     参数:{"quantity","userID","goodsSkuId"}
     返回值: {"goodsUpdateNum":"","goodsStockNum":"","selectedTotalPrice":"","respCode":"1","message":"成功"}
 * **/
public String goodsSkuId;
public String goodsUpdateNum;
public String goodsStockNum;
public String selectedTotalPrice;
public String respCode;
public String message;
}
