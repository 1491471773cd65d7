/*
 * Builds and tracks a single app-wide dialog whose whole window content is a layout inflated from
 * a resource id. Both createView overloads first dismiss any dialog still held. They then inflate
 * the layout, create the dialog, pass it to VdsAgent.showDialog, open its window to focus and the
 * soft keyboard, optionally remove the background dim, and set the inflated view as the window
 * content. The dialog and view live in static fields, so getParentView, getAlertDialog,
 * setDiaglogSize and cannotClickOutside act on whichever dialog createView built last, and they
 * need it to have been called first.
 */
package com.garbedor.zgtxmall.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;

public class CenterAlertViewUtil {
    private static View alertView;
    static AlertDialog mAlertDialog;
    public static long defaultDissmissTime = 1250;
    public static long defaultNoSignTime = 3000;


    /**
     * Dialogs made by this overload cannot be cancelled with the back key; use the four-argument
     * overload to choose.
     */
    public static View createView(Context context , int resourceId , boolean isTransparent){
        dimissDiaglog();
        alertView = LayoutInflater.from(context).inflate(resourceId, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);
        VdsAgent.showDialog(mAlertDialog); mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹窗中的输入框获取焦点
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//弹窗显示时显示输入法
        Window window = mAlertDialog.getWindow();
        if (isTransparent){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount= 0;//设置背景色透明
            window.setAttributes(lp);
        }
        // The inflated view becomes the window's content as the last step, after the window flags,
        // soft-input mode and dim amount are set.
        window.setContentView(alertView);
        return alertView;
    }

    public static View createView(Context context , int resourceId , boolean isTransparent , boolean isCancelable){
        dimissDiaglog();
        alertView = LayoutInflater.from(context).inflate(resourceId, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(isCancelable);
        VdsAgent.showDialog(mAlertDialog); mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹窗中的输入框获取焦点
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//弹窗显示时显示输入法
        Window window = mAlertDialog.getWindow();
        if (isTransparent){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount= 0;//设置背景色透明
            window.setAttributes(lp);
        }
        window.setContentView(alertView);
        return alertView;
    }

    public static View getParentView(){
        return alertView;
    }

    public static AlertDialog getAlertDialog(){
        return mAlertDialog;
    }

    public static void setDiaglogSize(int Width , int Height){
        mAlertDialog.getWindow().setLayout(Width,Height);
    }

    /**
     * mAlertDialog still points at the old dialog afterwards, so repeated calls only repeat
     * dismiss and cancel on it.
     */
    public static void dimissDiaglog(){
        if (mAlertDialog!=null){
            mAlertDialog.dismiss();
            mAlertDialog.cancel();
        }
    }

    public static void cannotClickOutside(){
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

}
