package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarClearAll {/**
 * 2.3.12          清空购物车
     请求类型:POST
     参数:{"userID"}
     返回值: {"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
}
