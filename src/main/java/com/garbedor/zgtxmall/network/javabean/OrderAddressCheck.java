/*
 * Address check reply carrying only a result code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 配件询价下单的验证收获地址
 */

public class OrderAddressCheck {
    public String respCode;
    public String message;
}
