/*
 * Lists hot search terms in adContentList, each HotSearch holding only its content string.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索
 * 
 */

public class SearchPageHotSearch {
	public String respCode;
	public String message;

	public List<HotSearch> adContentList;

	public class HotSearch implements Serializable {
		public String content;
	}
}
