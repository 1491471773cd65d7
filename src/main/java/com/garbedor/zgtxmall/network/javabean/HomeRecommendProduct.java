/*
 * Serializable holder for a response code, message and a list of recommendation categories.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeRecommendProduct implements Serializable {

    public String respCode;
    public String message;
    public List<HomeRecommend> categories;

    /**
     * A category is a static nested class holding a string id and name, a list of recommended
     * goods and a list of brands.
     */
    public static class HomeRecommend implements Serializable {

        //零配件分类自定义ID
        public String categoryId;
        //零配件分类名字
        public String categoryName;
        //推荐商品列表
        public ArrayList<RecommendGood> goodsList;
        /**
         * Brands listed for this category, each with a logo and a name.
         */
        public ArrayList<Brand> brands;
    }

    public class Brand implements Serializable{
        public String brandLogo;
        public String brandName;
    }

    /**
     * A good keeps every field as a string, including its price and red bag flag.
     */
    public class RecommendGood implements Serializable {
        //商品编号
        public String goodsSkuId;
        //商品名称
        public String goodsName;
        //商品型号
        public String goodsModel;
        //经销商编号
        public String distributorId;
        //商品图片
        public String imgUrl;
        //商品价格
        public String price;
        //参与红包活动
        public String isShowRedbag;
        
    }

}
