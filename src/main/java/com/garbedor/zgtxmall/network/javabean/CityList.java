/*
 * Serializable holder for a response code, message and a list of cities, each with a name and an
 * integer iD.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable{
	public String respCode;
	public String message;
	public List<City> areaList;

	public class City implements Serializable{
		public String name;
		public int iD;
		
	}
}
