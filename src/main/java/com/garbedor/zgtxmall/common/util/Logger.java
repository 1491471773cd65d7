/*
 * Routes messages to android.util.Log with "ZGMALL_" before each tag, so a tag "Home" logs as
 * "ZGMALL_Home". A message is dropped when DEBUGABLE is false or msg is null. DEBUGABLE is private
 * and is not changed in this class, so every call here logs nothing.
 */
package com.garbedor.zgtxmall.common.util;

import android.util.Log;

/**
 * 日志信息
 */
public class Logger {

	private static final String TAG = "ZGMALL_";
	public static final int LEVER=6;

	private static final int VERBOSE = 1;
	private static final int DEBUG = 2;
	private static final int INFO = 3;
	private static final int WARN = 4;
	private static final int ERROR = 5;

	private static boolean DEBUGABLE = false;

	public static void v(String TagName, String msg) {
		if (DEBUGABLE && msg != null)
			Log.v(TAG + TagName, msg);
	}

	public static void d(String TagName, String msg) {
		if (DEBUGABLE && msg != null)
			Log.d(TAG + TagName, msg);
	}

	public static void i(String TagName, String msg) {
		if (DEBUGABLE && msg != null)
			Log.i(TAG + TagName, msg);
	}

	public static void w(String TagName, String msg) {
		if (DEBUGABLE && msg != null)
			Log.w(TAG + TagName, msg);
	}

	public static void e(String TagName, String msg) {
		if (DEBUGABLE && msg != null)
			Log.e(TAG + TagName, msg);
	}
}
