// Stand-in for GrowingIO's VdsAgent (analytics instrumentation hooks). The tracking hooks record
// nothing; the show/set hooks, which the instrumented code calls in place of the framework call,
// do that call so toasts, dialogs, popups and web chrome clients still work.
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

public final class VdsAgent {

    private VdsAgent() {
    }

    // Tracking hooks: the analytics service is not part of this build.
    public static void onClick(Object listener, Object... args) {
    }

    public static void onItemClick(Object listener, Object... args) {
    }

    public static void onItemSelected(Object listener, Object... args) {
    }

    public static void onCheckedChanged(Object listener, Object... args) {
    }

    public static void onGroupClick(Object listener, Object... args) {
    }

    public static void onChildClick(Object listener, Object... args) {
    }

    public static void handleClickResult(Object result) {
    }

    public static void onNewIntent(Object activity, Object intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    // Replacements for the framework calls.
    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
        return builder.show();
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
        window.showAsDropDown(anchor);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
        window.showAsDropDown(anchor, xoff, yoff);
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public static void setWebChromeClient(WebView view, WebChromeClient client) {
        view.setWebChromeClient(client);
    }
}
