package com.garbedor.zgtxmall.common.util.updateutil;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class CurrentVersion {

	/**
	 * The versionName of this package, or "" when it cannot be read.
	 */
	public static String getVerName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// The package info may carry no versionName; returning "" keeps callers from receiving
			// null.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
