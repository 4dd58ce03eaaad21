/*
 * Writes error and info messages to Android's log under the single tag "quanyu".
 */
package com.dravevel.android.quanyu.common;

/**
 * 日志
 */
public class Log {
	private static final String TAG = "quanyu";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}
}
