package com.garbedor.zgtxmall.module.searchparts.selectCar;

/**
 * One letter group of a category list (大车, 小车, 配件, 机油 as SelectCarCategoryRequestBean names
 * them), ordered by CategoryDataComparator: "@" first, "#" last, letters between.
 */
public class CategoryGroupContiner {
	/**
	 * The only value held, and the only one the group order is decided by. It stays null until
	 * set.
	 */
	private String groupId;

	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
}
