package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarDeleteOne {/**
 * 2.3.11          删除单条购物车数据
     请求类型:POST
     参数:{"userID","goodsSkuId","goodsModel"}
     返回值: {"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
}
