/*
 * Payment reply with the total to pay in yuan and the prepay code used as QR code data.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

/**
 * @Description: SPJC订单支付
 */

public class OrderPay implements Serializable {
    public int respCode;
    public String message;
    public String totalFee; // 总支付金额，单位元
    public String prePayCode; // 预支付码（二维码数据）
}
