/*
 * Lists past searches in suggests, each with keyword, hisType, count and carStyleId, all held as
 * Strings.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品关键词搜索历史输入输出
 * 
 */
public class SearchProductKeywordHistory {
	public String respCode;
	public String message;
	public List<SearchHistory> suggests;

	public class SearchHistory implements Serializable {
		public String keyword; // 搜索内容
		public String hisType; // 搜索类型 1： 商品搜索 2：车型搜索
		public String count; // 关键字个数
		public String carStyleId; // 车型id
	}
}
