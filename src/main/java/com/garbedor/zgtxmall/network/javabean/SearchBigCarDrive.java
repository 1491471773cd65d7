/*
 * Lists big-car drive values, one driverVal string per entry in bigCars.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 大车 -- 马力数
 * 
 */
public class SearchBigCarDrive {
	public String respCode;
	public String message;
	public List<BigCarDrive> bigCars;

	public class BigCarDrive implements Serializable {
		public String driverVal;
	}

}
