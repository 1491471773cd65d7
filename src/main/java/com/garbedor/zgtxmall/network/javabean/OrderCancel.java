/*
 * Order cancel reply carrying only a result code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: SPJC服务器上的取消订单
 */

public class OrderCancel {
    public String respCode;
    public String message;
}
