/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 修改默认地址
 */
public class ChangeReceiverAddress {
    public String respCode;
    public String message;
}
