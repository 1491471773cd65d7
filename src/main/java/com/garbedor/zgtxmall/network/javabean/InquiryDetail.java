package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
* @des 询价详情
*/
public class InquiryDetail {


    /**
     * respCode : 1
     * message : success
     */

    public String respCode;
    /**
     * Inquiry detail response; respCode is kept as a String, so compare it as text, for example
     * "1".
     */
    public String message;

    public MyInquiryDetail inquiry;

    /**
     * Non-static inner class; a JSON mapper must be able to build inner instances through the
     * outer object.
     */
    public class MyInquiryDetail {
        /**
         * inquiryId : 7
         * comment : 500字文字描述
         * goodsName : 2011款 1.6T 豪华舒适型
         * goodsNum : 1
         * typeName : [一汽-大众-捷达]
         * goodsId : 31b19224c89d49af86c3f52ea125d285
         * inquiryTime : 10-23 10:37
         * areas : [{"cityId":"1","cityName":"北京市","provinceId":"1"}]
         * status : sealed
         * endTime : 0
         * carInfo : 1、2012款 1.4T 2、2011款 1.6T
         * provinceName : 北京市
         */

        public String inquiryId;
        public String comment;
        public String goodsName;
        public String goodsNum;
        public String contact;
        public String contactPhone;
        public String typeName;
        public String goodsId;
        public String inquiryTime;
        public String status;
        /**
         * Declared as a primitive long, so an absent endTime reads as 0, matching the sample value
         * "endTime : 0".
         */
        public long endTime;
        public String carInfo;
        public String provinceName;
        public String distributorName;
        /**
         * These lists stay null when the response leaves them out, so check for null before
         * iterating.
         */
        public List<GoodVoice> voices;
        public List<GoodsPic> images;
        public List<PlaceEntity> areas;
        public List<PartsInfo> goodsList; // 询价配件
    }

    /**
     * One part asked for in the inquiry, as in InquiryList.PartsInfo.
     */
    public class PartsInfo {
        public String goodsName;
        public String goodsNum;
        public String comment;
        public String voiceFile;
        public String voiceTime;
        public List<GoodsPic> picUrls;
    }

    /**
     * The sample gives voiceTime as 5, yet it is held as a String, so parse it before doing
     * arithmetic.
     */
    public class GoodVoice {
        /**
         * voiceTime : 5
         */

        public String voiceTime;
        public String voicePath;
    }

    public class GoodsPic {
        public String sPicUrl;
        public String nPicUrl;
    }

    public class PlaceEntity {
        /**
         * cityId : 1
         * cityName : 北京市
         * provinceId : 1
         */

        public String cityId;
        public String cityName;
        public String provinceId;
    }
}
