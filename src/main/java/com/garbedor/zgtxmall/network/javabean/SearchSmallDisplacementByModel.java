/*
 * Lists small-car displacements for one series, each with engine, firstSpell and the modelId it
 * belongs to.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 小车 -- 通过车系名称搜索排量
 * 
 */
public class SearchSmallDisplacementByModel {
	public String respCode;
	public String message;
	public List<CarDisplacement> smallCar;

	public class CarDisplacement implements Serializable {
		public String engine; // 排量
		public String firstSpell;
		public String modelId;
	}
}
