/*
 * Shows a full-width drop-down popup under an anchor view, reusing one static PopupWindow and
 * swapping in freshly inflated content on each createView. createView must run before dimissPop or
 * initSharePopupView, which dereference the window. getRootView returns the last inflated content,
 * or null before the first call.
 */
package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.growingio.android.sdk.agent.VdsAgent;

public class TitlePopUpWindowUtil {
	/**
	 * 弹窗父视图，实际为PopupWindow的内容视图
	 */
	private static LinearLayout shareView;
	/** PopupWindow */
	private static PopupWindow shareWindow;
	static int resourceId;

	/**
	 * 创建弹窗view
	 * 
	 * @param context
	 *            上下文
	 * @param rootView
	 *            根ｖｉｅｗ
	 * @param popupViewId
	 *            弹窗view对应的资源ｉｄ
	 */
	public static void createView(Context context, View rootView,
			int popupViewId) {
		// 初始化视图
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout's root must be a LinearLayout, or the cast throws.
		shareView = (LinearLayout) mInflater.inflate(popupViewId,
				null);

		// 弹窗父视图布局属性
		shareView.setGravity(Gravity.CENTER);

		// 初始化弹窗
		if (shareWindow == null) {
			// 初始化窗口
			shareWindow = new PopupWindow(context);
		}
		
		// 1、将弹窗父视图作为PopupWindow的内容视图
		shareWindow.setContentView(shareView);
		// 2、设置弹出窗口的宽度
		shareWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 3、设置弹出窗口的高度
		shareWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 4、设置弹出窗口触摸外部不可取消
		shareWindow.setOutsideTouchable(false);
		//5、激活窗口
		shareWindow.setFocusable(true);

		// 显示浮窗
		VdsAgent.showAsDropDown(shareWindow, rootView);
		

		// 窗口消失时恢复背景透明度
		initSharePopupView(context);
	}

	public static View getRootView() {
		return shareView;

	}

	public static void dimissPop() {
		shareWindow.dismiss();
	}

	public static void initSharePopupView(final Context context) {

		// The listener is replaced on every createView, so only the latest context is used; it
		// must be an Activity, or the casts throw on dismiss.
		shareWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = ((Activity) context)
						.getWindow().getAttributes();
				// Alpha 1 makes the Activity window fully opaque again once the popup closes.
				params.alpha = 1f;
				((Activity) context).getWindow().setAttributes(params);
			}
		});
	}
}
