/*
 * Serializable holder for a response code, message and a list of districts, each with a name and
 * an integer id spelled in lower case.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class DistrictList implements Serializable {

	public String respCode;
	public String message;
	public List<District> areaList;

	public class District implements Serializable {
		public String name;
		public int id;
	}
}
