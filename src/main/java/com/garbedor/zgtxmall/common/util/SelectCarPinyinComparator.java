/*
 * Orders index strings with "@" first, "#" last and the rest in natural String order; equal
 * strings return 0 before any special check runs.
 */
package com.garbedor.zgtxmall.common.util;

import java.util.Comparator;

public class SelectCarPinyinComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		if (lhs.equals(rhs)) {
			return 0;
		} else if (lhs.equals("@") || rhs.equals("#")) {
			// "@"排在"#"的前面
			return -1;
		} else if (lhs.equals("#") || rhs.equals("@")) {
			// "#"排在其他(包括"@")的后面
			return 1;
		} else {
			return lhs.compareTo(rhs);
		}
	}
	
}
