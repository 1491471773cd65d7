/*
 * Plain holder for a response code, message and an updateRange string.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 新增收货地区
 */
public class AddInquiryPlace {
    public String respCode;
    public String message;
    public String updateRange;
}
