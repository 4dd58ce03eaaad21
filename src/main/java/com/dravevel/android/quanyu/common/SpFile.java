/*
 * Keeps one private SharedPreferences file in a static field. initSpFile has to run first, since
 * getString and putString both read sp.
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储(SharedPreferences)
 */
public class SpFile {
	private static SharedPreferences sp;

	public static void initSpFile(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 不存在时返回"" */
	public static String getString(String key) {
		return sp.getString(key, "");
	}

	public static void putString(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background.
		sp.edit().putString(key, value).apply();
	}
}
