/*
 * Process-wide static state shared by the screens, plus startup work. It starts the SDK and saves
 * this device's ANDROID_ID as mobileId, both in memory and in the settings file that
 * SettingManager uses.
 */
package com.gizwits.framework;

import android.app.Application;
import android.provider.Settings;

import com.gizwits.framework.sdk.SettingManager;
import com.landatia.xpgconnect.XPGWifiDevice;
import com.landatia.xpgconnect.XPGWifiSDK;

/**
 * 应用入口：保存各界面共享的状态
 */
public class XpgApplication extends Application {

	/** 数据服务器地址，默认指向本机 */
	public static String path = "http://127.0.0.1:8080/";
	/** 当前设备 */
	public static String deviceDid;
	public static XPGWifiDevice device;
	/** 本机推送标识 */
	public static String mobileId;
	/** 登录的账号，未登录时为空串 */
	public static String acCount = "";
	public static boolean ishaszhuxing;
	/** 图表的列宽与纵向刻度，由 ChartHorizontalLine_* 写入 */
	public static float xScale_day, xScale_week, xScale_month, xScale_year, yScale;

	@Override
	public void onCreate() {
		super.onCreate();
		XPGWifiSDK.sharedInstance().start();
		mobileId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// commit writes synchronously, so the value is on disk under the key mobileId before
		// onCreate returns.
		getSharedPreferences(SettingManager.SHARE_PREFERENCES, MODE_PRIVATE).edit()
				.putString("mobileId", mobileId).commit();
	}
}
