/*
 * One page of orders with an overall order count held apart from the list. Each order carries its
 * ids, store name and contacts, type and status codes, price and quantity totals, expiry and
 * receipt timers and goods lines. respCode, the codes and quantities are ints, while prices stay
 * strings. Its Goods type repeats OrderDetail.Goods field for field but is a distinct class.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: SPJC订单列表（注意请求网络时要标识）
 */

public class OrderList implements Serializable {
    public int respCode;
    public String message;
    public int sumOrderCnt;
    public List<Orders> orderInfoList;

    public class Orders implements Serializable {
        public String orderNo;
        public String orderId;
        public String sourceId; // 门店订单ID
        public long placeOrderTime; // 下单时间 毫秒数
        public String sumUnitPrice;
        public int sumQuantity;
        public String distributorName;
        public String distributorTel;
        public String distributorMobile;
        public int orderType; //参考OrderDetail的orderdetail
        public int orderStatus; //注意 这边的状态不要再调试的时候改动了。会影响到POST状态修改
        public int freePostType; // 是否包邮 0不包邮、1包邮（全单10件以上、附属订单已满70元）
        public List<Goods> goodsInfoList;
        public long expireTime;
        public int isProlongTime;
        public long remainingReceiptTime; // 剩余确认收货时间
    }


    public class Goods implements Serializable {
        public String goodsSkuCode;
        public String goodsSkuName;
        public String goodsModel;
        public String goodsAliases; // 配件别名
        public String unitPrice;
        public int quantity;
    }
}
