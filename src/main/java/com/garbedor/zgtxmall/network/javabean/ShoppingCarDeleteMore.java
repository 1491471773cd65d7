package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarDeleteMore {/**
 * 2.3.10          删除多条购物车数据
     请求类型:POST
     参数:{"userID","goodsSkuId","goodsModel"}
        "goodsSkuId","goodsModel"参数:以","分割
     返回值: {"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
}
