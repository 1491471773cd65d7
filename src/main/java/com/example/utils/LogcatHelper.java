/*
 * Logs a message at error level under the fixed tag AndroidNetFrame.
 */
package com.example.utils;

import android.util.Log;

public class LogcatHelper {
	public static final String ANDROID_NET_FRAME = "AndroidNetFrame";

	public static final void showError(String msg){
		Log.e(ANDROID_NET_FRAME,msg);
	}
}
