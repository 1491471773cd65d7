package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes the stack trace with the time and device to a file under
 * the app's files directory (crash/crash-yyyyMMdd-HHmmss.log), then hands the exception on to the
 * handler that was installed before, so the usual crash handling still happens.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Installs this handler once; later calls only update the context.
	 */
	public void init(Context context) {
		// Application context, so no Activity is held for the life of the process.
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init would otherwise make this handler its own previous handler, and
		// uncaughtException would call itself forever.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// The file is written before passing on, because the previous handler normally ends the
		// process.
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		if (context == null) {
			return;
		}
		File dir = new File(context.getFilesDir(), "crash");
		// Without the directory there is no file, but the exception is still passed on.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// Second resolution: two crashes in the same second get the same name, and FileWriter
		// replaces the earlier file.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
		try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
			pw.println("time=" + time);
			pw.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
			ex.printStackTrace(pw);
		} catch (Exception e) {
			// A failed write is only logged, so the crash still reaches defaultHandler.
			Log.e(TAG, "cannot write crash log", e);
		}
	}
}
