/*
 * Request holder for confirming receipt of an order, which it names by both order ID and order
 * number, as the cancel request does.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:确认收货
 * <p/>
 */
public class ConfirmReceiveRequestBean extends BaseRequestBean {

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

    }

}
