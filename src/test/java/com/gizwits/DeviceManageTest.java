/*
 * Reaches DeviceManageDetailActivity the way a user does: it taps the first device, opens
 * SlipBarActivity and follows the activity that its device row starts. Each test starts its own
 * data server inside open, and stop() stops it, so every test has to call open. Effects are
 * checked in three places: the data server's bindings and accounts, the device status from
 * TestApp.status, and the device list in TestApp.launched after a pause and resume.
 */
package com.gizwits;

import static com.gizwits.TestApp.await;
import static com.gizwits.TestApp.idle;
import static com.gizwits.TestApp.later;
import static com.gizwits.TestApp.prefs;
import static com.gizwits.TestApp.status;
import static com.gizwits.TestApp.tapDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.slipbar.SlipBarActivity;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.activity.device.DeviceManageDetailActivity;
import com.gizwits.stubs.DataServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The device-management screen, opened from the menu on device d1 (客厅, 22–30 ℃). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {

    /**
     * One binding ties d1 to phone1 with push on. Account u1 owns d1 and d2, so deleting d1 leaves
     * d2 first in the list.
     */
    private static final String DATA = "{\"bindings\":[{\"did\":\"d1\",\"mobile\":\"phone1\",\"push\":1}],"
            + "\"accounts\":{\"u1\":[{\"did\":\"d1\",\"name\":\"客厅\"},{\"did\":\"d2\",\"name\":\"卧室空调\"}]},"
            + "\"samples\":{}}";

    private DataServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the screen as a user does, and waits until it shows this phone's push setting. */
    private DeviceManageDetailActivity open(String mobileId) throws Exception {
        // Each call starts a new server and stores mobileId, the phone id that the server's
        // binding is matched against.
        server = TestApp.start(DATA);
        prefs().edit().putString("mobileId", mobileId).commit();
        tapDevice(0);
        SlipBarActivity menu = Robolectric.buildActivity(SlipBarActivity.class).setup().get();
        menu.findViewById(R.id.rlDevice).performClick();
        // The detail screen is built from the intent that the menu tried to start, so it gets the
        // extras a real tap would pass.
        DeviceManageDetailActivity screen = Robolectric.buildActivity(DeviceManageDetailActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        // Only phone1 has a binding, so push 1 can only be stored for it; for other ids there is
        // nothing to wait for.
        if (mobileId.equals("phone1")) {
            await(() -> prefs().getInt("push", -1) == 1);
        }
        return screen;
    }

    private static void enter(DeviceManageDetailActivity screen, String name, String low, String high) {
        ((EditText) screen.findViewById(R.id.etName)).setText(name);
        ((EditText) screen.findViewById(R.id.lowTemp)).setText(low);
        ((EditText) screen.findViewById(R.id.highTemp)).setText(high);
        // ivTick submits the name and both temperatures together.
        screen.findViewById(R.id.ivTick).performClick();
        idle();
    }

    /** The name at position in the device list opened before, once it is in front again. */
    private static String deviceName(int position) {
        // Pausing and resuming the list makes it fetch again. Returns null when the list is
        // shorter than position.
        TestApp.launched.pause().resume();
        idle();
        ListView devices = (ListView) TestApp.launched.get().findViewById(R.id.lvDevices);
        return devices.getCount() <= position ? null
                : (String) ((Map<?, ?>) devices.getItemAtPosition(position)).get("name");
    }

    @Test
    public void renamingAndARangeChangeTheCloudTheDataServerAndTheDevice() throws Exception {
        DeviceManageDetailActivity screen = open("phone1");
        assertEquals("22", ((EditText) screen.findViewById(R.id.lowTemp)).getText().toString());
        enter(screen, "卧室", "21", "33");
        JsonObject state = status(XpgApplication.device);
        assertEquals(21, state.get("temp_min").getAsInt());
        assertEquals(33, state.get("temp_max").getAsInt());
        assertEquals("修改温度成功", ShadowToast.getTextOfLatestToast());
        await(() -> server.state.accounts.get("u1").get(0).name.equals("卧室"));
        later(1500);
        assertEquals("修改名称成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("卧室", deviceName(0));
    }

    @Test
    public void thePushSwitchChangesThisPhonesBinding() throws Exception {
        DeviceManageDetailActivity screen = open("phone1");
        Switch push = (Switch) screen.findViewById(R.id.pushswitch);
        assertTrue(push.isChecked());
        push.performClick();
        await(() -> server.state.bindings.get(0).push == 0);
        await(() -> prefs().getInt("push", -1) == 0);
    }

    @Test
    public void aPhoneTheDataServerDoesNotKnowFailsAndTheSwitchLooksAsBefore() throws Exception {
        DeviceManageDetailActivity screen = open("phone2");
        assertEquals(1, server.state.bindings.size());
        screen.findViewById(R.id.linear_modelselect_home).performClick();
        await(() -> "修改失败，没有此did和mobile ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getResources().getDrawable(R.drawable.switch1_pressed).getConstantState(),
                screen.findViewById(R.id.linear_modelselect_home).getBackground().getConstantState());
        assertFalse(prefs().getBoolean("d1switch", true));
        assertEquals(1, server.state.bindings.get(0).push);
    }

    @Test
    public void theFirstTapOnTheRowTurnsASavedOnPushOff() throws Exception {
        prefs().edit().putBoolean("d1switch", true).putInt("push", 1).commit();
        DeviceManageDetailActivity screen = open("phone1");
        screen.findViewById(R.id.linear_modelselect_home).performClick();
        await(() -> server.state.bindings.get(0).push == 0);
    }

    @Test
    public void deleteAsksFirstThenTheDeviceIsGoneEverywhere() throws Exception {
        DeviceManageDetailActivity screen = open("phone1");
        screen.findViewById(R.id.btnDelDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.state.accounts.get("u1").size());

        screen.findViewById(R.id.btnDelDevice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        idle();
        await(() -> server.state.accounts.get("u1").size() == 1 && server.state.bindings.get(0).push == 0);
        later(1500);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("卧室空调", deviceName(0));
        assertEquals(null, deviceName(1));
        ((ListView) TestApp.launched.get().findViewById(R.id.lvDevices)).performItemClick(null, 0, 0);
        idle();
        assertEquals("d2", XpgApplication.deviceDid);
        assertEquals(24, shadowOf(TestApp.launched.get()).getNextStartedActivity()
                .getShortExtra("temp", (short) 0));
    }

    @Test
    public void theRangeRulesRejectEmptyNonNumericAndOutOfRangeValues() throws Exception {
        DeviceManageDetailActivity screen = open("phone1");
        String[][] cases = { { "", "30" }, { "2a", "30" }, { "22.5", "30" }, { "-", "30" }, { "18", "30" },
                { "22", "36" }, { "30", "22" } };
        for (String[] range : cases) {
            enter(screen, "客厅", range[0], range[1]);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您输入的范围不合理"));
        }
        assertEquals("您输入的范围不合理，安全温度范围为20℃-35℃", ShadowToast.getTextOfLatestToast());
        assertEquals(22, status(XpgApplication.device).get("temp_min").getAsInt());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void fahrenheitAcceptsSixtyEightToNinetyFiveAndSendsCelsius() throws Exception {
        prefs().edit().putBoolean("unit", false).commit();
        DeviceManageDetailActivity screen = open("phone1");
        assertEquals("72", ((EditText) screen.findViewById(R.id.lowTemp)).getText().toString());
        enter(screen, "客厅", "66", "95");
        assertEquals("您输入的范围不合理，安全温度范围为68°F-95°F", ShadowToast.getTextOfLatestToast());
        enter(screen, "客厅", "68", "95");
        JsonObject state = status(XpgApplication.device);
        assertEquals(20, state.get("temp_min").getAsInt());
        assertEquals(35, state.get("temp_max").getAsInt());
    }
}
