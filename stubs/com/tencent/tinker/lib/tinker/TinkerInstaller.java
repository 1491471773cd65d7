// Stand-in for Tinker's TinkerInstaller. This host has no patch engine (no dex or oat files to
// replace), so a received patch is logged and left unapplied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        TinkerLog.w("Tinker.TinkerInstaller", "no patch engine here, patch not applied: %s", patchLocation);
    }
}
