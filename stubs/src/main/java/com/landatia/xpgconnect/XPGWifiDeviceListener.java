package com.landatia.xpgconnect;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device SDK's listener of a device's answers.
 */
public abstract class XPGWifiDeviceListener {

    public void didReceiveData(XPGWifiDevice device, ConcurrentHashMap<String, Object> dataMap,
            int result) {
    }
}
