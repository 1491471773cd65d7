/*
 * Trims a trailing administrative suffix from location names, returning a fixed failure message
 * for null or empty input.
 */
package com.garbedor.zgtxmall.common.util;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * 去除省市
	 * 
	 * @param loc
	 * @return
	 */
	public static String extractLocationProvince(String loc) {
		if (TextUtils.isEmpty(loc)) {
			return "定位失败，请点击重试";
		}

		// Only one final character goes, so "广东省" becomes "广东"; a name ending in anything else is
		// returned unchanged.
		if (loc.endsWith("市") || loc.endsWith("省")) {
			return loc.substring(0, loc.length() - 1);
		}

		return loc;
	}

	public static String extractLocationCity(String loc) {
		if (TextUtils.isEmpty(loc)) {
			return "定位失败，请点击重试";
		}

		if (loc.endsWith("市")) {
			return loc.substring(0, loc.length() - 1);
		}

		return loc;
	}

	/**
	 * 裁剪lastCity
	 * @param currentCity
	 * @param nextCity
	 * @return
	 */
	@Deprecated
	public static String extractLocationNextCity(String currentCity, String nextCity) {
		if (TextUtils.isEmpty(currentCity) || TextUtils.isEmpty(nextCity)) {
			return "定位失败";
		}
		// A 县 anywhere in nextCity drops nextCity's last character; otherwise currentCity loses
		// its last character.
		if (nextCity.contains("县")) {
			return nextCity.substring(0, nextCity.length() - 1);
		}
		return currentCity.substring(0, currentCity.length() - 1);
	}
}
