package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Helpers for starting Baidu push: the api key is read from the manifest's meta-data, and the push
 * log text is kept in the default SharedPreferences under "log_text".
 */
public class BaiduPushMessageUtils {
	/** The push log text loaded at start-up. */
	public static String logStringCache = "";

	/**
	 * Returns the meta-data value named metaKey of this application, or null when it is missing
	 * or cannot be read.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// Manifest meta-data can hold numbers or booleans, so any value type is turned
				// into text.
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Reading this app's own package is not expected to fail; if it does, the result is
			// null.
			e.printStackTrace();
		}
		return null;
	}

	public static String getLogText(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key gives "", never null.
		return sp.getString("log_text", "");
	}
}
