/*
 * Product detail for the buy-now page: names and aliases, price, type, stock and status, the store
 * and dealer data, brand and factory ids, and a list of images. Every field except the image list
 * is a string, including numeric ones such as price, sales counts and honesty, so each must be
 * parsed before numeric use.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 商城详情 详情 立即购买
 */
public class ProductDetail implements java.io.Serializable {
    public String respCode;
    public String message;
    public ProductDetails goodsDetail;

    public class ProductDetails implements java.io.Serializable {
        public String goodsAlias1; // 商品别名1
        public String goodsAlias2;
        public String goodsAlias3;
        public String goodsId;
        public String goodsSkuId;
        public String goodsName; // 商品名字
        public String goodsNames; // 商品描述名字
        public String isShowRedbag;
        public String isGoldDealer;
        public String factoryName;
        /**
         * Monthly sales as a string; parse it before sorting or comparing numerically.
         */
        public String salesNum; // 月销售量
        public String goodsDetailDesc;
        public String goodsOriginalCode;
        public String goodsStandard; // 商品标准
        public String isCollect;
        public String goodsBrandLogoUrl;
        public String shopName;
        public String vendorName;
        public String goodsStatus; // 商品状态
        public String goodsBrandName;
        public String goodsModel; // 商品型号
        public String registerAddr;
        public String approvalStatus;
        public String redBase;
        public String stockStatus;
        public String distributorId;
        public String factoryId;
        public String mainPicUrl;
        public String goodsPrice; // 商品价格，保留2位小数
        /**
         * A string code, so compare it with "1", "2" or "3" rather than with ints.
         */
        public String goodsType; // 商品类型，1-原厂，2-拆车件  3-副厂件
        public String goodsUnit;
        public String storeId;
        public String shopTotalSales; // 商店累计销量
        public String honesty;  //诚信值 返回的一般是字符串 可能是为0 作为小数处理
        public String goodsBrandId;
        public String goodsDealersNum;
        public String storeServiceLevel;
        public String shopGoodsTotalNum;
        public String isShowPrice;
        public String goodsStock;
        /**
         * Each entry's isMainPic marks the main picture; mainPicUrl above is a separate field.
         */
        public List<ProductUrl> goodsImgUrl;
    }

    public class ProductUrl implements java.io.Serializable {
        public String skuPicId;
        public String resolutionCode; // 分辨率
        public String isMainPic; //是否为主图：0-是，1-否
        public String picType; //图片类型：1-实物图，2-细节图，3-场景图，4-走势图
        public String picDescription;
        public String picFile;
        public String mainPicId;
    }
}
