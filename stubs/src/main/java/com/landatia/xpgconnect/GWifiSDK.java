package com.landatia.xpgconnect;

import android.util.Log;

/**
 * Stand-in for the SDK's native printer: writes to the Android log.
 */
public class GWifiSDK {

    public static void PrintDebug(String message) {
        Log.d("GizWifiSDK", message);
    }

    public static void PrintBiz(String bizCode, String errorString, String discription) {
        Log.i("GizWifiSDK", "[BIZ][" + bizCode + "][" + errorString + "][" + discription + "]");
    }
}
