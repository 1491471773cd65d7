/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 删除收货地址
 */
public class DeleteAddress {
    public String respCode;
    public String message;
}
