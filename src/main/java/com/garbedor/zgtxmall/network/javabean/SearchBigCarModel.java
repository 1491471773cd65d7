/*
 * Lists big-car series as id and name pairs under bigCars, the same list name the other big-car
 * searches use.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 大车 -- 车系名称
 * 
 */
public class SearchBigCarModel {

	public String respCode;
	public String message;
	public List<BigCarModel> bigCars;

	public class BigCarModel implements Serializable {
		public String bigCarModelId;
		public String bigCarModelName;
	}
}
