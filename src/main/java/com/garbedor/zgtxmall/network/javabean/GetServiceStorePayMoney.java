/*
 * Holds an integer response code, a message, the payable amount as a string and protocol text.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 支付协议
 */
public class GetServiceStorePayMoney {
    public String message;
    public int respCode;
    //应付金额
    public String payableMoney;
    //支付协议
    public String payProtocol;
}
