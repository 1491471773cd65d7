package com.garbedor.zgtxmall.common.util;

import android.content.Context;

/**
 * dp to px conversion with the screen density.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// +0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28 px, not 27.
		return (int) (dpValue * scale + 0.5f);
	}
}
