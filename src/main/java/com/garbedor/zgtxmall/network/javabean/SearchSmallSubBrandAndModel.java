/*
 * Lists small-car sub-brands, each with id, name and firstSpell, nesting its own list of models as
 * id and name pairs.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class SearchSmallSubBrandAndModel {
	public String respCode;
	public String message;
	public List<SubBrandAndModel> smallCar;

	public class SubModel implements Serializable {
		public String modelId;
		public String modelName;
	}

	public class SubBrandAndModel implements Serializable {
		public String brandId;
		public String brandName;
		public String firstSpell;
		public List<SubModel> modelList;
	}
}
