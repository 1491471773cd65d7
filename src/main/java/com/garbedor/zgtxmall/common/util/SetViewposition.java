/*
 * Lays a guide mask over a screen's root view and removes it on tap, saving Constants.spLoginFirst
 * as true in shared preferences. Both methods inflate a full-size layout, attach it to rootView,
 * which must be a ViewGroup for the casts to succeed, and register a click listener that hides the
 * mask, detaches it and writes the flag. setViewPosition tints its mask grey at half opacity and
 * adds it only when the root has at most four children. setViewPositionMineFragment always adds
 * its layout as inflated.
 */
package com.garbedor.zgtxmall.common.util;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;

/**
 * 导航遮罩层
 */
public class SetViewposition {
	@SuppressWarnings("deprecation")
	public static void setViewPosition(final Context context, View view, View rootView) {
		// Final locals so the anonymous click listener can capture them.
		final View mView = rootView;
		final Context ct_context = context;
		// 填充布局
		final LinearLayout ll_mask = (LinearLayout) LayoutInflater.from(ct_context).inflate(R.layout.mask, null);
		ll_mask.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
		ll_mask.setBackgroundColor(context.getResources().getColor(R.color.mask_background));// 修改灰色透明遮罩层颜色
		// Alpha 0.5 applies to the whole mask, including any children of the inflated layout.
		ll_mask.setAlpha(0.5f);// 修改灰色遮罩透明度
		// 子视图不超过4个时才添加遮罩层
		if (((ViewGroup) mView).getChildCount() <= 4) {
			((ViewGroup) mView).addView(ll_mask);
		}
		ll_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the analytics agent before the mask is handled.
				VdsAgent.onClick(this, v);
				// Hiding before removal means the mask disappears at once even if the parent lays
				// out later.
				ll_mask.setVisibility(View.GONE);
				((ViewGroup) mView).removeView(ll_mask);
				// Records that the guide mask was dismissed, under the first-login key.
				SharedPreferencesUtil.setBooleanValue(ct_context, Constants.spXmlName, Constants.spLoginFirst, true);
			}
		});
	}

	/**
	 * 
	 * @Title: setViewPositionMineFragment
	 * @Description: 我的界面
	 * @param @param context
	 * @param @param rootView
	 * @return void
	 * @throws
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void setViewPositionMineFragment(final Context context, View rootView) {
		final View mView = rootView;
		final Context ct_context = context;
		// 填充布局
		final RelativeLayout ll_mask = (RelativeLayout) LayoutInflater.from(ct_context).inflate(R.layout.dialogview_me, null);
		ll_mask.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));

		((ViewGroup) mView).addView(ll_mask);
		ll_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ll_mask.setVisibility(View.GONE);
				((ViewGroup) mView).removeView(ll_mask);
				SharedPreferencesUtil.setBooleanValue(ct_context, Constants.spXmlName, Constants.spLoginFirst, true);
			}
		});
	}

}
