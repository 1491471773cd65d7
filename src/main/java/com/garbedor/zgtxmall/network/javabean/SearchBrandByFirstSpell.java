/*
 * Lists master brands found by first letter, with the same id, name and logo as
 * SearchBrandByCarType but no selection flag.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询品牌接口实体类 --- 根据首字母查询品牌
 * 
 */
public class SearchBrandByFirstSpell {
	public String respCode;
	public String message;

	public List<MasterBrandSpell> masterBrands;

	public class MasterBrandSpell implements Serializable {
		public String masterBrandId;
		public String masterBrandName;
		public String masterBrandLogo; // 品牌logo
	}
}
