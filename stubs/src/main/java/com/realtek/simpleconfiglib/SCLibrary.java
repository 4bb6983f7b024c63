package com.realtek.simpleconfiglib;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

/**
 * Stand-in for Realtek's simple-config library, whose native sender cannot be had here (its
 * native library is the empty stubs/native/simpleconfiglib.c). It keeps the profile it is given
 * and whether it is sending, and takes the phone's Wi-Fi address and MAC from its WifiManager.
 */
public class SCLibrary {

    public static int ProfileSendTimeMillis;
    public static int ProfileSendTimeIntervalMs;
    public static int PacketSendTimeIntervalMs;
    public static int EachPacketSendCounts;

    public Handler TreadMsgHandler;

    public String ssid;
    public String password;
    public String pin;
    public String defaultPin;
    public int ip;
    public boolean profileBuilt;
    public boolean sending;

    private WifiManager wifiManager;

    public void rtk_sc_init() {
        rtk_sc_reset();
        sending = false;
    }

    public void WifiInit(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    public String WifiGetMacStr() {
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public int WifiGetIpInt() {
        return wifiManager.getConnectionInfo().getIpAddress();
    }

    public void rtk_sc_reset() {
        ssid = password = pin = defaultPin = null;
        ip = 0;
        profileBuilt = false;
    }

    public void rtk_sc_set_default_pin(String pin) {
        defaultPin = pin;
    }

    public void rtk_sc_set_pin(String pin) {
        this.pin = pin;
    }

    public void rtk_sc_set_ssid(String ssid) {
        this.ssid = ssid;
    }

    public void rtk_sc_set_password(String password) {
        this.password = password;
    }

    public void rtk_sc_set_ip(int ip) {
        this.ip = ip;
    }

    public void rtk_sc_build_profile() {
        profileBuilt = true;
    }

    public void rtk_sc_start() {
        sending = profileBuilt;
    }

    public void rtk_sc_stop() {
        sending = false;
    }
}
