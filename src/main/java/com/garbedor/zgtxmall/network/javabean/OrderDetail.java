/*
 * Full detail of one order: order and store identity, type and status codes, money and quantity
 * totals, several millisecond timers, receiver and payment data, the goods lines and the logistics
 * trace. Here respCode is an int, unlike most replies in this package, which use strings, so it
 * must be compared as a number.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: SPJC订单详情
 */

public class OrderDetail implements Serializable {
    public int respCode;
    public String message;
    public OrderDetails orderInfoDetailList;

    public class OrderDetails implements Serializable {
        public String orderId;
        public String orderNo;
        public String sourceId; // 源订单ID
        public String distributorId; // 门店ID
        public String distributorName;
        public String distributorTel;
        public String distributorMobile;
        public int orderType;
        /**
         * 1待审核 2待付款 3付款成功 4待发货 5已发货 6交易成功
         * 7交易关闭 8已取消 9交易超时 11订单驳回
         */
        public int orderStatus;
        public int freePostType; // 是否包邮 0不包邮、1包邮（全单10件以上、附属订单已满70元）
        public int isProlongTime; // 逾期时间 大于0表示逾期了
        /**
         * Total price as a string, unlike sumQuantity, which is an int; parse it before adding or
         * comparing.
         */
        public String sumUnitPrice;
        public int sumQuantity;
        public long expireTime; // 过期时间（毫秒数 这里小于0表示已经过期）
        public long placeOrderTime; // 下单时间 毫秒数
        public long remainingReceiptTime; // 剩余确认收货时间 毫秒数
        /**
         * Remaining time to pay, a long like the other millisecond timers in this class.
         */
        public long remainingPayTime;
        public String paymentType;
        public String receiverName; // 收货人
        public String receiverPhone;
        public String receiverAddress;
        public String comments;
        public String rejectReason;
        /**
         * Comma-joined ids; split on commas to get each one.
         */
        public String areaIds; //配件cityid以逗号拼接
        public String areaNames;//配件城市拼接
        public String consigneeId;
        public int deliveryType; //配送方式:1-第三方物流，2-自有物流)
        public List<Goods> goodsInfoList;
        public LogisticsDetail logisticsDetail;
    }

    public class Goods implements Serializable {
        public String goodsSkuCode;
        public String goodsSkuName;
        public String goodsModel;
        public String goodsAliases; // 配件别名
        public String unitPrice;
        public int quantity;
    }

    /**
     * Same fields as LogisticsDetails.LogisticsDetail but a separate class, so values cannot be
     * assigned between the two.
     */
    public class LogisticsDetail implements Serializable {
        public String companyName; // 物流公司
        public String trackingNo; // 物流单号
        public List<LogisticsTrace> logisticsTraces; // 物流跟踪信息列表
    }


    public class LogisticsTrace implements Serializable {
        public String traceContent; // 跟踪详情
        public String traceTime; // 跟踪时间
    }
}
