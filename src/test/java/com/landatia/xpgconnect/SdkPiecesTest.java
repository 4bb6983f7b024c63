/*
 * Calls pieces of the device SDK one at a time. They are the user-record and vector wrappers with
 * their pointer ownership, GizLogger's message head, the HF smart linker's session timeout, the
 * Realtek manager's hand-off to SCLibrary, and JSONUtils.ParseJSON. Anything driven by time is
 * checked by moving the main looper's clock with later() rather than by sleeping. Work done on
 * other threads is awaited with await().
 */
package com.landatia.xpgconnect;

import static com.gizwits.TestApp.await;
import static com.gizwits.TestApp.idle;
import static com.gizwits.TestApp.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.realtek.simpleconfiglib.SCLibrary;
import com.velrotro.common.useful.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;

/** The device SDK's pieces, called from inside the package as the SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {

    @Test
    public void recordsAndVectorsKeepWhatIsSetAndDeleteFreesOnlyWhatTheyOwnOnce() {
        GUserInfo user = new GUserInfo();
        user.setUid("u1");
        user.setIs_anonymous(true);
        user.setGender(2);
        assertEquals("u1", user.getUid());
        assertTrue(user.getIs_anonymous());
        assertEquals(2, user.getGender());
        // An email that was never set reads as "", not null.
        assertEquals("", user.getEmail());
        GUserInfo_st profile = new GUserInfo_st();
        profile.setRemark("r");
        assertEquals("r", profile.getRemark());

        // Two elements at the start; set(1) replaces the second and add appends a third, so the
        // size is 3.
        Vector_string names = new Vector_string(2);
        names.set(1, "b");
        names.add("c");
        assertEquals(3, names.size());
        assertEquals("b", names.get(1));
        names.reserve(10);
        assertEquals(10, names.capacity());
        names.clear();
        assertTrue(names.isEmpty());
        Vector_deviceData devices = new Vector_deviceData();
        // Storing and reading back keeps the wrapped pointer: the wrapper made for 42 reads back
        // with getCPtr 42.
        devices.add(new deviceData_st(42, false));
        assertEquals(42, deviceData_st.getCPtr(devices.get(0)));
        Vector_GWifiReceiveInfo received = new Vector_GWifiReceiveInfo(1);
        received.set(0, new GWifiReceiveInfo(7, false));
        assertEquals(7, GWifiReceiveInfo.getCPtr(received.get(0)));
        // With a size of 1, index 1 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> received.get(1));

        // Shares user's pointer with false as the second argument; its delete leaves the record
        // readable, as the next check shows.
        GUserInfo borrowed = new GUserInfo(GUserInfo.getCPtr(user), false);
        borrowed.delete();
        assertEquals("u1", user.getUid());
        GUserInfo stale = new GUserInfo(GUserInfo.getCPtr(user), false);
        // Only the owner's delete frees the record, and the second call must not throw. A wrapper
        // still holding the freed pointer then throws IllegalStateException when read.
        user.delete();
        user.delete();
        assertThrows(IllegalStateException.class, stale::getUid);
    }

    @Test
    public void theLoggerHeadNamesTheCallersFileAndLine() {
        // Both statements sit on one source line, so the captured line number equals the line from
        // which GizLogger is called.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); GizLogger.d("Tag", "hello");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GizWifiSDK");
        String message = logs.get(logs.size() - 1).msg;
        assertTrue(message, message.startsWith("[SYS][DEBUG]["));
        // The expected head is the file, " : ", the line, two spaces, then the calling method.
        assertTrue(message, message.contains("[SdkPiecesTest.java : " + line + "  theLoggerHeadNamesTheCallersFileAndLine]"));
        assertTrue(message, message.endsWith("[Tag hello]"));
    }

    @Test
    public void theSmartLinkerRunsUntilItsSessionEnds() {
        Context context = RuntimeEnvironment.getApplication();
        HFSnifferSmartLinker linker = HFSnifferSmartLinker.sharedInstance();
        // The third argument is in seconds: the linker is still running at 30 s and has stopped by
        // 30 + 31 = 61 s.
        linker.start("home", "secret", 60, context);
        assertTrue(linker.isRunning());
        later(30000);
        assertTrue(linker.isRunning());
        later(31000);
        assertFalse(linker.isRunning());
        // After a session ends a new one can start, and 10 s ends it by the 11 s mark.
        linker.start("home", "secret", 10, context);
        later(11000);
        assertFalse(linker.isRunning());
        linker.start("home", "secret", 60, context);
        // stop ends a running session at once, without waiting for its 60 s.
        linker.stop();
        assertFalse(linker.isRunning());
    }

    @Test
    public void theRealtekManagerSendsTheProfileUntilItsHandlerStopsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.5"));
        // The manager reads the phone's IP address from this connection info, and the test expects
        // it in library.ip.
        shadowOf(wifi).setConnectionInfo(info);
        RTKSimpleConfigManager manager = RTKSimpleConfigManager.sharedInstance();
        manager.startRTKSimpleConfig("home", "secret", "", 60, context);
        SCLibrary library = manager.getSCLib();
        // sending is set from another thread, so the main looper is pumped until it changes.
        await(() -> library.sending);
        assertEquals("home", library.ssid);
        assertEquals("secret", library.password);
        assertEquals(info.getIpAddress(), library.ip);
        // The 60 seconds given at the start reach the library as 60000 ms.
        assertEquals(60000, SCLibrary.ProfileSendTimeMillis);
        manager.stopRTKSimpleConfig();
        // The stop goes through a handler on the main looper, so sending only turns false once
        // idle() has run it.
        idle();
        assertFalse(library.sending);
    }

    @Test
    public void parseJsonReturnsAKeysValueOrNull() {
        assertEquals("v", JSONUtils.ParseJSON("{\"k\":\"v\",\"n\":1}", "k"));
        // A numeric value comes back as its text, "1".
        assertEquals("1", JSONUtils.ParseJSON("{\"k\":\"v\",\"n\":1}", "n"));
        assertNull(JSONUtils.ParseJSON("{\"k\":\"v\"}", "missing"));
        // An absent key and input that cannot be parsed both give null.
        assertNull(JSONUtils.ParseJSON("not json", "k"));
    }
}
