/*
 * Reads and writes string and boolean settings in the single private preferences file named by
 * NAME. Every method goes through getPreferences, so all keys share that file.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: profile, push token, device id.
 */
public class SharedPreference {
	private static final String NAME = "jpenka3";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putSharedPreference(Context context, String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void putSharedPreference(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * "" when nothing is stored under key.
	 */
	public static String getSharedPreference(Context context, String key) {
		// The "" default lets callers test for a missing value with DsObjectUtils.isEmpty.
		return getPreferences(context).getString(key, "");
	}

	public static boolean getBooleanSharedPreference(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}
}
