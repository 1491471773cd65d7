/*
 * Request holder for cancelling an order, which names the order by both its ID and its number and
 * carries the reason.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:取消订单
 * <p/>
 */
public class CancelOrderRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        /**
         * 订单ID
         */
        public String orderId;

        /**
         * 订单号
         */
        public String orderNo;

        /**
         * 取消原因
         */
        public String cancelReason;

    }

}
