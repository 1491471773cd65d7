package com.garbedor.zgtxmall.module.searchparts;

/**
 * A store's goods search conditions: the sort (orderBy) and the goods source filter, copied into
 * StoreGoodListRequestBean.Paras.
 */
public class StoreSearchConditionEntity {
	/**
	 * Both conditions are null until set, and toString prints them as such, e.g. "orderBy=0,
	 * filterGoodsType=null".
	 */
	private String orderBy;
	private String filterGoodsType;

	public String getOrderBy() { return orderBy; }
	public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
	public String getFilterGoodsType() { return filterGoodsType; }
	public void setFilterGoodsType(String filterGoodsType) { this.filterGoodsType = filterGoodsType; }

	@Override
	public String toString() { return "orderBy=" + orderBy + ", filterGoodsType=" + filterGoodsType; }
}
