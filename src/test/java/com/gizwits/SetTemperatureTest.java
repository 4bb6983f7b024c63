/*
 * Opens SetTemperatureActivity through TestApp after signing in and tapping the first device. It
 * then moves the CircularSeekBar with synthetic touches, or has the device report through
 * CmdCenter. Results are read from the labels, the bar's private progress, the device status and
 * the result handed back to the list. In these tests progress equals temperature minus 20, with 15
 * as the full turn, so 26 ℃ sits at 6.
 */
package com.gizwits;

import static com.gizwits.TestApp.idle;
import static com.gizwits.TestApp.openSetTemperature;
import static com.gizwits.TestApp.signIn;
import static com.gizwits.TestApp.status;
import static com.gizwits.TestApp.tapDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.control.SetTemperatureActivity;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.activity.device.DeviceListActivity;
import com.gizwits.framework.sdk.CmdCenter;
import com.gizwits.framework.widget.CircularSeekBar;
import com.landatia.xpgconnect.XPGWifiDevice;
import com.landatia.xpgconnect.XPGWifiDeviceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The set-temperature screen, opened from the device list on a device at 26 ℃. */
@RunWith(RobolectricTestRunner.class)
public class SetTemperatureTest {

    /**
     * Joins the number and the unit label, e.g. 26 and °C give 26°C.
     */
    private static String shown(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvSettingTemerature)).getText().toString()
                + ((TextView) screen.findViewById(R.id.tvSettingUnit)).getText();
    }

    /** Drags the thumb from the top to the angle of progress out of max, and lifts the finger. */
    private static void drag(CircularSeekBar bar, int progress, int max) {
        // The touch circle is centred on the view with half the half-width as its radius. Angles
        // run clockwise from the top, so progress 10 of 15 is 240° and lands at x = cx − 0.87r, y
        // = cy + 0.5r.
        float cx = bar.getWidth() / 2f, cy = bar.getHeight() / 2f, r = cx / 2;
        double angle = Math.toRadians(360.0 * progress / max);
        float x = cx + r * (float) Math.sin(angle), y = cy - r * (float) Math.cos(angle);
        // The press starts at the top, where progress 0 sits, and only then moves.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy - r, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int thumb(CircularSeekBar bar) throws Exception {
        // Reads the private progress field, which holds the thumb position, not the temperature.
        Field progress = CircularSeekBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(bar);
    }

    @Test
    public void draggingAndConfirmingSetsTheDeviceAndHandsTheTemperatureBack() {
        signIn();
        DeviceListActivity list = tapDevice(0);
        SetTemperatureActivity screen = openSetTemperature(list);
        assertEquals("26°C", shown(screen));

        drag((CircularSeekBar) screen.findViewById(R.id.csbSeekbar), 10, 15);
        assertEquals("30°C", shown(screen));
        screen.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(30, status(XpgApplication.device).get("preset_temp").getAsInt());
        assertEquals(10, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivity(), 10,
                shadowOf(screen).getResultIntent());
        // back in front, the list asks the cloud again and keeps the temperature shown
        TestApp.launched.pause().resume();
        idle();
        ListView devices = (ListView) list.findViewById(R.id.lvDevices);
        assertEquals("30℃", ((Map<?, ?>) devices.getItemAtPosition(0)).get("statue"));
    }

    @Test
    public void fahrenheitShowsTheTemperatureConverted() {
        signIn();
        TestApp.prefs().edit().putBoolean("unit", false).commit();
        SetTemperatureActivity screen = openSetTemperature(tapDevice(0));
        assertEquals("79°F", shown(screen));
        drag((CircularSeekBar) screen.findViewById(R.id.csbSeekbar), 0, 15);
        assertEquals("68°F", shown(screen));
    }

    @Test
    public void confirmWithoutDragSendsTheTemperatureShownAndCancelSendsNothing() {
        signIn();
        DeviceListActivity list = tapDevice(0);
        SetTemperatureActivity cancelled = openSetTemperature(list);
        drag((CircularSeekBar) cancelled.findViewById(R.id.csbSeekbar), 10, 15);
        cancelled.findViewById(R.id.cancel).performClick();
        idle();
        assertEquals(26, status(XpgApplication.device).get("preset_temp").getAsInt());

        SetTemperatureActivity screen = openSetTemperature(tapDevice(0));
        screen.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(26, status(XpgApplication.device).get("preset_temp").getAsInt());
        assertEquals(26, shadowOf(screen).getResultIntent().getShortExtra("temperature", (short) 0));
    }

    @Test
    public void aDeviceReportMovesTheNumberAndTheThumb() throws Exception {
        signIn();
        SetTemperatureActivity screen = openSetTemperature(tapDevice(0));
        CircularSeekBar bar = (CircularSeekBar) screen.findViewById(R.id.csbSeekbar);
        assertEquals(6, thumb(bar));
        CmdCenter.getInstance().cSetTemp(XpgApplication.device, (short) 32);
        idle();
        assertEquals("32°C", shown(screen));
        assertEquals(12, thumb(bar));
    }

    @Test
    public void reportsBeforeConfirmNeitherCloseTheScreenNorUndoADrag() throws Exception {
        signIn();
        SetTemperatureActivity screen = openSetTemperature(tapDevice(0));
        XPGWifiDevice device = XpgApplication.device;
        CmdCenter.getInstance().cGetStatus(device);
        idle();
        CmdCenter.getInstance().cGetStatus(device);
        idle();
        assertFalse(screen.isFinishing());

        drag((CircularSeekBar) screen.findViewById(R.id.csbSeekbar), 10, 15);
        CmdCenter.getInstance().cGetStatus(device);
        idle();
        assertEquals("30°C", shown(screen));
        // a report with no data
        Field listener = XPGWifiDevice.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((XPGWifiDeviceListener) listener.get(device)).didReceiveData(device,
                new ConcurrentHashMap<String, Object>(), 0);
        idle();
        screen.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(30, status(device).get("preset_temp").getAsInt());
    }
}
