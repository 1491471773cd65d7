/*
 * Lists big-car horsepower values, one horsepowerVal string per entry in bigCars.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 大车 -- 马力值
 * 
 */
public class SearchBigCarPower {

	public String respCode;
	public String message;
	public List<BigCarPower> bigCars;

	public class BigCarPower implements Serializable {
		public String horsepowerVal;
	}
}
