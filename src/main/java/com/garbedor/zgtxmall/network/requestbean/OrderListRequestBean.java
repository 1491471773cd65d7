/*
 * Request bean for a paged, sorted order query whose values all sit in Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 订单列表
 */
public class OrderListRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String orderStatus; // 订单状态
		/**
		 * pageNum and pageSize are primitive ints, so an unset value reads as 0 rather than null.
		 */
		public int pageNum; // 页数
		public int pageSize; // 每页数量
		public String sortField; // 排序域名称
		public String sortRule; // 排序规则（升序（asc）降序(desc)）
	}
}
