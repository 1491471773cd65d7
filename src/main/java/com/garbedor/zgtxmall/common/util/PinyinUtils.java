/*
 * Maps the first character of a string to a list-section header. An English letter becomes its
 * uppercase form, while the leading digits 0, 1 and 2 select fixed headers.
 */
package com.garbedor.zgtxmall.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

	/**
	 * 首字母 根据字符串
	 * @param pinyin
	 * @return
	 */
	public static String getFirstLetter(String pinyin) {
		if (TextUtils.isEmpty(pinyin)) {
			return "定位";
		}

		String letter = "";

		// Only the first character is examined, so "beijing" gives "B" and "1xyz" gives 热门.
		// Anything else falls back to 定位.
		String c = pinyin.substring(0, 1);

		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c).matches()) {
			letter = c.toUpperCase();// 将小写字母转换为大写
		}else if("0".equals(c)){
			letter = "定位";
		} else if ("1".equals(c)) {
			letter = "热门";
		} else {
			letter = "定位";
		}
		return letter;
	}
	
	/**
	 * 首字母 根据字符串
	 * @param pinyin
	 * @return
	 */
	public static String getFirstLetterRecent(String pinyin) {
		if (TextUtils.isEmpty(pinyin)) {
			return "定位";
		}

		String letter = "";

		// In this variant "1" gives 最近 and "2" gives 热门, while "0", empty input and other
		// characters still give 定位.
		String c = pinyin.substring(0, 1);

		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c).matches()) {
			letter = c.toUpperCase();// 将小写字母转换为大写
		}else if("0".equals(c)){
			letter = "定位";
		}else if("1".equals(c)){
			letter = "最近";
		}else if("2".equals(c)){
			letter = "热门";
		} else {
			letter = "定位";
		}
		return letter;
	}
	
	
}
