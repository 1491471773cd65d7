/*
 * Builds two phone dialogs through CenterAlertViewUtil. Each one dismisses any open alert, creates
 * its layout, sizes it and wires the buttons found on the parent view. callPhone shows the number
 * with cancel and call buttons, and call opens the dialer. callTelPhone shows a notice whose
 * confirm button stores the spTelFirst flag, then either shows callPhone's dialog or dials
 * directly, depending on type. Button taps are counted with MobUtil events.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;

/**
 * 功能：拨打电话
 */

public class CallPhoneUtils {
	public static boolean isCall=false;
	
	public static void callPhone(final Context mcontext,final String PhoneNum) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mcontext, R.layout.item_alert_phone_m,
				false);
		WindowManager wm = (WindowManager) (mcontext
				.getSystemService(Context.WINDOW_SERVICE));
		// The size comes from the x542 and y216 dimensions, cut to whole pixels by the int cast.
		CenterAlertViewUtil.setDiaglogSize((int)mcontext.getResources().getDimension(R.dimen.x542), (int)mcontext.getResources().getDimension(R.dimen.y216));
		View serviceAlertView = CenterAlertViewUtil.getParentView();
		TextView tvPhoneCenter = (TextView) serviceAlertView
				.findViewById(R.id.tvPhoneCenter);
		TextView tvNo = (TextView) serviceAlertView.findViewById(R.id.tvNo);
		TextView tvYes = (TextView) serviceAlertView.findViewById(R.id.tvYes);
		tvPhoneCenter.setBackground(mcontext.getResources().getDrawable(R.drawable.white_radius_button_topleftright));
		tvPhoneCenter.setText(PhoneNum);
		tvYes.setText("呼叫");
		tvNo.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();
				MobUtil.MobStatistics(mcontext, 0,
						"click_phone_cancel", 0);
			}
		});

		tvYes.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();
				MobUtil.MobStatistics(mcontext, 0,
						"click_phone_call", 0);
				// ACTION_DIAL only fills in the dialer with the tel: number; the user still places
				// the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneNum));
				mcontext.startActivity(intent);
			}
		});
	}
	
	public static void callTelPhone(final Context mcontext, final String PhoneNum,final int type) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mcontext, R.layout.item_alert_tel_dialog,
				false);
		WindowManager wm = (WindowManager) (mcontext
				.getSystemService(Context.WINDOW_SERVICE));
		CenterAlertViewUtil.setDiaglogSize((int)mcontext.getResources().getDimension(R.dimen.x535), (int)mcontext.getResources().getDimension(R.dimen.y353));
		View serviceAlertView = CenterAlertViewUtil.getParentView();
		Button btSure = (Button) serviceAlertView.findViewById(R.id.bt_sure);
		btSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Stores the same preference key that CallServiceUtil.callService reads, so
				// confirming here also skips that notice later.
				SharedPreferencesUtil.setBooleanValue(mcontext, Constants.spXmlName, Constants.spTelFirst, true);
				CenterAlertViewUtil.dimissDiaglog();
				MobUtil.MobStatistics(mcontext, 0,
						"click_phone_call", 0);
				// Types 0 and 1 both open the confirmation dialog from callPhone; any other type,
				// for example 2, opens the dialer at once.
				switch (type) {
				case 0:
					callPhone(mcontext,PhoneNum);
					break;
				case 1:
					callPhone(mcontext,PhoneNum);
					break;
				default:
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneNum));
					mcontext.startActivity(intent);
					break;
				}
			}
		});
	}
}
