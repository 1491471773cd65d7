package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺主页信息
 */

public class StoreResponseEntity implements Serializable {
	public String respCode;
	public String message;
	/**
	 * 店铺
	 */
	public StoreEnquiry store;

	/**
	 * Inner Serializable; serializing it also writes the enclosing StoreResponseEntity.
	 */
	public class StoreEnquiry implements Serializable {
		/**
		 * 店铺 编号
		 */
		public String storeId;
		/**
		 * 店铺名称
		 */
		public String storeName;
		/**
		 * 关注人数（收藏的人数）
		 */
		public long collectedNum;
		/**
		 * 店铺 主营商品（格式：品牌+商品名称+规格型号，例如：邓禄普（Dunlop）195/65R15 91V）
		 */
		public List<StoreGoodInfo> goodsList;

		/**
		 * 在售商品种类 数量
		 */
		public String totalGoodsVariety;
		/**
		 * 店铺商品 总销量
		 */
		public String saleNum;

		/**
		 * 当前用户是否关注(已收藏（1）,未收藏(0)
		 */
		public String isCollected;
		/**
		 * 诚信 信用分
		 */
		public String honesty;
		/**
		 * 店长头像
		 */
		public String imgUrl;
		/**
		 * 店铺 等级
		 */
		public String storeLevel;
		/**
		 * 联系人
		 */
		public String linkMan;
		/**
		 * 手机号
		 */
		public String mobilePhone;
		/**
		 * QQ
		 */
		public String qq;
		/**
		 * 店铺 地址
		 */
		public String storeAddress;

		/**
		 * 经营资质（营业执照）
		 */
		public String businessLicencePic;

		/**
		 * 特殊资质（经销商授权书）
		 */
		public List<String> otherQualifications;
		/**
		 * 经销商编号
		 */
		public String distributorId;
		/**
		 * 经销商编号ID
		 */
		public String distributorNum;
		/**
		 * 店铺描述
		 */
		public String storeDesc;

		/**
		 * 店铺 类型()1:服务站 2:体系内经销商
		 */
		public String storeType;

		/**
		 * No sample value shown; compare it as a String, not a boolean.
		 */
		public String isGoldDealer;

		public String isShowRedbag;

	}

	/**
	 * price is a String and is governed by isShowPrice; check that flag before showing it.
	 */
	public class StoreGoodInfo implements Serializable {
		/**
		 * 商品名称
		 */
		public String goodsName;
		/**
		 * 货号
		 */
		public String goodsModel;
		/**
		 * 品牌
		 */
		public String brandName;
		/**
		 * 图片
		 */
		public String picture;
		/**
		 * 商品类型
		 */
		public String goodsType;
		/**
		 * 是否显示价格(1：体系内经销商提供的商品)
		 */
		public String isShowPrice;
		/**
		 * 价格
		 */
		public String price;

		/**
		 * 供应商Id
		 */
		public String factoryId;
		/**
		 * 经销商Id
		 */
		public String distributorId;
		/**
		 * 商品SKU Id
		 */
		public String goodsSkuId;

	}
}
