/*
 * Typed reads and writes on the same settings file that SettingManager uses, so keys such as uid
 * or unit are visible to both.
 */
package com.gizwits.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gizwits.framework.sdk.SettingManager;

/**
 * 读写应用的设置文件
 */
public class UtilSharedPreference {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SettingManager.SHARE_PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static boolean getBooleanValue(Context context, String key) {
		// A missing key reads as false.
		return sp(context).getBoolean(key, false);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		// commit writes to disk before returning, so a read made right after sees the value.
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntValue(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}
}
