/*
 * Holds the cart type count response: a response code, a message and goodsTypeNum as a string.
 */
package com.garbedor.zgtxmall.network.javabean;

public class ShoppingCarGetTypeNum {/**
 * 2.3.23         购物车商品类型数量(含收藏数量)
     请求类型:POST
     参数:{"source":"","userID"}
     返回值: {"respCode":"1","message":"成功","goodsTypeNum":""}
注:source 三种情况：normal为普通（冰点网传normal和ice，其他都是normal），pcInstall为PC追加，mobInstall为移动追加
 * **/
public String respCode;
public String message;
public String goodsTypeNum;
}
