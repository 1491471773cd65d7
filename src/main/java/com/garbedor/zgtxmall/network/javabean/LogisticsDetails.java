/*
 * Shipment tracking reply: the delivery type, then the carrier, tracking number and a list of
 * timed trace entries.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 物流详情
 */

public class LogisticsDetails {
    public String respCode;
    public String message;
    /**
     * An int, so before it is set it reads as 0, which matches neither listed delivery type.
     */
    public int deliveryType; // 物流类型：1-第三方物流，2-自有物流
    public LogisticsDetail logisticsDetail; // 物流跟踪信息

    public class LogisticsDetail implements java.io.Serializable {
        public String companyName; // 物流公司
        public String trackingNo; // 物流单号
        public List<LogisticsTrace> logisticsTraces; // 物流跟踪信息列表
    }

    public class LogisticsTrace implements java.io.Serializable {
        public String traceContent; // 跟踪详情
        public String traceTime; // 跟踪时间
    }
}
