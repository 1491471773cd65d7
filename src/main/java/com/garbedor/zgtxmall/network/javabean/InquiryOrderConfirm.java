/*
 * Data for the confirm page of an order placed from a parts inquiry: the quotes grouped by store
 * with their goods, a grand total, the receiver and the invoice types on offer. Amounts and counts
 * are strings and must be parsed before any arithmetic.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 配件询价下单的配件订单确认页面
 */

public class InquiryOrderConfirm implements java.io.Serializable {
    public String respCode;
    public String message;

    public String inquiryId;
    public List<InquiryOrder> quoteList; // 购物车信息
    public String totalPrice; // 店铺下所选商品总金额
    public ReceiverInfo receiverInfo; // 收货人信息
    /**
     * Invoice type codes held as plain ints, unlike the string codes other order replies in this
     * package use; this class does not define their meaning.
     */
    public int[] invoiceTypes; // 支持的发票类型列表

    public class InquiryOrder implements java.io.Serializable {
        public String quoteId;
        public String storeId;
        public String storeName;
        public List<InquiryOrderGood> goodsList;
        public String totalNum;
        public String totalPrice;
    }

    public class InquiryOrderGood implements java.io.Serializable {
        public String quoteDetailId;
        public String goodsSkuId;
        public String goodsName;
        public String goodsModel;
        public String goodsPrice;
        public String goodsNum;
        public String source; // 货源ID，多个逗号分隔
    }

    public class ReceiverInfo implements java.io.Serializable {
        public String receiverName;
        public String receiverPhone; // 手机号码
        public String[] areaIds; // 地区ID集合
        public String[] areaNames; // 地区名字集合
        public String receiverAddress; // 详细地址
    }
}
