/*
 * Request holder for choosing goods from inquiry quotes: Paras holds the inquiry and a list of
 * InquiryOrderBuy, one per quoting store and plan, each listing InquiryGoodBuy lines.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.util.List;

/**
 * <p>
 * description:询价订单选择商品（合并商家报价信息）
 * <p/>
 */
public class InquiryOrderConfirmRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    public class Paras {
        public String inquiryId;
        public List<InquiryOrderBuy> quoteList;
    }

    public class InquiryOrderBuy {
        public String storeId;//报价商家ID
        public String quoteId;//报价方案ID
        public List<InquiryGoodBuy> goodsList;
    }

    public class InquiryGoodBuy {
        public String quoteDetailId;//报价配件ID
        public String goodsSkuId;//商品ID
        /**
         * The quantity is a string such as "2", not an int.
         */
        public String goodsNum;//商品数量
    }
}
