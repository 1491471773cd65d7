/*
 * Request holder for submitting an inquiry order: Paras nests quote groups, each with its goods
 * lines and a delivery type, and one ReceiverInfo for the whole order.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.util.List;

/**
 * <p>
 * description:订单提交
 * <p/>
 */
public class InquiryOrderSubmitRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    public class Paras {

        public String inquiryId;
        /**
         * An int that stays 0 unless set, and 0 is neither of the two documented invoice kinds.
         */
        public int invoiceType;//1普通发票2增值发票
        public List<InquiryOrderInfo> quoteList;
        public ReceiverInfo receiverInfo;

    }

    public class InquiryOrderInfo {
        public String storeId;//报价商家ID
        public String quoteId;//报价方案ID
        public List<InquiryOrderGood> goodsList;
        /**
         * Delivery type is set per quote group, so goods from different stores can ship
         * differently.
         */
        public String deliveryType;
    }

    public class InquiryOrderGood {

        public String quoteDetailId;//报价配件ID
        public String goodsNum; //商品数量
        public String goodsSkuId; //商品ID

    }

    public class ReceiverInfo {

        public String receiverName;//收货人姓名
        public String receiverPhone;//收货人电话
        public String receiverAddress;
        /**
         * Area names and IDs go as arrays here, while ChangeReceiverAddressRequestBean sends them
         * as single strings.
         */
        public String[] areaNames;//（省、市、县）
        public String[] areaIds;//（省、市、县）

    }
}
