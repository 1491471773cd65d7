/*
 * Models the checkout page: invoice types, a total count and amount, one receiver address, and
 * goods grouped by seller in itemGroupList, each group listing its ProductDetail entries in
 * cartItemList. Counts and amounts are strings and must be parsed before arithmetic.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车结算页面
 *         
 */

public class ShoppingCarSettleAccounts implements Serializable {
 /**
  * A fixed serial version keeps previously serialized instances readable after compatible field
  * changes, instead of relying on a computed one.
  */
 private  static final long serialVersionUID = 1L;
 public String respCode;
 public String message;
 /**
  * 发票信息
  */
 public String[] invoiceTypes;
 /**
  * 总量
  */
 public String totalNum;
 /**
  * 总金额
  */
 public String totalAmount;
 /**
  * 收货地址
  */
 public ReceiverInfo receiverInfo;
 /**
  * 分组后商品集合
  */
 public List<SettleDetail> itemGroupList;
 
 /**
  * The delivery address, with area ids and names held as string arrays.
  */
 public class ReceiverInfo implements Serializable {
  public String receiverName;  //收货人
  public String receiverPhone; //联系电话
  public String receiverAddress;
  public String[] areaIds;    
  public String[] areaNames;
 }
 
 /**
  * One cart line at checkout: SKU, goods, seller, warehouse, store, price, stock and collect
  * state, all as strings.
  */
 public class ProductDetail implements Serializable {
  public String goodsSkuId;
  public String cartId;
  public String quantity;
  public String applyCarModels;
  public String userId;
  public String selected;
  public String saleStatus;
  public String source;
  public String distributorId;
  public String stockNumber;
  public String stockStatus;
  public String goodsId;
  public String brandId;
  public String goodsName;
  public String goodsModel;
  public String distributorName;
  public String warehouseId;
  public String warehouseName;
  public String storeId;
  public String storeName;
  public String goodsSkuCode;
  public String goodsSkuImage;
  public String snapshot;
  public String skuGoodsName;
  public String specification;
  public String salePrice;
  public String itemId;
  public String goodsSkuStock;
  public String brandName;
  public String unit;
  public String expireTime;
  public String goodsCollectId;
  public String goodsCollectStatus;
  
 }
 
 /**
  * One checkout group: its seller, store, garage, factory and service station details, its items,
  * its own totals, and its deliveryType and comments fields.
  */
 public class SettleDetail implements Serializable{
  
  public String  distributorId;
  public String  distributorName;
  public List<ProductDetail> cartItemList;
  public String  storeId;
  public String  storeName;
  public String  source;//是经销商进货,工具箱精选，还是本站
  public String  storeStatusId;
  public String  storeStatusName;
  /**
   * Group totals, separate from totalAmount and totalNum on the outer class.
   */
  public String  gTotalAmount;
  public String  gTotalNum;
  public String  comments;
  public String  deliveryType;
  public String  garageId;
  public String  garageName;
  public String  factoryId;
  public String  factoryName;
  public String garageSrvStationId;
  public String garageSrvStationName;
  public String distributoStatus;
  public String distributorSrvStationId;
  public String distributorSrvStationName;
  public String distributorTelphone;
  public String brandId;
  public String brandName;
 }

}
