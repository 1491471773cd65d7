package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 询价单列表
 */

public class InquiryList implements java.io.Serializable {
    /**
     * status : available 询价未分配
     * status : awaiting_offer 已分配待报价
     * status : offered 报价中
     * status : selected 中标
     * status : unselected 未中标
     * status : expired 超时无效
     * status : sealed 封单
     */
    public class Pic implements java.io.Serializable {
        /**
         * Serializable like its outer class; every nested type must stay Serializable for the
         * whole object to serialize.
         */
        public String sPicUrl;
        public String nPicUrl;
    }

    public class Voice implements java.io.Serializable {
        public String voiceTime;
        public String voicePath;
    }

    public class PlaceDetail implements java.io.Serializable {
        public String cityId;
        public String cityName;
        public String provinceId;
        public String provinceName;
    }

    /**
     * One inquiry row; status takes the values listed above, and canQuote and canDeal qualify it
     * further.
     */
    public class MyEnquiry implements java.io.Serializable {

        public String inquiryId;
        public String typeId; // 品牌car_style_id
        public String typeName; // 品牌名
        public String typeShortName; // 品牌简称
        public String masterBrandId; // 厂家Id
        public String masterBrandName; // 厂家名
        public String carInfo; // 车信息
        public String inquiryTime; // 询价时间
        public String status; // 状态
        public String canQuote; // 是否可报价 询价归属状态(awaiting_offer,existing_offer,canAgainOffer)
        // 当canDeal=YES，表示是报价的询价单，那么是否可以继续同意报价（canAgainOffer）
        public String canDeal; //是否可以交易
        /**
         * Per its own comment, an empty or absent value means no quote was made, so test for
         * emptiness rather than a fixed value.
         */
        public String isQuote; //空则没报过价，否则报过价
        public String quoteNum; //报价人数有无此变量
        public String checkNum; //查看报价数量
        public String contact;
        public String contactPhone;
        public String comment;
        public String ignoreNum; //忽略报价个数
        public String inquiryRange; //询价范围数量
        public String isOldData; //是不是老数据
        /**
         * A primitive long, so a missing value becomes 0 rather than null.
         */
        public long endTime; // 过期倒计时
        public String provinceId;
        public String provinceName;
        public String distributorId;
        public String distributorName;
        public String inquiryType;
        public String createTime;
        public List<Pic> images; // 图片
        public List<Voice> voices; // 语音
        public List<PlaceDetail> areas; // 区域
        /**
         * A primitive int, so a missing value reads as 0, which is neither 1 (car) nor 2 (part).
         */
        public int type; //询价类别 1车询价2配件询价
        public List<PartsInfo> goodsList; // 询价配件
    }

    /**
     * One part asked for in an inquiry; goodsNum is an integer string.
     */
    public class PartsInfo implements java.io.Serializable {
        public String goodsName;
        public String goodsNum;
        public String comment;
        public String voiceFile;
        public String voiceTime;
        public List<Pic> picUrls;
    }

    public String respCode;
    public String message;
    public List<MyEnquiry> inquiryList;
}
