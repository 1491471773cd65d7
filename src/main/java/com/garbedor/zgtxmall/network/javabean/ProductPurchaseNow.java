/*
 * Order confirmation for an immediate purchase: overall count and price, the receiver, the invoice
 * types on offer, and the goods grouped by store. Each group has its distributor, totals, open or
 * closed state and quality. It has the same shape as ProductChangeNum, with added distributor,
 * brand and source fields, but the nested types are separate classes and cannot be assigned
 * across.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 商城立即购买信息  立即购买
 * respCode 1成功   2失败
 */

public class ProductPurchaseNow implements java.io.Serializable {
    public String message;
    public String respCode;

    public PurchaseOrder cartBalanceInfo; // 确认订单信息

    public class PurchaseOrder implements java.io.Serializable {
        public String totalCount; // 商品数量
        public String totalPrice; // 商品金额
        public ReceiverInfo receiverInfo; // 收货人信息
        /**
         * Codes arrive as strings here, whereas InquiryOrderConfirm holds them as ints, so compare
         * them with the strings "0" to "3".
         */
        public String[] invoiceTypes; // 支持的发票类型列表（0-纸质普通发票，1-电子普通发票，2-增值税发票，3-不开发票）
        public List<CartDetailInfo> cartDetailsInfoList; //商品信息
    }

    public class CartDetailInfo implements java.io.Serializable {
        public String storeId;
        public String storeName;
        public String brandId;
        public String distributorId;
        public String distributorName;
        public String totalPrice; // 店铺下所选商品总金额
        public String totalCount; // 店铺下所选商品总数
        /**
         * The string "0" or "1", not a boolean.
         */
        public String closed; // 是否打烊 0正常营业1停业中
        public String quality; // 商品类型1:原厂2：拆车件3：副厂
        public List<PurchaseGood> cartGoodsDetailsInfoList; // 商品详情信息
    }

    public class PurchaseGood implements java.io.Serializable {
        public String goodsSkuId;
        public String goodsName; // 商品名
        public String skuGoodsName; // 商品描述
        public String goodsModel;
        public String goodsSkuImage; // 商品图片
        public String quantity; // 购买数量
        public String salePrice; // 实时SKU价格
        public String snapshot; // 快照价格
        public String stockNumber; // 当前SKU库存
        public String valid; // 商品是否有效（1表示有效，2表示无效）
        public String saleStatus; // 0在售(上架)，其他不在售（下架）
        public String goodsId; // 商品ID
        public String distributorId;
        public String source;
    }

    public class ReceiverInfo implements java.io.Serializable {
        public String receiverName;
        public String receiverPhone; // 手机号码
        public String[] areaIds; // 地区ID集合
        public String[] areaNames; // 地区名字集合
        public String receiverAddress; // 详细地址
    }
}
