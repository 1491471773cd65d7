/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 修改收货地址
 */
public class EditAddress {
    public String respCode;
    public String message;
}
