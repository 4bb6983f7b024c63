/*
 * Drives the app's first screens under Robolectric. Each test writes a user into the shared
 * preferences through TestApp and builds an activity. It then runs the main looper's pending work
 * with idle() and checks the list's items or the intent that the shadow activity recorded as
 * started. The first test finds the launcher through the package manager instead of naming a
 * class. The third test taps a device before it builds the slide menu, and the menu's first entry
 * hands on that device's details.
 */
package com.gizwits;

import static com.gizwits.TestApp.idle;
import static com.gizwits.TestApp.signIn;
import static com.gizwits.TestApp.tapDevice;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.control.CurveActivity;
import com.gizwits.aircondition.activity.control.SetTemperatureActivity;
import com.gizwits.aircondition.activity.slipbar.SlipBarActivity;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.activity.device.DeviceListActivity;
import com.gizwits.framework.activity.device.DeviceManageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The app's start: the launcher's device list, the tap into a device, the menu, the device. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheBoundDevicesAndATapOpensTheDeviceOnItsTemperature() throws Exception {
        // The user has to be in the preferences before setup() runs the activity's lifecycle,
        // because building the activity is when it starts work.
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the test follows
        // whichever activity that is; asSubclass fails with ClassCastException if that class is
        // not an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent()
                .getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs work the activity posted to the main looper during setup, so rows added that way
        // are counted below.
        idle();
        ListView devices = (ListView) launcher.findViewById(R.id.lvDevices);
        assertEquals(2, devices.getCount());
        assertEquals("客厅", ((Map<?, ?>) devices.getItemAtPosition(0)).get("name"));
        // a device with no remark is listed by its product name
        assertEquals("卧室空调", ((Map<?, ?>) devices.getItemAtPosition(1)).get("name"));

        // The item-click listener gets position 0, id 0 and a null row view.
        devices.performItemClick(null, 0, 0);
        idle();
        // Null if the tap started nothing, and the next line would then fail with
        // NullPointerException.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SetTemperatureActivity.class.getName(), started.getComponent().getClassName());
        // The extra must have been put as a short; under the same key an int extra does not match,
        // and the call returns the default of 0.
        assertEquals(26, started.getShortExtra("temp", (short) 0));
        assertEquals("d1", XpgApplication.deviceDid);
    }

    @Test
    public void aUserTheCloudDoesNotKnowSeesNoDevice() {
        // Same uid as signIn but a token other than t1, and no mobileId is written.
        TestApp.prefs().edit().putString("uid", "u1").putString("token", "wrong").commit();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        idle();
        ListView devices = (ListView) list.findViewById(R.id.lvDevices);
        assertEquals(0, devices.getCount());
        assertEquals(list.getString(R.string.no_device),
                ((TextView) list.findViewById(android.R.id.empty)).getText().toString());
    }

    @Test
    public void theMenuOpensDeviceManagementTheCurveAndTheDeviceList() {
        signIn();
        tapDevice(0);
        // Parallel to screens: clicking entries[i] is expected to start screens[i].
        int[] entries = { R.id.rlDevice, R.id.rlCurve, R.id.btnDeviceList };
        Class<?>[] screens = { DeviceManageDetailActivity.class, CurveActivity.class, DeviceListActivity.class };
        for (int i = 0; i < entries.length; i++) {
            // A new menu each pass, so the started intent read below can only come from this
            // pass's click.
            SlipBarActivity menu = Robolectric.buildActivity(SlipBarActivity.class).setup().get();
            menu.findViewById(entries[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the device-management intent carries extras, and they must match device 0, the
            // one that tapDevice(0) chose.
            if (i == 0) {
                assertEquals("AC01", started.getStringExtra("mac"));
                assertEquals("d1", started.getStringExtra("did"));
                assertEquals("客厅", started.getStringExtra("name"));
            }
        }
    }
}
