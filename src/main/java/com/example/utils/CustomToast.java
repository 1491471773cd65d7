/*
 * Keeps a single modal AlertDialog, and the caller's View shown inside it, in static fields.
 * createView dismisses any earlier dialog, builds a new one that cannot be cancelled, sets up its
 * window and uses the View as its content. The getters, setDiaglogSize and cannotClickOutside then
 * act on that latest dialog. The two setters need createView to have run first, because
 * mAlertDialog starts out null.
 */
package com.example.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;

public class CustomToast {

	private static View alertView;
	/** 弹窗对象 **/
	static AlertDialog mAlertDialog;

	/** 默认dismiss时间 **/
	static public long defaultDissmissTime = 3000;

	/**
	 * 创建View
	 * @param context
	 * @param setView 需要设置的View布局
	 */
	public static View createView(Context context, View setView, boolean isTransparent) {
		// Closes the dialog left from an earlier call before the static fields are pointed at a
		// new one.
		dimissDiaglog();
		LayoutInflater inflater = LayoutInflater.from(context);

		alertView = setView;
		AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(context);
		mAlertDialog = mAlertDialogBuilder.create();
		// The back key will not cancel it, so it closes only through dimissDiaglog or the dialog's
		// own dismiss.
		mAlertDialog.setCancelable(false);
		VdsAgent.showDialog((AlertDialog)mAlertDialog);
		// Clearing these flags lets the window take focus and work with the soft keyboard, so
		// input fields in the supplied View can be typed into.
		mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Window window = mAlertDialog.getWindow();
		/** 背景透明 **/
		if(isTransparent){
			WindowManager.LayoutParams wl = window.getAttributes();
			// A dimAmount of 0 leaves the screen behind the dialog undimmed.
			wl.dimAmount = 0.0f;
			window.setAttributes(wl);
		}
		// The View replaces the window's whole content, so the dialog shows no default title or
		// buttons.
		window.setContentView(alertView);

		return alertView;
	}

	/**
	 * 获得设置的View布局
	 */
	public static View getParentView(){
		return alertView;
	}

	/**
	 * 获得Dialog 弹窗对象
	 */
	public static AlertDialog getAlertDialog(){
		return mAlertDialog;
	}

	/**
	 * 设置窗口大小
	 * @param width
	 * @param height
	 */
	static public void setDiaglogSize(int width,int height){
		// Both values go straight to Window.setLayout, so pixel sizes and constants such as
		// MATCH_PARENT both work.
		mAlertDialog.getWindow().setLayout(width, height);
	}

	/**
	 * 移除Dialog
	 */
	static public void dimissDiaglog(){
		if(mAlertDialog != null){
			// mAlertDialog is not cleared here, so getAlertDialog still returns the closed dialog
			// afterwards.
			mAlertDialog.dismiss();
			mAlertDialog.cancel();
		}
	}

	/**
	 * 触摸外部不会消失
	 */
	static public void cannotClickOutside(){
		mAlertDialog.setCanceledOnTouchOutside(false);
	}
}
