package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:收藏和取消收藏接口
 * <p/>
 */
public class CollectionAndCancelCollectionRequestBean extends BaseRequestBean{
    //入参
    public Paras paras;

    /**
     * Every field is a String, so codes are sent as text, e.g. "1".
     */
    public class Paras {
        /**
         * Only "1" and "0" are listed as meanings.
         */
        public String actionType;//行为类型，1收藏，0取消收藏
        /**
         * Codes 1 to 3 are listed; other values carry no meaning given here.
         */
        public String goodsType;//商品类型，2-实惠装，1-散装，3-拼团商品
        /**
         * Identifies the goods together with goodsType.
         */
        public String goodsSkuId;//商品sku ID
        /**
         * Sent alongside the ID, so keep it matched to goodsSkuId.
         */
        public String goodsName;//商品名
    }


}
