package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.util.List;

/**
 * <p>
 * description:提交询价单
 * <p/>
 */
public class CreateInquiryRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    /**
     * Inner class, built with outer.new Paras(); voices and images start null.
     */
    public class Paras {
        /**
         * Each ID is paired with a name field; keep each pair matched.
         */
        public String masterBrandId; //主品牌ID
        public String masterBrandName;//主品牌名称
        /**
         * Goes with typeName.
         */
        public String typeId; //配件名称ID
        public String typeName;//配件名称
        public String contact;//联系人
        public String contactPhone; //联系电话
        /**
         * Set for inquiries aimed at one supplier.
         */
        public String distributorId;//供应商ID
        /**
         * Null sends no audio; entries are InquiryAudio.
         */
        public List<InquiryAudio> voices; //语音信息
        /**
         * Free text describing the inquiry.
         */
        public String comment; //询价描述
        //询价类别1.未知；2.无品牌询价；3.随机询价；4.语音询价；5.图片询价；6.定向询价；7.询价单关联服务商
        public int type;
        /**
         * Each entry holds a small and a large picture URL.
         */
        public List<ImageUrl> images; //添加图片
        /**
         * Pairs with provinceName.
         */
        public String provinceId; //省份ID
        /**
         * Pairs with cityName.
         */
        public String cityId; //市ID
        public String cityName;//市名称
        public String provinceName; //省份名称

    }

    /**
     * Static nested class, so it can be built without an outer bean.
     */
    public static class InquiryAudio {
        public String voicePath;//语音路径
        /**
         * A String, though it holds a whole number of seconds or similar.
         */
        public String voiceTime;//语音时长 int
    }

    /**
     * 询价图片地址
     */
    public static class ImageUrl {
        /**
         * 小图地址
         */
        public String sPicUrl;//询价 小图
        /**
         * 大图地址
         */
        public String nPicUrl;//询价 大图
    }

}
