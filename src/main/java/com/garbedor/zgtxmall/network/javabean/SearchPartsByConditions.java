/*
 * Holds a parts search response: the keyword rkw, the brand, category and vehicle model the search
 * matched, the request conditions in LatestRequest, and lists of categories, brands, goods,
 * guessed goods and spelling suggestions. IntentCarStyle nests one IntentCarStyleDetail, so the
 * vehicle data sits two levels down. Every page number, filter and price in LatestRequest is a
 * String, and all the classes are plain public fields.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class SearchPartsByConditions {
	public String respCode;
	public String message;

	public String rkw;// 此次搜索关键字
	public IntentBrand intentBrand;// 意向品牌
	public IntentCategory intentCategory;// 意向分类
	public IntentCarStyle intentCarStyle;// 车辆车型信息
	/**
	 * Returns the conditions of this search in string form, including pageNo, pageSize and the
	 * price bounds filterStartPrice and filterEndPrice.
	 */
	public LatestRequest latestRequest;// 当前搜索条件
	public List<Categories> categories;// 分类列表
	public List<OwnBuyBrands> ownBuyBrands;// 车品牌列表
	public List<SearchGood> goodsList;// 商品列表
	public List<GuessGood> guessGoods;// 猜你喜欢
	public List<SpellSuggest> spellSuggest;// 参考关键词

	public class IntentBrand implements Serializable {
		public String bid; // 品牌id
		public String bname;// 品牌名称
	}

	public class IntentCategory implements Serializable {
		public String cid; // 分类id
		public String cname; // 分类名称
		public String cidx;
	}

	public class IntentCarStyle implements Serializable {
		public String carmodelid; // 车系id
		public String carmodelogo; // 汽车logo
		public String carmodename; // 车系名称
		public String carmodelidx;
		public IntentCarStyleDetail carStyle; // 汽车型号（单个）
	}

	public class IntentCarStyleDetail implements Serializable {
		public String brandId;
		public String carFlag;
		public String modelYear;
		public String engine; // 排量
		public String masterBrandId;
		public String modelId; // 地方车型
		public String carStyleId; // 车型id
		public String bigCarMasterBrandId;
		public String bigCarModelId;
		public String bigCarTypeId;
		public String driverVal; // 大车特有
		public String horsepowerVal; // 大车特有
	}

	public class LatestRequest implements Serializable {
		public String masterBrandId;
		public String keyword;
		public String catId;
		public String pageNo;
		public String pageSize;
		public String filterCityId;
		public String filterBrandId;
		public String filterProvinceId;
		public String filterCatId;
		public String filterDistrictId;
		public String filterEndPrice;
		public String filterStartPrice;
		public String filterIsExist;
		public String filterGoodsType; // 商品类型
		public String orderBy;
		public String brandId;
		public String bigCarMasterBrandId;
		public String bigCarModelId;
		public String bigCarTypeId;
		/**
		 * These big-car fields match those in IntentCarStyleDetail, so the matched model and the
		 * request carry the same keys.
		 */
		public String driverVal;
		public String horsepowerVal;
		public String carStyleId;
		public String modelYear; // 年款
		public String carFlag;
		public String engine;
		public String modelId;
	}

	public class OwnBuyBrands implements Serializable {
		public String id;
		public String name;
		public String nameSort;
		/**
		 * Starts false on each new OwnBuyBrands, giving a known unselected state until code sets
		 * it.
		 */
		public boolean isSelect = false;
	}

	public class Categories implements Serializable {
		public String id;
		public String name;
	}

	public class SearchGood implements Serializable {
		public String goodsId;
		public String goodsImgUrl;
		public String price;
		public String goodsName;
		public String distributorId;
		public String storeLevel;
		public String isGenuine;
		public String storeId;
		public String distributorName;
		public String sendFromAddress;
		public String honesty; // 诚信系数
		public String saleNum; // 成交量
		public String isShowRedbag;
		/**
		 * Held as a String, so a check for true must compare text, not a boolean.
		 */
		public String isShowPrice; // true为显示价格，false为不显示价格
		public String isGoldDealer;
	}

	/**
	 * Carries a subset of SearchGood's fields, without the store, sales and red-packet fields.
	 */
	public class GuessGood implements Serializable {
		public String goodsId;
		public String goodsImgUrl;
		public String price;
		public String goodsName;
		public String distributorId;
		public String isGenuine; // 是否正品

		public String isShowPrice; // true为显示价格，false为不显示价格
	}

	public class SpellSuggest implements Serializable {
		public String keyword;
	}
}
