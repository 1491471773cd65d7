// Stand-in for Tinker's DefaultLoadReporter: logs the loader's reports and cleans a broken patch.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class DefaultLoadReporter {
    private static final String TAG = "Tinker.DefaultLoadReporter";
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        TinkerLog.i(TAG, "patch load result, path:%s, code:%d, cost:%dms", patchDirectory, loadCode, cost);
    }

    public void onLoadException(Throwable e, int errorCode) {
        TinkerLog.e(TAG, "patch load exception, code:%d, %s", errorCode, e);
        checkAndCleanPatch();
    }

    /**
     * Only logs here; Tinker's own reporter also deletes, in the main process, the patch
     * directories other than the new version's.
     */
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String patchVersionDirectory) {
        TinkerLog.i(TAG, "patch version changed from %s to %s", oldVersion, newVersion);
    }

    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        TinkerLog.i(TAG, "patch file not found: %s", file);
        checkAndCleanPatch();
    }

    public void checkAndCleanPatch() {
        Tinker tinker = Tinker.with(context);
        if (tinker.isMainProcess()) {
            tinker.cleanPatch();
        }
    }
}
