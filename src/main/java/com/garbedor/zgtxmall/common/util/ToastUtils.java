/*
 * Shows messages through one shared Toast, so a new message replaces the text of the one on screen
 * instead of queuing another.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

public class ToastUtils {

	public static Toast mToast;

	public static void showToast(Context context, String message) {

		// The Toast is bound to whichever context first creates it, and later calls reuse it with
		// that context.
		if (mToast == null) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			// Duration is reset each time because the shared Toast may still carry the long
			// duration from showLongToast.
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		VdsAgent.showToast(mToast);
	}
	
	
	public static void showToast(String message) {

		if (mToast == null) {
			// Uses the application context, so no Activity is needed.
			mToast = Toast.makeText(ZgMallApplicationContext.application, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		VdsAgent.showToast(mToast);
	}

	public static void showLongToast(Context context, String message) {
		if (mToast == null) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_LONG);
		}

		VdsAgent.showToast(mToast);
	}

	public static void showToast(Context context, int messageResId) {

		if (mToast == null) {
			mToast = Toast.makeText(context, messageResId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(messageResId);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		VdsAgent.showToast(mToast);
	}
}
