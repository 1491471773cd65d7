/*
 * Reply to submitting an inquiry order, with two comma-separated id strings and counts of orders
 * waiting for payment and for audit.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 配件询价提交订单
 */

public class InquiryOrderSubmit implements java.io.Serializable {
    public String respCode;
    public String message;
    public String goodsNum; // 订单ID集合（逗号分隔）
    public String goodsSkuId; // 关联订单号集合（逗号分隔）
    public OrderCount statusCount; // 订单状态数量

    public class OrderCount implements java.io.Serializable {
        public String toBePaid; // 待付款数量
        public String pendingAudit; //待审核数量
    }
}
