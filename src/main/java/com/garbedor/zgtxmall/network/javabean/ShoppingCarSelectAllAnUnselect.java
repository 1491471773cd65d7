/*
 * Holds the result of selecting or clearing every cart item: a response code, a message and the
 * new selected total price.
 */
package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarSelectAllAnUnselect {/**
 * 2.3.25        购物车全选不选中
     请求类型:POST
     参数:{"userID","selected"}
     返回值: {"respCode":"1","message":"成功","selectedTotalPrice":""}
 * **/
public String respCode;
public String message;
public String selectedTotalPrice;
}
