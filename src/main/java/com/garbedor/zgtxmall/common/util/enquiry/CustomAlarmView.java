/*
 * Shows a centred custom Toast and confirmation dialogs built through CenterAlertViewUtil. Both
 * toast methods inflate a fresh layout on each call but reuse one static Toast, so a new message
 * replaces the last one; destoryToast cancels it. Each showDialog overload creates and sizes the
 * dialog, then caches its root in alertView. Only after that does it call the matching
 * initAlertView, which finds the title, body and two button views inside alertView and sets their
 * text and listeners. Because this state is static, the most recent call wins.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;

/**
 * 自定义弹出框
 */

public class CustomAlarmView {

	/**
	 * Created once with the Context of the first caller and shared by both toast methods, so
	 * gravity and duration are set only on creation.
	 */
	private static Toast toast;
	
	/**
	 * 显示Toast
	 */
	public static void showToast(Context context,String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_one.setText(msg);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);// 屏幕居中
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// The view is replaced on every call because the cached Toast may have been built for the
		// other layout.
		toast.setView(view);
        VdsAgent.showToast(toast);
	}
	/**
	 * 显示Toast 
	 * @param context
	 * @param msg1 第一行文字 
	 * @param msg2 第二行文字
	 */
	public static void showToast2(Context context,String msg1,String msg2) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_toast2, null);
		TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
		TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
		tv_one.setText(msg1);
		tv_two.setText(msg2);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);// 屏幕居中
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setView(view);
        VdsAgent.showToast(toast);
	}
	
	public static void destoryToast(){
		// Guards the case where no toast has been shown yet.
		if (toast != null){
			toast.cancel();
		}
	}

	/**
	 * Root of the most recently created dialog; each showDialog sets it before initAlertView reads
	 * it.
	 */
	private static View alertView;

	/**
	 * 显示提示框
	 */
	public static void showDialog(Activity context,String title, CharSequence Center,
			String buttonName1, String buttonName2,
			OnClickListener... listeners) {
		// This overload always uses the default layout, sized from the x575 and y300 dimensions.
		CenterAlertViewUtil.createView(context, R.layout.item_alert_custom,
				false);// 第二个参数是用户自定义Alertdialog布局
		CenterAlertViewUtil.setDiaglogSize(
				(int) context.getResources().getDimension(R.dimen.x575),
				(int) context.getResources().getDimension(R.dimen.y300));
		// 下面这句话必须要放在createView后面否则会报空指针
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(title, Center, buttonName1,buttonName2, listeners);
	}
	
	/**
	 * 显示提示框
	 */
	public static void showDialog(Activity context,String Center,OnClickListener listener){
		CenterAlertViewUtil.createView(context, R.layout.item_alert_custom,
				false);// 第二个参数是用户自定义Alertdialog布局
		CenterAlertViewUtil.setDiaglogSize(
				(int) context.getResources().getDimension(R.dimen.x575),
				(int) context.getResources().getDimension(R.dimen.y300));
		// 下面这句话必须要放在createView后面否则会报空指针
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView( Center,listener);
	}
	
	/**
	 * 
	 * @param context
	 * @param tilte 提示框的提示语
	 * @param Center 提示框的内容
	 * @param buttonName1 左边按钮文字
	 * @param buttonName2 右边按钮文字
	 * @param resourceId 布局的文件id(default 0)
	 * @param width 弹出框宽度
	 * @param height 弹出框高度
	 */
	public static void showDialog(Activity context,String tilte,String Center, 
			View.OnClickListener listener ,OnClickListener secondListener,String buttonName1, String buttonName2,int resourceId,int width,int height){
		// A resourceId of 0 picks the default layout and dimension-based size and ignores width
		// and height. Any other id uses the caller's layout at the given size, and that layout
		// must still contain tvPhoneTitle, tvPhoneCenter, tvNo and tvYes.
		if(resourceId!=0){
			CenterAlertViewUtil.createView(context, resourceId,
					false);// 第二个参数是用户自定义Alertdialog布局
			CenterAlertViewUtil.setDiaglogSize(width,height);
		}else{
			CenterAlertViewUtil.createView(context, R.layout.item_alert_custom,
					false);// 第二个参数是用户自定义Alertdialog布局
			CenterAlertViewUtil.setDiaglogSize(
					(int) context.getResources().getDimension(R.dimen.x575),
					(int) context.getResources().getDimension(R.dimen.y300));
		}
		// 下面这句话必须要放在createView后面否则会报空指针
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(tilte, Center,listener,secondListener,buttonName1,buttonName2);
	}

	/**
	 * 
	 * @param title
	 *            提示框的提示语
	 * @param Center
	 *            提示框的内容
	 * @param buttonName1
	 *            左边按钮文字
	 * @param buttonName2
	 *            右边按钮文字
	 */

	private static void initAlertView(String title, CharSequence Center,
			String buttonName1, String buttonName2,OnClickListener... listeners) {
		TextView tvPhoneTitle = (TextView) alertView
				.findViewById(R.id.tvPhoneTitle);
		TextView tvPhoneCenter = (TextView) alertView
				.findViewById(R.id.tvPhoneCenter);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		
		// An empty or null title leaves whatever title text the layout already defines.
		if (title!=null && !"".equals(title)) {
			tvPhoneTitle.setText(title);
		}
		tvNo.setText(buttonName1);
		tvYes.setText(buttonName2);

		tvPhoneCenter.setText(Center);
		// 这里要做非空判断否则外面可能不存在第2个监听事件
		if(listeners.length < 2 || listeners[1] == null){
			tvYes.setOnClickListener(new OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
				}
			});
		}else{
			tvYes.setOnClickListener(listeners[1]);
		}
		
		tvNo.setOnClickListener(listeners.length > 0 ? listeners[0] : null);
	}
	
	/**
	 * 
	 * @param Center  提示语文字
	 * @param listener 确定事件
	 */
	private static void initAlertView(String Center,OnClickListener listener
			) {
		TextView tvPhoneCenter = (TextView) alertView.findViewById(R.id.tvPhoneCenter);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		tvPhoneCenter.setText(Center);
		// In the single-text variant, tvNo always dismisses and tvYes runs the caller's listener;
		// the title and button texts stay as the layout defines them.
		tvNo.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
		
		tvYes.setOnClickListener(listener);
	}

	private static void initAlertView(String title, String Center,
			View.OnClickListener listener,OnClickListener secondListener,String buttonName1, String buttonName2) {
		TextView tvPhoneTitle = (TextView) alertView.findViewById(R.id.tvPhoneTitle);
		TextView tvPhoneCenter = (TextView) alertView
				.findViewById(R.id.tvPhoneCenter);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		tvNo.setText(buttonName1);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);
		tvYes.setText(buttonName2);

		if (title!=null && !"".equals(title)) {
			tvPhoneTitle.setText(title);
		}
		tvPhoneCenter.setText(Center);
		
		// Both listeners are passed through as given, null included, and no default dismiss is
		// added.
		tvNo.setOnClickListener(secondListener);
		
		tvYes.setOnClickListener(listener);
	}
}
