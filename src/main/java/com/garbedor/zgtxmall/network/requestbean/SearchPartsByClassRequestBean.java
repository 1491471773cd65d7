/*
 * Plain holder whose Paras carries an apiVersion, a queryType and the matching queryId.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 小件分类(根据品牌查配件)
 */
public class SearchPartsByClassRequestBean {

	public Paras paras;

	public class Paras {
		public String apiVersion; // 版本
		public String queryType; // 查询类型
		public String queryId; // (车)型ID
	}
}
