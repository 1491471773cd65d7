/*
 * Reply to an exchange: the points left afterwards, plus the gift's new stock count and next
 * exchange time.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 积分礼品兑换：不需要收货人之类的详细信息
 */

public class PointProductSubmit {
    public String respCode;
    public String message;
    public String availPoint; // 可用积分：用户剩余积分
    public PointGift gift; // 商品基本信息

    public class PointGift implements java.io.Serializable {
        public String remainNum; // 剩余数量
        public String nextExchangeTime; // 下一兑换时间
    }
}
