/*
 * Wraps an Android Dialog built from the style and content view that a subclass supplies. The
 * subclass then wires up the dialog's decor view in initDialogLayout. Calls to show and dismiss
 * catch and log any exception instead of throwing it.
 */
package com.garbedor.zgtxmall.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lidroid.xutils.util.LogUtils;
import com.garbedor.zgtxmall.R;

public abstract class BaseDialog {
	protected Context mContext;

	protected Dialog mDialog;

	protected abstract int getDialogView();

	/**
	 * @param view
	 *            dialog 初始化
	 */
	protected abstract void initDialogLayout(View view);

	public BaseDialog(Context context) {
		this(context, true);
	}

	/**
	 * getDialogView and initDialogLayout run inside this constructor, before any subclass field
	 * initializers, so those methods must not rely on subclass fields.
	 */
	public BaseDialog(Context context, boolean isCanceledOnTouchOutside) {
		mContext = context;
		mDialog = new Dialog(mContext, getDialogStyle());
		mDialog.setContentView(getDialogView());
		// The decor view is taken after setContentView, so it already holds the inflated content
		// for initDialogLayout to search.
		View rootView = mDialog.getWindow().getDecorView();
		initDialogLayout(rootView);
		// The flag goes to setCancelable, which decides whether Back can close the dialog. Touches
		// outside the dialog are set on their own by setCanceledOnTouchOutside.
		mDialog.setCancelable(isCanceledOnTouchOutside);
	}

	/** 指定DialogStyle **/
	protected int getDialogStyle() {
		// Subclasses may override this to use a different theme. It is read once, when the Dialog
		// is created.
		return R.style.FDialogStyle;
	}

	/**
	 * 设置这个dialog在点击dialog外部是否取消显示
	 * 
	 * @param flag
	 */
	public void setCancelable(boolean flag) {
		mDialog.setCancelable(flag);
	}

	/**
	 * 设置dialog外部是不可点击
	 */
	public void setCanceledOnTouchOutside(boolean flag) {
		mDialog.setCanceledOnTouchOutside(flag);
	}

	/**
	 * 这个dialog是否已经显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return mDialog.isShowing();
	}

	/**
	 * 辅助性展示函数，封装了dialog.show
	 */
	public void show() {
		// The dialog is passed to VdsAgent.showDialog. Any exception from showing is logged here
		// and never reaches the caller.
		try {
			if(mDialog instanceof Dialog){
				VdsAgent.showDialog((Dialog)mDialog);
			}else{
				mDialog.show();
			}
		} catch (Exception e) {
			LogUtils.e("显示Dialog时异常", e);
		}
	}

	/**
	 * 关闭dialog
	 */
	public void dismiss() {
		// Errors from dismiss are caught and logged, so it is fine to call this when the dialog
		// may already be closed.
		try {
			mDialog.dismiss();
		} catch (Exception e) {
			LogUtils.e("取消弹出的Dialog框异常", e);
		}
	}

	/**
	 * 注册dialog onDismiss事件监听
	 * 
	 * @param listener
	 *            OnDismissListener
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mDialog.setOnDismissListener(listener);
	}
}
