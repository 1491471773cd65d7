/*
 * Extends the default Tinker load reporter with extra work after load callbacks. For a load
 * result, the superclass runs first and then the repair helper's finish hook is queued for when
 * the current thread goes idle. A load exception may delete a recorded crash file and is always
 * reported as a failure. A version change is forwarded to the report manager. A missing file
 * either retries installing the patch in the main process or cleans the patch, and may also kill
 * every other process.
 */
package com.tordavex.sdk.tinker.report;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tordavex.sdk.context.PatchRepairHelper;
import com.tordavex.sdk.server.report.PatchReportManager;

import java.io.File;

/**
 * 服务端补丁Load情况回报处理类
 */

public final class ServerLoadReporter extends DefaultLoadReporter {

    private static final String LOG_TAG = "Tinker.ServerLoadReporter";

    public ServerLoadReporter(Context context) {
        super(context);
    }

    @Override
    public final void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);

        Looper.getMainLooper();
        // The idle handler goes on the calling thread's queue, so onLoadFinished runs only after
        // pending messages are handled; returning false removes the handler after that single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public final boolean queueIdle() {
                PatchRepairHelper.getInstance(context).onLoadFinished();
                return false;
            }
        });
    }

    @Override
    public final void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);

        // Only for error code -4 is the last uncaught crash record read; a non-empty record has
        // its crash file deleted and its content logged.
        if (errorCode == -4) {
            String lastTinkerUncaughtRecordContent
                    = SharePatchFileUtil.checkTinkerLastUncaughtCrash(context);
            if (!ShareTinkerInternals.isNullOrNil(lastTinkerUncaughtRecordContent)) {
                SharePatchFileUtil.safeDeleteFile(SharePatchFileUtil.getPatchLastCrashFile(context));
                TinkerLog.e(LOG_TAG, "tinker uncaught real exception:" + lastTinkerUncaughtRecordContent);
            }
        }
        // Failure is reported for every exception, whatever the error code.
        PatchReportManager.onLoadFail();
    }

    @Override
    public final void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String patchVersionDirectory) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, patchVersionDirectory);

        // 记录新的补丁版本
        PatchReportManager.onPatchVersionChanged(newVersion);
    }

    @Override
    public final void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        // Unlike the other callbacks, this one does not call the superclass, so the steps below
        // replace the default handling.
        TinkerLog.i(LOG_TAG, "patch loadReporter onLoadFileNotFound: patch file not found: %s, fileType:%d, isDirectory:%b", file.getAbsolutePath(), fileType, isDirectory);

        if (fileType == 4) {
            // 如果Dex oat文件缺失, 则尝试在本地进行修复操作
            final Tinker tinker = Tinker.with(context);
            // Repair is tried only in the main process; elsewhere this file type gets neither
            // repair nor cleanup.
            if (tinker.isMainProcess()) {
                final TinkerLoadResult loadResult = tinker.getTinkerLoadResultIfPresent();
                final File patchVersionFile = loadResult.patchVersionFile;
                if (patchVersionFile != null) {
                    // 在补丁进程进行修复
                    if (PatchRepairHelper.getInstance(context).canRetryRepair(SharePatchFileUtil.getMD5(patchVersionFile))) {
                        TinkerLog.i(LOG_TAG, "try to repair oat file on patch process");
                        TinkerInstaller.onReceiveUpgradePatch(context, patchVersionFile.getAbsolutePath());
                    } else {
                        // 超过最大尝试次数, 清除失效的补丁
                        TinkerLog.i(LOG_TAG, "repair retry exceed must max time, just clean");
                        checkAndCleanPatch();
                    }
                }
            }
        } else {
            checkAndCleanPatch();
        }

        // 主进程回滚补丁时，其他进程均kill
        if (fileType == 1) {
            // Runs after the repair or cleanup above; when currentVersion matches the fixed marker
            // string, every other process of the app is killed.
            TinkerLoadResult loadResult = Tinker.with(context).getTinkerLoadResultIfPresent();
            if (loadResult.currentVersion != null && "00000000000000000000000000000000".equals(loadResult.currentVersion)) {
                TinkerLog.e(LOG_TAG, "Roll back patch when restarting main process, restart all other process also!");
                ShareTinkerInternals.killAllOtherProcess(context);
            }
        }
    }

}
