/*
 * Shows a share panel as a bottom PopupWindow and dims the Activity window while it is open.
 * createView inflates the given layout into the static shareView, reuses or creates the single
 * static shareWindow, shows it at the bottom of rootView, lowers window alpha to 0.7 and installs
 * a dismiss listener that restores alpha 1. The context must be an Activity, since dimming and
 * restoring both cast it. getRootView returns the layout from the latest createView, and dimiss
 * closes the window.
 */
package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;

/**
* @ClassType_Name: ShareSdkUtil
* @Description: 分享工具类
 */
public class ShareSdkUtil {
	private static LinearLayout shareView;
	private static PopupWindow shareWindow;

	static int resourceId;

	/**
	 * 获取popupwindow实例的外部接口
	 * 
	 * @param rootView
	 */
	public static void createView(final Context context, View rootView, int popupViewId) {
		// 获取popupwindow的实例
		shareView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(popupViewId, null);
		shareView.setGravity(Gravity.CENTER);

		// Created once and reused, so later calls only swap content; the window keeps the context
		// from the first call.
		if (shareWindow == null) {
			shareWindow = new PopupWindow(context);
		}
		// 调用popupwindow
		shareWindow.setContentView(shareView);
		shareWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		shareWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		shareWindow.setOutsideTouchable(false);
		// Focusable lets the popup receive key events such as back, which dismisses it.
		shareWindow.setFocusable(true);
		VdsAgent.showAtLocation(shareWindow,rootView, Gravity.BOTTOM, 0, 0);
		coverBackground(context);
		// The restore listener is set on each call, replacing the previous one, so it restores the
		// latest caller's window.
		initSharePopupView(context);
	}


	/**
	 * 调暗背景
	 */
	public static void coverBackground(Context context) {
		WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
		params.alpha = 0.7f;
		((Activity) context).getWindow().setAttributes(params);
	}

	public static View getRootView() {
		return shareView;
	}

	/**
	 * 设置popupwindow关闭时恢复背景的监听器
	 */
	public static void initSharePopupView(final Context context) {
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
				params.alpha = 1f;
				((Activity) context).getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 关闭popupwindow
	 */
	public static void dimiss() {
		if (shareWindow != null) {
			shareWindow.dismiss();
			Log.i("winnig", "dimiss");
		}
	}

}
