// Stand-in for xUtils' LogUtils (xUtils is not served by Maven): logs to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils
{
	private static final String TAG = "xUtils";

	public static void e(String msg, Throwable tr)
	{
		Log.e(TAG, msg, tr);
	}

	public static void i(String msg, Throwable tr)
	{
		Log.i(TAG, msg, tr);
	}
}
