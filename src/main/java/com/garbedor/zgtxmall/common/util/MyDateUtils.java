package com.garbedor.zgtxmall.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text and millisecond conversions, all in "yyyy-MM-dd HH:mm:ss" unless a method says
 * otherwise, in the device's time zone.
 */
public class MyDateUtils {
	public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static SimpleDateFormat format(String pattern) {
		// A new format on every call, because SimpleDateFormat is not thread-safe and none is
		// shared.
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** The current time, e.g. "2016-05-06 12:34:56". */
	public static String getCurrentDate() {
		return format(FULL_PATTERN).format(new Date());
	}

	/**
	 * Milliseconds of a "yyyy-MM-dd HH:mm:ss" text; months and days may have one digit
	 * ("2016-5-01 00:00:00"). Text that does not parse gives 0.
	 */
	public static long getStringToDate(String time) {
		if (time == null) {
			// null gives 0, like unparseable text; 0 is also the epoch, so callers cannot tell
			// these apart.
			return 0;
		}
		try {
			// Parsing is lenient and ignores trailing text: "2016-13-01 00:00:00" rolls over to
			// 2017-01-01 instead of failing.
			return format(FULL_PATTERN).parse(time.trim()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Milliseconds to "yyyy-MM-dd HH:mm:ss". */
	public static String getDateToString(long time) {
		return format(FULL_PATTERN).format(new Date(time));
	}

	/** Milliseconds to the given SimpleDateFormat pattern. */
	public static String getFormatDateToString(long time, String pattern) {
		// An invalid pattern throws IllegalArgumentException here.
		return format(pattern).format(new Date(time));
	}

	/**
	 * Milliseconds to "yyyy-MM-dd HH:mm:ss" when withSeconds is true, else "yyyy-MM-dd HH:mm".
	 */
	public static String getLongToString(long time, boolean withSeconds) {
		return format(withSeconds ? FULL_PATTERN : "yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
