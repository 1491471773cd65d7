/*
 * Orders brand groups by group id: "@" groups go first, "#" groups go last, and all other ids
 * follow natural String order.
 */
package com.garbedor.zgtxmall.common.util;

import com.garbedor.zgtxmall.module.searchparts.selectCar.BrandGroupContiner;

import java.util.Comparator;

/** 
* @ClassType_Name: SelectCarDataComparator
* @Description: 按车辆选配功能中的字母大小进行排序 
 */
public class SelectCarDataComparator implements Comparator<BrandGroupContiner> {

	@Override
	public int compare(BrandGroupContiner o1, BrandGroupContiner o2) {
		if (o1.getGroupId().equals("@") || o2.getGroupId().equals("#")) {
			// "@"排在"#"的前面
			return -1;
		} else if (o1.getGroupId().equals("#") || o2.getGroupId().equals("@")) {
			// "#"排在其他(包括"@")的后面
			return 1;
		} else {
			// Ordinary ids compare lexicographically, so "A" against "B" gives a negative result.
			return o1.getGroupId().compareTo(o2.getGroupId());
		}
	}

}
