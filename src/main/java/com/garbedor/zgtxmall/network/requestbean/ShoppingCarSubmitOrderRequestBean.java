/*
 * Holds the request body for submitting an order from the cart. Paras holds a list of item groups,
 * an invoice type and the receiver's details. Each group, a SettleDetailOrder, carries
 * distributor, factory, brand, garage, store and service station details along with its own list
 * of ProductDetailOrder lines. All nested types are non-static inner classes, so each instance has
 * to be created through an existing outer bean, for example bean.new SettleDetailOrder().
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.io.Serializable;
import java.util.List;

/**
 *  # 购物车提交订单
 */
public class ShoppingCarSubmitOrderRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarSubmitOrderRequestBean() {
		super();
	}

	public class Paras {
        public List<SettleDetailOrder> itemGroupList;  //商品组(必填)
        /**
         * This is a primitive int, so it is 0 when never assigned, whereas every String and list
         * field here defaults to null.
         */
        public int invoiceType;
        public ReceiverInfoOrder receiverInfo; //收货信息(必填)

	}

    /**
     * Each group of this type is added to itemGroupList; the store fields and storeStatusId must
     * agree as their notes describe, because nothing in this class enforces it.
     */
    public class SettleDetailOrder implements Serializable{
        public String comments;
        public String distributorId;
        public String distributorName;
        public String deliveryType; //配件配送方式(1:自配送,2:定向委托)(必填)
        public String distributorTelphone; //配件电话
        public String distributoStatus; //配件状态
        public String factoryId; //工厂Id
        public String factoryName;
        public String brandId; //品牌Id
        public String brandName;
        public String garageId;//车商Id
        public String garageName;
        public String garageSrvStationId;//修理厂Id
        public String garageSrvStationName; //修理厂名称
        public String storeId;//门店Id(storeStatusId为1时非空)(必填)
        public String storeName;//	(storeStatusId为1时非空)(必填)
        public String storeStatusId;//门店状态(门店状态的Id为1时，storeId，storeName非空)(必填)
        public String storeStatusName;
        public String distributorSrvStationId; //配件经销商服务站Id
        public String distributorSrvStationName;
        public String source; //手机号
        /**
         * The lines for this group; each entry is an inner-class instance built from the outer
         * bean.
         */
        public List<ProductDetailOrder> cartItemList; //商品项
	}

    /**
     * Groups the receiver's name, phone and address, along with the area ids and area names held
     * as separate string arrays.
     */
    public class ReceiverInfoOrder implements Serializable{
        public String receiverName;
        public String receiverPhone;
        public String receiverAddress;
        public String[] areaIds;
        public String[] areaNames;
    }

    /**
     * A single cart line within a group; quantity and itemId are the fields marked as required,
     * and every value, including price and stock, is held as a string.
     */
    public class ProductDetailOrder implements Serializable{
        public String goodsCollectId;
        public String goodsId;
        public String goodsSkuId;
        public String goodsModel;
        public String goodsName;
        public String goodsSkuCode;
        public String goodsSkuImage;
        public String quantity; //商品数量(必填)
        public String itemId; //商品项Id(必选)
        public String unit;
        public String stockNumber;
        public String specification;
        public String expireTime;
        public String goodsSkuStock;
        public String selected;
        public String distributorId;
        public String brandId;
        public String distributorName;
        public String skuGoodsName;
        public String snapshot;
        public String saleStatus;
        public String warehouseId;
        public String brandName;
        public String stockStatus;
        public String salePrice;
        public String source;
        public String storeId;
        public String storeName;
        public String warehouseName;
        public String applyCarModels;
        public String userId;
        public String goodsCollectStatus;
    }

}
