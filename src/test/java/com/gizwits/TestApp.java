package com.gizwits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.control.SetTemperatureActivity;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.activity.device.DeviceListActivity;
import com.gizwits.framework.sdk.CmdCenter;
import com.gizwits.framework.sdk.SettingManager;
import com.gizwits.stubs.DataServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landatia.xpgconnect.XPGWifiDevice;
import com.landatia.xpgconnect.XPGWifiDeviceListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Helpers for the app's tests: the data-server stand-in, the signed-in user, the main looper. */
public class TestApp {

    /**
     * The preferences file the app's SettingManager names. Mode 0 is private.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(SettingManager.SHARE_PREFERENCES, 0);
    }

    /** Signs in user u1 of the test cloud, on the phone "phone1". */
    public static void signIn() {
        // commit rather than apply: the write has finished when signIn returns.
        prefs().edit().putString("uid", "u1").putString("token", "t1")
                .putString("mobileId", "phone1").commit();
    }

    /** Starts the data server on the given state and signs in. */
    public static DataServer start(String json) throws Exception {
        File data = File.createTempFile("data", ".json");
        // The server reads the file when it is built, so the file is only needed until then.
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Port 0 takes any free port, and url() reports the one chosen.
        DataServer server = new DataServer(data.getPath(), 0);
        // A static field, so this must be set before any screen that asks the data server is
        // built. It stays set for later tests in the same JVM.
        XpgApplication.path = server.url();
        signIn();
        return server;
    }

    public static void idle() {
        // Runs only the tasks that are already due. Delayed posts need later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for what the app posts with a delay. */
    public static void later(long millis) {
        // Moves the paused looper's clock on and runs each task whose delay falls within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while other threads talk to the servers. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 10 s. Each round idles the looper, so answers that other
        // threads post back get delivered.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    /** The device list that tapDevice launched, to bring it back to the front. */
    public static ActivityController<DeviceListActivity> launched;

    /** Launches the device list and taps the device at position, as a user would. */
    public static DeviceListActivity tapDevice(int position) {
        // Kept in launched so a test can bring this list back later.
        launched = Robolectric.buildActivity(DeviceListActivity.class).setup();
        DeviceListActivity list = launched.get();
        idle();
        ListView devices = (ListView) list.findViewById(R.id.lvDevices);
        // The position also serves as the id.
        devices.performItemClick(null, position, position);
        idle();
        return list;
    }

    /** The set-temperature screen that the tap opened, and its request. */
    public static SetTemperatureActivity openSetTemperature(DeviceListActivity list) {
        // The tap must have used startActivityForResult. If it started nothing that way, started
        // is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SetTemperatureActivity.class.getName(),
                started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetTemperatureActivity.class, started.intent).setup().get();
    }

    /** The device's state, asked as the app asks it. */
    public static JsonObject status(XPGWifiDevice device) {
        // A one-element array, so the anonymous listener can hand the state out.
        final JsonObject[] state = new JsonObject[1];
        // Replaces whatever listener the app had set on the device.
        device.setListener(new XPGWifiDeviceListener() {
            @Override
            public void didReceiveData(XPGWifiDevice d, ConcurrentHashMap<String, Object> data, int result) {
                // The answer is read as a JSON string under "data", with the state under
                // "entity0".
                state[0] = JsonParser.parseString((String) data.get("data")).getAsJsonObject()
                        .getAsJsonObject("entity0");
            }
        });
        CmdCenter.getInstance().cGetStatus(device);
        // Gives null if the answer has not come by the time the looper is idle.
        idle();
        return state[0];
    }
}
