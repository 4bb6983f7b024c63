package com.landatia.xpgconnect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a device of the device SDK: a simulated air conditioner, which cannot be had here.
 * It keeps its attributes (entity0: preset_temp, temp_min, temp_max) and takes JSON commands:
 * cmd 1 writes the attributes of entity0, cmd 2 asks for the status. Every command is answered
 * asynchronously through didReceiveData with the whole state under "data" and result 0; a device
 * that nobody logged in to applies nothing and answers result 1 with no data.
 */
public class XPGWifiDevice {

    private String did;
    private String mac;
    private String passcode;
    private String productName;
    String remark;
    private JsonObject entity0;
    private transient XPGWifiDeviceListener listener;
    private transient boolean loggedIn;

    public String getDid() {
        return did;
    }

    public String getMacAddress() {
        return mac;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRemark() {
        return remark;
    }

    public void setListener(XPGWifiDeviceListener listener) {
        this.listener = listener;
    }

    public void login(String uid, String token) {
        loggedIn = true;
    }

    public void write(String json) {
        JsonObject command = JsonParser.parseString(json).getAsJsonObject();
        ConcurrentHashMap<String, Object> data = null;
        if (loggedIn) {
            if (command.get("cmd").getAsInt() == 1) {
                for (Map.Entry<String, com.google.gson.JsonElement> attr
                        : command.getAsJsonObject("entity0").entrySet()) {
                    entity0.add(attr.getKey(), attr.getValue());
                }
            }
            data = new ConcurrentHashMap<String, Object>();
            data.put("data", "{\"entity0\":" + entity0 + "}");
        }
        final ConcurrentHashMap<String, Object> answer = data;
        XPGWifiSDK.post(new Runnable() {
            public void run() {
                listener.didReceiveData(XPGWifiDevice.this, answer, loggedIn ? 0 : 1);
            }
        });
    }
}
