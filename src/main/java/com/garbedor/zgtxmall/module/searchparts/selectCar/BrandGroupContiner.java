package com.garbedor.zgtxmall.module.searchparts.selectCar;

import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;

import java.util.ArrayList;
import java.util.List;

/**
 * One letter group of the brand picker: the group's letter (groupId, "#" for names that start
 * with no letter) and the brands whose spelling starts with it, in the order they were added.
 */
public class BrandGroupContiner {
	private String groupId;
	/**
	 * Created once and final, so it is never null. The getter returns this live list, which is how
	 * brands are added to the group.
	 */
	private final List<SearchBrandByCarType.MasterBrand> brandList = new ArrayList<SearchBrandByCarType.MasterBrand>();

	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public List<SearchBrandByCarType.MasterBrand> getBrandList() { return brandList; }
}
