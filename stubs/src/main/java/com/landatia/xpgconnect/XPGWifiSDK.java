package com.landatia.xpgconnect;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device SDK's entry point and the device cloud behind it, which cannot be had
 * here. start() loads the cloud's users (uid, token and bound devices) from the JSON file that the
 * system property xpg.cloud names, stubs/cloud.json by default. Every answer is computed from that
 * state and given asynchronously, on the main thread, to the listener set at that time.
 */
public class XPGWifiSDK {

    private static final XPGWifiSDK instance = new XPGWifiSDK();

    private Map<String, User> users;
    private XPGWifiSDKListener listener = new XPGWifiSDKListener() {
    };

    private static class User {
        String token;
        List<XPGWifiDevice> devices;
    }

    public static XPGWifiSDK sharedInstance() {
        return instance;
    }

    public void start() {
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("xpg.cloud", "stubs/cloud.json")), StandardCharsets.UTF_8)) {
            users = new Gson().fromJson(in, new TypeToken<Map<String, User>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setListener(XPGWifiSDKListener listener) {
        this.listener = listener;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private User user(String uid, String token) {
        User user = users.get(uid);
        return user != null && user.token.equals(token) ? user : null;
    }

    private XPGWifiDevice find(String uid, String token, String did, String passcode) {
        User user = user(uid, token);
        if (user != null) {
            for (XPGWifiDevice device : user.devices) {
                if (device.getDid().equals(did) && device.getPasscode().equals(passcode)) {
                    return device;
                }
            }
        }
        return null;
    }

    /** Answers didDiscovered with the user's bound devices; error 1 for an unknown user or token. */
    public void getBoundDevices(String uid, String token) {
        final User user = user(uid, token);
        final List<XPGWifiDevice> devices = new ArrayList<XPGWifiDevice>();
        if (user != null) {
            devices.addAll(user.devices);
        }
        post(new Runnable() {
            public void run() {
                listener.didDiscovered(user == null ? 1 : 0, devices);
            }
        });
    }

    /** Binding a bound device again sets its remark. */
    public void bindDevice(String uid, String token, final String did, String passcode,
            String remark) {
        final XPGWifiDevice device = find(uid, token, did, passcode);
        if (device != null) {
            device.remark = remark;
        }
        post(new Runnable() {
            public void run() {
                listener.didBindDevice(device == null ? 1 : 0,
                        device == null ? "device not bound" : "", did);
            }
        });
    }

    public void unbindDevice(String uid, String token, final String did, String passcode) {
        final XPGWifiDevice device = find(uid, token, did, passcode);
        if (device != null) {
            users.get(uid).devices.remove(device);
        }
        post(new Runnable() {
            public void run() {
                listener.didUnbindDevice(device == null ? 1 : 0,
                        device == null ? "device not bound" : "", did);
            }
        });
    }
}
