// Stand-in for TordaVex's PatchReportManager, which reports patch results to the TordaVex server.
// There is no such server here: reports are logged.
package com.tordavex.sdk.server.report;

import android.util.Log;

public class PatchReportManager {
    private static final String TAG = "TordaVex.PatchReport";

    public static void onLoadFail() {
        Log.w(TAG, "patch load failed");
    }

    public static void onPatchVersionChanged(String newVersion) {
        Log.i(TAG, "patch version now " + newVersion);
    }
}
