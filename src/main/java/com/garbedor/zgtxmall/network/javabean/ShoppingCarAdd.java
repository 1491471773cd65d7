/*
 * Holds the add-to-cart result: a response code, a message and goodsTypeNum, the cart's goods type
 * count as a string.
 */
package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarAdd {/**
 * 2.3.5            加入购物车
     请求类型:POST
     参数:{"goodsSkuId","cartID","userID","quantity","source","goodsModel"}
        "goodsSkuId":对应接口2.3中的goodsSkuIds
        "goodsModel":对应接口2.3中的goodsModels
     返回值: {"respCode":"1","message":"成功","goodsTypeNum":"3"}
 * **/
public String respCode;
public String message;
public String goodsTypeNum;
}
