/*
 * Lists big-car types; each entry keeps its master brand id beside its own type id and name, which
 * ties it to its brand.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 大车 -- 品牌名称
 * 
 */
public class SearchBigCarType {
	public String respCode;
	public String message;
	public List<BigCarType> bigCars;

	public class BigCarType implements Serializable {
		public String bigCarMasterBrandId;
		public String bigCarTypeId;
		public String bigCarTypeName;
	}
}
