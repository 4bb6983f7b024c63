package com.landatia.xpgconnect.smartlink.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landatia.xpgconnect.smartlink.OnSmartLinkListener;
import com.landatia.xpgconnect.smartlink.SmartLinkedModule;

/**
 * Stand-in for the HF smart-link library, which sends the Wi-Fi settings to modules and cannot be
 * had here. A started session ends with onTimeOut when its period (setTimeoutPeriod, 60 s unless
 * set) passes without a module, or with onLinked and onCompleted when a module joins; stop ends
 * it without a word. Its callbacks come on the main thread.
 */
public class SnifferSmartLinker {

    /** How long a session waits for a module, in milliseconds. */
    private long period = 60000;

    private static final SnifferSmartLinker instance = new SnifferSmartLinker();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;
    private final Runnable timeOut = new Runnable() {
        public void run() {
            if (listener != null) {
                listener.onTimeOut();
            }
        }
    };

    public static SnifferSmartLinker getInstence() {
        return instance;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public void setTimeoutPeriod(long period) {
        this.period = period;
    }

    public void start(Context context, String password, String ssid) {
        handler.removeCallbacks(timeOut);
        handler.postDelayed(timeOut, period);
    }

    /** A module on the network took the settings. */
    public void join(String mac, String moduleIP) {
        handler.removeCallbacks(timeOut);
        if (listener != null) {
            listener.onLinked(new SmartLinkedModule(mac, moduleIP));
            listener.onCompleted();
        }
    }

    public void stop() {
        handler.removeCallbacks(timeOut);
    }
}
