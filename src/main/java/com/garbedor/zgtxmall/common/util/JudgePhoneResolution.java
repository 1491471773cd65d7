package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Tells whether the screen is a small one, where an open soft keyboard leaves too little room and
 * the forms hide their upper rows while typing.
 */
public class JudgePhoneResolution {
	/** Screens shorter than this, in dp, count as small. */
	private static final int SMALL_SCREEN_HEIGHT_DP = 640;

	public static boolean judgePhone(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// e.g. 1280 px at density 2.0 is 640 dp, not small; 1184 px at 2.0 is 592 dp, small.
		return metrics.heightPixels / metrics.density < SMALL_SCREEN_HEIGHT_DP;
	}
}
