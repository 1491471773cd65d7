/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 确定收货
 */
public class ConfirmReceive {
    public String respCode;
    public String message;
}
