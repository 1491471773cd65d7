// Stand-in for Tinker's per-process Tinker object: process check, the (empty) load result and the
// patch directory under the app's files directory.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class Tinker {
    private static Tinker sInstance;
    private final Context context;
    private final TinkerLoadResult loadResult = new TinkerLoadResult();

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public boolean isMainProcess() {
        return ShareTinkerInternals.isInMainProcess(context);
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return loadResult;
    }

    public File getPatchDirectory() {
        return SharePatchFileUtil.getPatchDirectory(context);
    }

    /** Removes every patch file; the app then runs its installed code. */
    public void cleanPatch() {
        SharePatchFileUtil.deleteDir(getPatchDirectory());
    }
}
