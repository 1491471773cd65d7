/*
 * Reply to placing an order, with the counts of orders waiting to be paid and to be audited, as
 * strings.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 提交订单
 */

public class ProductPurchaseNowSubmitOrder {
    public String respCode;
    public String message;
    public CreateOrderResult createOrder;

    public class CreateOrderResult implements java.io.Serializable {
        public String toBePay; // 待支付
        public String toBeAudit; // 待审核
    }
}
