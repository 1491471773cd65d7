/*
 * Points-exchange gift detail: the user's remaining points, the gift with its price, points
 * needed, stock and exchange timing, and the stored receiver address.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 积分换礼商品详情信息
 */

public class PointProductDetail {
    public String respCode;
    public String message;
    public String availPoint; // 可用积分：用户剩余积分
    public GiftDetail gift;  // 赠品信息
    public ReceiveInfo receiverInfo; // 收货信息

    public class GiftDetail {
        public String giftId; // 商品ID
        public String giftName;
        public String imgUrl;
        public String price; // 商品对应的金额
        public String requirePoint; // 所需积分:该商品对应所需兑换积分
        public String remainNum; // 剩余可换数量：商品剩余可换数量
        public String updownState;
        public String isLimit;
        /**
         * Compare it with the strings "0" and "1"; it is not a boolean.
         */
        public String canExchange; // 是否可兑换0=否/1=是
        public String lastExchangeTime; // 上一兑换时间
        public String nextExchangeTime; // 下一兑换时间
    }

    public class ReceiveInfo {
        public String receiverName;
        public String receiverPhone;
        public String[] areaIds;
        public String[] areaNames;
        public String receiverAddress;
    }
}
