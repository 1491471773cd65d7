/*
 * compare maps each side to its sortLetters, then to a rank of 0, 1 or 2; the ranks decide the
 * order and compareTo only breaks ties within a rank.
 */
package com.garbedor.zgtxmall.common.util;

import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.network.javabean.ProvinceList;

import java.util.Comparator;

/**
 * Orders provinces (ProvinceEntity or ProvinceList.Province) by their sortLetters: "@" first,
 * "#" last, letters A-Z in between. A missing sortLetters counts as "#".
 */
public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		String s1 = sortLetters(o1);
		String s2 = sortLetters(o2);
		int r1 = rank(s1);
		int r2 = rank(s2);
		if (r1 != r2) {
			// Example: "@" against "B" gives 0 - 1 = -1, so "@" comes first; ranks span only 0 to
			// 2, so the subtraction cannot overflow.
			return r1 - r2;
		}
		// Plain String order, so within rank 1 any lowercase letter sorts after every uppercase
		// one.
		return s1.compareTo(s2);
	}

	private static int rank(String letters) {
		if (letters.equals("@")) {
			return 0;
		}
		return letters.equals("#") ? 2 : 1;
	}

	private static String sortLetters(Object o) {
		String letters = null;
		if (o instanceof ProvinceEntity) {
			letters = ((ProvinceEntity) o).getSortLetters();
		} else if (o instanceof ProvinceList.Province) {
			letters = ((ProvinceList.Province) o).sortLetters;
		}
		// Objects of any other type, null included, also get "#".
		return letters == null ? "#" : letters;
	}
}
