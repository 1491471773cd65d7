package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyWordUtils {

	/**
	 * Hides the soft keyboard of the activity's focused view (or its window when nothing has
	 * focus).
	 */
	public static void hideSoftKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view still carries the window token, so the keyboard is
		// still hidden.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		// Flag 0 hides the keyboard whether the user or the system opened it.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
