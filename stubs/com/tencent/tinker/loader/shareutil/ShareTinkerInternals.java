// Stand-in for Tinker's ShareTinkerInternals: string and process helpers.
package com.tencent.tinker.loader.shareutil;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ShareTinkerInternals {
    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isInMainProcess(Context context) {
        String name = Application.getProcessName();
        // Here an unknown process name counts as main; Tinker treats it as not main.
        return name == null || name.equals(context.getPackageName());
    }

    /** Kills this app's other processes (same uid), leaving the calling one. */
    public static void killAllOtherProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }
}
