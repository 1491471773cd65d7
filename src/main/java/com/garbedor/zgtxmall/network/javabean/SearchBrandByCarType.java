/*
 * Lists master brands with id, name and logo. MasterBrand is static, so it can be built without an
 * outer instance, and isSelect starts false.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询品牌接口实体类 -- 根据车类型获取主品牌
 * 
 */
public class SearchBrandByCarType {
	public String respCode;
	public String message;

	public List<MasterBrand> masterBrands;

	public static class MasterBrand implements Serializable {
		public String masterBrandId;
		public String masterBrandName;
		public String masterBrandLogo; // 品牌logo
		// 是否选中
		public boolean isSelect;
	}
}
