/*
 * Carries only respCode and message from clearing a user's search history.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 商品关键词搜索历史输入输出--清空对应的用户历史记录
 * 
 */
public class SearchProductKeywordHistoryClear {
	public String respCode;
	public String message;
}
