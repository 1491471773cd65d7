/*
 * Lists small-car model years for one series, each a modelYear string with its firstSpell.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 小车-- 通过车系名称搜索年款
 * 
 */
public class SearchSmallModelYear {
	public String respCode;
	public String message;
	public List<ModelYear> smallCar;

	public class ModelYear implements Serializable {
		public String modelYear; // 年款
		public String firstSpell;
	}
}
