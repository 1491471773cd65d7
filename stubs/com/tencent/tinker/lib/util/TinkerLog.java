// Stand-in for Tinker's TinkerLog: formats the message and writes it to android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

/**
 * Tinker's TinkerLog takes a replaceable log implementation; this cannot.
 */
public class TinkerLog {
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
