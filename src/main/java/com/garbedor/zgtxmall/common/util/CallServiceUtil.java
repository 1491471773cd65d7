/*
 * Starts a call to the service number taken from the xitong_dianhua string. callService shows a
 * notice dialog until its confirm button stores spTelFirst, and after that goes straight to a
 * full-screen popup with call and cancel buttons. The call button tries a direct call and falls
 * back to the dialer when the call permission is missing.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;

/**
 * 功能：呼叫客服的流程
 */

public class CallServiceUtil {

    public static void callService(Context context, View rootView) {
        //是否第一次打开app--是否有缓存
        if (!SharedPreferencesUtil.getBooleanValue(context, Constants.spXmlName, Constants.spTelFirst)) {//第一次打开，弹出提示框
            // The notice path reaches the same popup, but only after its confirm button is tapped.
            callTelPhone(context, rootView);
        } else {//非第一次打开，直接弹出选择框
            showCallPhone(context, rootView);
        }
    }

    public static void callTelPhone(final Context context, final View rootView) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(context, R.layout.item_alert_tel_dialog,
                false);
        WindowManager wm = (WindowManager) (context
                .getSystemService(Context.WINDOW_SERVICE));
        CenterAlertViewUtil.setDiaglogSize((int) context.getResources().getDimension(R.dimen.x535), (int) context.getResources().getDimension(R.dimen.y353));
        View serviceAlertView = CenterAlertViewUtil.getParentView();
        TextView title = (TextView) serviceAlertView.findViewById(R.id.title);
        // The title view is made visible here. The same layout is also used by
        // CallPhoneUtils.callTelPhone, which does not touch the title.
        title.setVisibility(View.VISIBLE);
        Button btSure = (Button) serviceAlertView.findViewById(R.id.bt_sure);
        btSure.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is saved before the popup opens, so the next callService goes straight
                // to showCallPhone.
                SharedPreferencesUtil.setBooleanValue(context, Constants.spXmlName, Constants.spTelFirst, true);
                CenterAlertViewUtil.dimissDiaglog();
                showCallPhone(context, rootView);
            }
        });
    }

    private static void showCallPhone(final Context context, View rootView) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alert_call_phone, null);
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable lets the popup react to outside touches on older platforms, where
        // setOutsideTouchable has no effect without one.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // Shown centred in the window that holds rootView.
        VdsAgent.showAtLocation(pop, rootView, Gravity.CENTER, 0, 0);
        TextView callPhone = (TextView) view.findViewById(R.id.collection_Phone);
        TextView cancalePhone = (TextView) view.findViewById(R.id.cancleCallPhone);
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                // Without it, startActivity throws SecurityException, and the same tel: data opens
                // the dialer instead.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ ToolBox.getString(R.string.xitong_dianhua)));
                try {
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
                // The popup closes after either the direct call or the dialer fallback.
                pop.dismiss();
            }
        });
        cancalePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    pop.dismiss();
                }
        });
    }
}
