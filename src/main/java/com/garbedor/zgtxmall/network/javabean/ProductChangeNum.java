package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 修改购物车某货品数量时
 * respCode 1成功  2失败
 */

public class ProductChangeNum implements java.io.Serializable {
    /**
     * respCode is "1" for success and "2" for failure.
     */
    public String message;
    public String respCode;

    public PurchaseOrder cartBalanceInfo; // 购物车信息

    public class PurchaseOrder implements java.io.Serializable {
        public String totalCount; // 商品数量
        public String totalPrice; // 商品金额
        public ReceiverInfo receiverInfo; // 收货人信息
        /**
         * Here these are Strings, while InquiryOrderConfirm uses int[].
         */
        public String[] invoiceTypes; // 支持的发票类型列表
        public List<CartDetailInfo> cartDetailsInfoList; // 购物车信息
    }

    public class CartDetailInfo implements java.io.Serializable {
        public String storeId;
        public String storeName;
        public String totalPrice; // 店铺下所选商品总金额
        public String totalCount; // 店铺下所选商品总数
        /**
         * "0" means open and "1" means closed.
         */
        public String closed; // 是否打烊0正常营业 1停业中
        public String quality; // 商品类型 1:原厂 2：拆车件 3：副厂
        public List<PurchaseGood> cartGoodsDetailsInfoList; // 商品详情信息
    }

    public class PurchaseGood implements java.io.Serializable {
        public String goodsSkuId;
        public String goodsName; // 商品名
        public String skuGoodsName; // 商品描述
        public String goodsModel; // 商品型号
        public String goodsSkuImage; // 商品图片
        public String quantity; // 购买数量
        public String salePrice; // 实时SKU价格
        /**
         * The snapshot price can differ from salePrice, the live price; compare them to detect a
         * price change.
         */
        public String snapshot; // 快照价格
        public String stockNumber; // 当前SKU库存
        /**
         * "1" is valid and "2" is invalid.
         */
        public String valid; // 商品是否有效（1表示有效，2表示无效）
        /**
         * Only "0" means on sale.
         */
        public String saleStatus; // 0在售(上架)，其他不在售（下架）
        public String goodsId; // 商品ID
    }

    public class ReceiverInfo implements java.io.Serializable {
        public String receiverName;
        public String receiverPhone; // 手机号码
        public String[] areaIds; // 地区ID集合
        public String[] areaNames; // 地区名字集合
        public String receiverAddress; // 详细地址
    }
}
