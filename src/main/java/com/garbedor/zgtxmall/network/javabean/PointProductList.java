/*
 * Point-exchange gifts with the user's available points; each gift carries points needed, stock
 * left, limit flags, exchange times, the minutes between exchanges and how many were exchanged.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 积分换礼列表信息
 */

public class PointProductList {
    public String respCode;
    public String message;
    public String availPoint;
    public List<PointProduct> giftList; // 积分换礼列表信息

    public class PointProduct implements Serializable {
        public String giftId; // 商品ID
        public String giftName;
        public String imgUrl;
        public String requirePoint; // 所需积分:该商品对应所需兑换积分
        public String remainNum; // 剩余可换数量：商品剩余可换数量
        public String updownState;
        public String isLimit;
        public String lastExchangeTime; // 上一兑换时间
        public String nextExchangeTime; // 下一兑换时间
        /**
         * Interval in minutes kept as a string; parse it before any time arithmetic.
         */
        public String cycleMinute; //兑换间隔时间（分钟）
        public String exchangedNum; // 已经兑换数量
    }
}
