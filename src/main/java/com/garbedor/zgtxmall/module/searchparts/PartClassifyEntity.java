package com.garbedor.zgtxmall.module.searchparts;

/**
 * A part class in the search result's class filter: its id, name and whether it is picked. Bean
 * accessors, as the fragment snapshots and restores the list through fastjson.
 */
public class PartClassifyEntity {
	private String catId;
	private String catName;
	/**
	 * By bean naming the property is "select" (isSelect/setSelect), and a snapshot uses that key.
	 */
	private boolean isSelect;

	public String getCatId() { return catId; }
	public void setCatId(String catId) { this.catId = catId; }
	public String getCatName() { return catName; }
	public void setCatName(String catName) { this.catName = catName; }
	public boolean isSelect() { return isSelect; }
	public void setSelect(boolean isSelect) { this.isSelect = isSelect; }
}
