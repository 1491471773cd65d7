package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarClearInvalid {/**
 * 2.3.13          清除失效商品
     请求类型:POST
     参数:{"userID"}
     返回值: {"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
}
