/*
 * Shows a drop-down popup of caller-given size and offset under an anchor view, reusing one static
 * PopupWindow and placing newly inflated content in it on each createView. getRootView and
 * getPopupWindow return the last content and the shared window, both null before the first call,
 * and dimissPop needs createView to have run.
 */
package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.growingio.android.sdk.agent.VdsAgent;

public class TitlePopUpWindowUtils {
	/**
	 * 弹窗父视图，实际为PopupWindow的内容视图
	 */
	private static ViewGroup shareView;
	/** PopupWindow */
	private static PopupWindow shareWindow;
	static int resourceId;
	
	/**
	 * 创建弹出框
	 */
	public static void createView(Context context, View rootView,
			int popupViewId, int width, int height, int offsetx , int offsety) {
		// 初始化视图
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout's root must be a ViewGroup, or the cast throws.
		shareView = (ViewGroup) mInflater.inflate(popupViewId,
				null);

		// 初始化PopupWindow
		if (shareWindow == null) {
			// 初始化窗口
			shareWindow = new PopupWindow(context);
		}
		shareWindow.setContentView(shareView);
		// Color 0 is fully transparent, so only the content view's own background shows.
		ColorDrawable dw = new ColorDrawable(0);
		shareWindow.setBackgroundDrawable(dw);
		// 窗口点击外边不可取消
		shareWindow.setOutsideTouchable(false);
		// 激活窗口
		shareWindow.setFocusable(true);
		shareWindow.setWidth(width);
		shareWindow.setHeight(height);

		// 显示浮窗
		VdsAgent.showAsDropDown(shareWindow, rootView, offsetx, offsety);
		// Re-registers the dismiss listener with this context, which must be an Activity for its
		// casts to work.
		initSharePopupView(context);
	}

	public static View getRootView() {
		return shareView;

	}

	public static void dimissPop() {
		shareWindow.dismiss();
	}

	public static void setDiaglogSize(int width, int height) {

	}

	public static PopupWindow getPopupWindow() {
		return shareWindow;
	}

	public static void initSharePopupView(final Context context) {

		shareWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = ((Activity) context)
						.getWindow().getAttributes();
				params.alpha = 1f;
				((Activity) context).getWindow().setAttributes(params);
			}
		});
	}
}
