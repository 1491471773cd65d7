package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

/**
 * String preferences kept in the app's main preferences file (Constants.spXmlName), the same file
 * SharedPreferencesUtil writes with that name, so a key written through either class reads the same
 * through the other. ZgMallApplicationLike.onCreate calls initialize; before that, the first use
 * initializes from ZgMallApplicationContext.application. put only stages a value; commit writes
 * the staged values.
 */
public class PreferenceTool {
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;

	public static void initialize(Context context) {
		// Calling initialize again replaces the editor and drops any values staged but not
		// committed.
		sp = context.getApplicationContext().getSharedPreferences(Constants.spXmlName, Context.MODE_PRIVATE);
		// One shared editor: values from every put, by any caller, wait in it until the next
		// commit.
		editor = sp.edit();
	}

	private static void ensureInitialized() {
		if (sp == null) {
			initialize(ZgMallApplicationContext.application);
		}
	}

	/**
	 * Returns the stored value, or "" when the key is missing.
	 */
	public static String get(String key) {
		ensureInitialized();
		// Only committed values are read; values staged by put are not seen until commit.
		return sp.getString(key, "");
	}

	public static void put(String key, String value) {
		ensureInitialized();
		editor.putString(key, value);
	}

	public static boolean commit() {
		ensureInitialized();
		// Writes to disk on the calling thread; false when the write fails.
		return editor.commit();
	}
}
