/*
 * Request holder for shipping details, naming the order only by its order number, not its ID.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:物流信息
 * <p/>
 */
public class LogisticsDetailRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        /**
         * 订单号
         */
        public String orderNo;

    }

}
