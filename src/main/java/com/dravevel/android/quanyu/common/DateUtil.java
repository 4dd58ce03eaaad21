/*
 * Formats the current time or a millisecond timestamp with a SimpleDateFormat pattern in the
 * default locale and time zone.
 */
package com.dravevel.android.quanyu.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
	public static String getNowDate(String format) {
		return getDateLongToString(getNowTimeStamp(), format);
	}

	public static String getNowDateTime(String format) {
		return getDateLongToString(getNowTimeStamp(), format);
	}

	public static long getNowTimeStamp() {
		return System.currentTimeMillis();
	}

	public static String getDateLongToString(long time, String format) {
		// A new formatter is created for each call, so no formatter is shared between threads.
		return new SimpleDateFormat(format).format(new Date(time));
	}
}
