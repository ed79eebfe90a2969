/*
 * Reads the app's version name from the package manager, returning "" when the package lookup
 * fails.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

	/**
	 * The manifest's versionName.
	 */
	public static String VersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
