/*
 * Holds a second shape of the selected-vehicle-model response, where applyModel is one object
 * rather than a list and no class implements Serializable. Small cars nest four levels: maker,
 * brand, model, then leaves holding one string each. Big cars nest master brand, car type and
 * model, then leaves holding one horsepower string each.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * 查询已选的车型列表
 * 
 */
public class ProductSuitModelList {
	public String respCode;
	public String message;
	public ApplyModel applyModel;

	public class ApplyModel {
		public String smallCommonUsedStatus;;
		public String bigCommonUsedStatus;
		public String allCommonUsedStatus;
		public List<SmallCarMainList> smallCarMainList;
		public List<BigCarsList> bigCarsList;
	}

	// 小车大类
	public class SmallCarMainList {
		public String carMainBrandId; // 汽车制造厂商ID
		public String carMainBrandName; // 汽车制造厂商名称
		public List<SmallCarBrandList> smallCarBrandList;
	}

	// 汽车品牌
	public class SmallCarBrandList {
		public String carBrandId; // 汽车品牌ID
		public String carBrandName; // 汽车品牌名称
		public List<SmallCarModelList> smallCarModelList;
	}

	// 小车车型
	public class SmallCarModelList {
		public String carModelId; // 汽车车型ID
		public String carModelName; // 汽车车型名称
		public List<CarDisAndYearList> carDisAndYearList;
	}

	// 汽车排量和年份
	public class CarDisAndYearList {
		/**
		 * Displacement and year come together in this one string, not as the two fields
		 * SmallCarInfo uses in ProductSuitModelDetail.
		 */
		public String carDispAndYear; // 汽车排量和年份
	}

	// 大车类
	public class BigCarsList {
		public String carMasterBrandId; // 所属品牌id
		public String carMasterBrandName; // 所属品牌名
		public List<CarTypeList> carTypeList;
	}

	// 大车类型
	public class CarTypeList {
		public String carTypeId; // 大车类型
		public String carTypeName;
		public List<BigCarModelList> bigCarModelList;
	}

	// 大车车型列表
	public class BigCarModelList {
		public String carModelId;
		public String carModelName;
		public List<AndDrivers> andDrivers;
	}

	// 大车马力
	public class AndDrivers {
		public String bigCarPowerAndDriver; // 大车马力
	}
}
