/*
 * Plain holder carrying a keyword and a count, both as Strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 搜索配件品牌输入匹配，搜索词联想
 */
public class SearchProductKeywordAssociationRequestBean {

	public Paras paras;

	public class Paras {
		public String keyword;
		public String count;
	}
}
