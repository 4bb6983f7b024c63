/*
 * Read-only view of the settings file. A missing unit means Celsius, and a missing uid or token
 * reads as an empty string.
 */
package com.gizwits.framework.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置：温度单位与登录的用户
 */
public class SettingManager {

	/**
	 * The same file that XpgApplication and UtilSharedPreference use.
	 */
	public static final String SHARE_PREFERENCES = "set_config";

	private SharedPreferences spf;

	public SettingManager(Context c) {
		spf = c.getSharedPreferences(SHARE_PREFERENCES, Context.MODE_PRIVATE);
	}

	/** true 为摄氏度（默认），false 为华氏度 */
	public boolean getUnit() {
		return spf.getBoolean("unit", true);
	}

	public String getUid() {
		return spf.getString("uid", "");
	}

	public String getToken() {
		return spf.getString("token", "");
	}
}
