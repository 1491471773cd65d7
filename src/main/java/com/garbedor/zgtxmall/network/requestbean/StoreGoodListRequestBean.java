/*
 * Holds the request body for a store's product list. Paging, sort order, the goods source filter
 * and a name search are all held as strings in Paras, so a page number is sent as text, for
 * example "1".
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 获取门店商品列表
 */
public class StoreGoodListRequestBean extends BaseRequestBean {
	public Paras paras;

	public StoreGoodListRequestBean() {
		super();
	}

	public class Paras {
		public String storeId; // 车商公司id
        public String pageNo; // 分页当前页码
        public String pageSize; // 分页大小
        public String orderBy; // 分页排序条件
        public String filterGoodsSource; // 商品来源
        public String goodsName;
	}

}
