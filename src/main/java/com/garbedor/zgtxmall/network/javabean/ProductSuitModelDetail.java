/*
 * Holds the selected-vehicle-model response as public fields with no methods: respCode and message
 * sit beside applyModel, a list whose entries split into a small-car tree and a big-car tree.
 * Small cars nest brand, then model, then displacement-and-year pairs. Big cars nest master brand,
 * then car type, then BigCarInfo rows. All nested classes are non-static, so code outside needs an
 * enclosing ProductSuitModelDetail to construct one.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询已选的车型列表
 * 
 */
public class ProductSuitModelDetail {
	public String respCode;
	public String message;

	public List<ApplyModel> applyModel;

	public class ApplyModel implements Serializable {
		public String smallCommonUsedStatus;;
		public String bigCommonUsedStatus;
		public String allCommonUsedStatus;
		public List<SmallCarDetail> smallCarList;
		public List<BigCarDetail> bigCarList;
	}

	// 小车-根据品牌 查询出列表
	public class SmallCarDetail implements Serializable {
		public String carBrandId; // 汽车品牌ID
		public String carBrandName; // 汽车品牌名称
		public List<SmallCarModel> smallCarModelList;
	}

	// 小车-根据车型编号 查询出列表
	public class SmallCarModel implements Serializable {
		public String carModelId; // 汽车车型ID
		public String carModelName; // 汽车车型名称
		public List<SmallCarInfo> carDispAndYearList;
	}

	/**
	 * Each SmallCarInfo keeps displacement and style year as two separate strings.
	 */
	public class SmallCarInfo implements Serializable {
		public String carDisplacement;
		public String styleYear;
	}

	// 大车类
	public class BigCarDetail implements Serializable {
		public String carMasterBrandId; // 所属品牌id
		public String carMasterBrandName; // 所属品牌名
		public List<BigCarType> bigCarTypeList;
	}

	public class BigCarType implements Serializable {
		public String carTypeId; // 大车类型
		public String carTypeName;
		public List<BigCarInfo> bigCarInfoList;
	}

	public class BigCarInfo implements Serializable {
		public String driverval; // 大车马力
		public String hoursePowerval;
		public String carModelName;
	}
}
