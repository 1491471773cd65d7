// Stand-in for TordaVex's PatchRepairHelper: counts repair attempts per patch MD5 (in the app's
// preferences) so a broken patch is retried a few times and then cleaned.
package com.tordavex.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PatchRepairHelper {
    private static final int MAX_RETRY = 3;
    private static PatchRepairHelper sInstance;
    private final SharedPreferences prefs;

    private PatchRepairHelper(Context context) {
        prefs = context.getSharedPreferences("tordavex_patch_repair", Context.MODE_PRIVATE);
    }

    public static synchronized PatchRepairHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PatchRepairHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** Counts one more attempt for this patch; true while the attempts stay within the limit. */
    public boolean canRetryRepair(String patchMd5) {
        if (patchMd5 == null) {
            return false;
        }
        int tries = prefs.getInt(patchMd5, 0) + 1;
        prefs.edit().putInt(patchMd5, tries).apply();
        return tries <= MAX_RETRY;
    }

    public void onLoadFinished() {
        Log.i("TordaVex.PatchRepair", "patch load finished");
    }
}
