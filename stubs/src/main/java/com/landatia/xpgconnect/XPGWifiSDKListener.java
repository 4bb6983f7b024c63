package com.landatia.xpgconnect;

import java.util.List;

/**
 * Stand-in for the device SDK's listener of cloud answers.
 */
public abstract class XPGWifiSDKListener {

    public void didDiscovered(int error, List<XPGWifiDevice> deviceList) {
    }

    public void didBindDevice(int error, String errorMessage, String did) {
    }

    public void didUnbindDevice(int error, String errorMessage, String did) {
    }
}
