/*
 * Quotes received for one of the user's part inquiries. Each QuoteDetail is one dealer's quote
 * with its dealer data, total and quoted parts, and each QuotePartsInfo is one quoted part with
 * its price, status, stock kind and media. Besides the received fields, both carry extra state
 * kept through their accessors: whether a quote is expanded, and for each part whether it is
 * ticked and its current and earlier counts. canDeal sits at the top level and applies to the
 * whole list.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 配件询价我提交的询价单--->已报价 下的 报价单列表
 */

public class InquiryQuoteList implements java.io.Serializable {
    /**
     * respCode : 1
     * message : success
     * canDeal : YES
     */

    public String respCode;
    public String message;

    public String canDeal; // YES表示可以成交

    public List<QuoteDetail> quoteList;

    public class QuoteDetail implements java.io.Serializable {
        /**
         * dealerProvinceName : 北京
         * dealerId : 50
         * dealerCityName : 北京
         * honesty : 4.9
         * isGoldDealer : WRONG
         * storeServiceLevel : 1
         * quoteId : 24
         * kindNum : 1
         * storeId : 49
         * totalMoney : 1
         */

        public String dealerProvinceName;
        public String dealerTel; // 报价店电话
        public String dealerId;
        public String dealerCityName;
        public String dealerName; // 店名称
        public String honesty;
        public String isGoldDealer; // YES：金牌店；WRONG：非金牌店
        public String storeServiceLevel;
        public String dealerAddr;
        public String quoteId; // 报价单ID
        /**
         * kindNum is a primitive int and starts at 0 until set, while the string fields around it
         * start as null.
         */
        public int kindNum;
        public String storeId;
        public long quoteTime; // 报价单时间 ms
        public String totalMoney; // 报价单金额 元
        public List<QuotePartsInfo> quoteList;

        /**
         * Expanded flag, false until setExpend changes it, and not listed in the sample reply
         * above.
         */
        public boolean isExpend;
        public String isShowRedbag;

        public void setExpend(boolean isExpend) {
            this.isExpend = isExpend;
        }

        public boolean getIsExpend() {
            return isExpend;
        }
    }

    public class QuotePartsInfo implements java.io.Serializable {
        /**
         * oldGoodNum : 1
         * quoteDetailId : 29
         * goodsSkuId : 4
         * goodsPrice : 1
         * goodsNum : 1
         * isSelected : 0
         * quoteStatus : QUOTE_FINISH
         * inventory : 原厂
         * source : 1
         */

        //添加的额外属性
        public int isSelected;//是否勾选  0：否；1：是
        public String goodsNum;//配件数

        /**
         * Both oldGoodNum and goodsNum are strings, so parse them before comparing counts.
         */
        public String oldGoodNum;
        public String quoteDetailId;
        public String goodsSkuId;
        public String goodsName;
        public String goodsModel;
        public String goodsPrice;
        public String goodStatus;
        public String orderStatus;
        public String quoteStatus; // QUOTE_FINISH:报价成功，可以下单购买;QUOTE_OUT_OF_STOCK:无货;QUOTE_CAN_NOT_CONTACT:无法联系门店
        public String inventory; //库存（原厂、兼容、二手、翻新）
        public String quality; // 质量详述
        public String source; // 货源 //0:未知 1：JC平台 2：4S店 3：配件店 4：外资拆车件 5：中资拆车件 6：开票货源 7：非开票货源
        public List<Voice> voices;
        public List<Pic> images;

        /**
         * Named setSelect rather than setIsSelected, to pair with getIsSelected; it stores the
         * value as given without checking it is 0 or 1.
         */
        public void setSelect(int isSelected) {
            this.isSelected = isSelected;
        }

        public int getIsSelected() {
            return isSelected;
        }

        /**
         * Stores the count string as given; no parsing or range check happens here or in
         * setOldGoodNum.
         */
        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setOldGoodNum(String oldGoodNum) {
            this.oldGoodNum = oldGoodNum;
        }

        public String getOldGoodNum() {
            return oldGoodNum;
        }
    }

    /**
     * Pic and Voice repeat the shapes of the nested types in InquiryList but are distinct classes,
     * so values cannot be assigned across them.
     */
    public class Pic implements java.io.Serializable {
        public String sPicUrl;
        public String nPicUrl;
    }

    public class Voice implements java.io.Serializable {
        /**
         * voiceTime : 2
         */

        public String voicePath;
        public String voiceTime;
    }
}
