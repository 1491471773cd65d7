package com.garbedor.zgtxmall.module.searchparts;

/**
 * One row of a sort menu (综合排序, 销量优先, ... or the store kinds): its label and whether it is
 * the chosen one.
 */
public class PartSortEntity {
	/**
	 * This holds the label shown in the menu.
	 */
	private String orderBy;
	private boolean isSelect;

	public String getOrderBy() { return orderBy; }
	public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
	public boolean isSelect() { return isSelect; }
	public void setSelect(boolean isSelect) { this.isSelect = isSelect; }
}
