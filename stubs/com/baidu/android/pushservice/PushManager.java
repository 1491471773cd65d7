// Stand-in for Baidu push's PushManager. There is no push service on this host; it keeps whether
// push work is started (startWork/resumeWork) or stopped (stopWork) in the app's preferences, as
// isPushEnabled reports it.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.SparseArray;

public class PushManager {
    private static final String PREFS = "baidu_push";
    private static final String KEY_ENABLED = "enabled";
    private static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<>();

    public static void startWork(Context context, int loginType, String apiKey) {
        setEnabled(context, true);
    }

    public static void resumeWork(Context context) {
        setEnabled(context, true);
    }

    public static void stopWork(Context context) {
        setEnabled(context, false);
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    private static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
