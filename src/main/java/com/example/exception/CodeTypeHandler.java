package com.example.exception;

import android.content.Context;
import android.util.Log;

import com.example.ConfigUtil;
import com.example.utils.LogcatHelper;

/**
 * Turns a code type (see TypeCode) into the overlay the app's registered BaseProcessCodeType
 * builds for it, and supplies the process-wide handler for uncaught exceptions.
 */
public class CodeTypeHandler
{
	private BaseProcessCodeType processCodeType;

	public CodeTypeHandler(Context context)
	{
	}

	/**
	 * The app's class registered through ConfigUtil.registerProcessCodeType is created on first
	 * use. Unknown codes get the connect-failed overlay, the default of CodeTypeObject.
	 */
	public CodeTypeObject processCodeType(int codeType)
	{
		// Created on the first call only, then reused for every later code.
		if (processCodeType == null)
		{
			try
			{
				// newInstance needs a public no-argument constructor. A null class fails here too
				// and ends in the IllegalStateException below.
				processCodeType = ConfigUtil.processCodeTypeClass.newInstance();
			} catch (Exception e)
			{
				throw new IllegalStateException("no BaseProcessCodeType registered in ConfigUtil", e);
			}
		}
		switch (codeType)
		{
		case TypeCode.requestNetLoadding:
			return processCodeType.processRequestNetLoadding();
		case TypeCode.NoNet:
			return processCodeType.processNoNet();
		case TypeCode.loginNoNet:
			return processCodeType.processLoginNoNet();
		case TypeCode.loginRequestFailed:
			return processCodeType.processLoginRequestFailed();
		// ConnectFailed shares the default branch.
		case TypeCode.ConnectFailed:
		default:
			return processCodeType.processConnectFailed();
		}
	}

	/**
	 * Logs the uncaught exception with its thread, then hands it to the handler that was the
	 * default before, so the process still ends as it would have.
	 */
	public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(Context context)
	{
		// Captured when this method runs, so only handlers installed before this call are chained.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		return new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable ex)
			{
				LogcatHelper.showError("UnCaughtException(" + TypeCode.UnCaughtException + ") in " + thread.getName()
						+ ": " + Log.getStackTraceString(ex));
				// When there was no previous handler, the exception is only logged.
				if (previous != null && previous != this)
				{
					previous.uncaughtException(thread, ex);
				}
			}
		};
	}
}
