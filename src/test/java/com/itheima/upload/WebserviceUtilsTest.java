/*
 * Runs WebserviceUtils against a LicenceServer on a free local port. The server is reached through
 * the JVM's HTTP proxy properties, which @Before sets and @After clears. The requests run off the
 * main thread, so each step waits with await(). await pumps the main looper until the dialog, the
 * second request or the log line appears, and fails after ten seconds. The server's requests list
 * holds each received request's JSON in arrival order, and the tests read it back.
 */
package com.itheima.upload;

import static com.gizwits.TestApp.await;
import static com.gizwits.TestApp.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.fs.R;
import com.gizwits.stubs.LicenceServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The activation-code check and the device report, against the licence stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebserviceUtilsTest {

    private LicenceServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports.
        server = new LicenceServer(0);
        // The JDK's default proxy selector reads these properties for http URLs, so the service's
        // fixed host is reached through this local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void aRefusedCodeShowsTheDialogWhoseButtonAsksAgainAndShowsItAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebserviceUtils check = new WebserviceUtils(activity);
        check.getCode(activity, "CODE1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // The first recorded request carries the code that was checked, under params.code.
        assertEquals("CODE1", server.requests.get(0).getAsJsonObject("params").get("code").getAsString());
        // The default "" would mean the key was never written; "0" is the refused access that was
        // stored.
        assertEquals("0", check.sp.getString("StringKey", ""));

        first.findViewById(R.id.bt_closeLight).performClick();
        // The dialog's button sends the check again, so the server must see a second request.
        await(() -> server.requests.size() == 2);
        // Moves the main looper's clock on by 2100 ms, so work posted with a delay up to that runs
        // before the new dialog is looked up.
        later(2100);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        assertFalse(first.isShowing());
        assertTrue(again.isShowing());
    }

    @Test
    public void aDeviceReportReachesTheServiceWhichAnswersFromIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WebserviceUtils(activity).setCode(activity, "heater-7", "CODE2", "wifi", "M1");
        await(() -> !ShadowLog.getLogsForTag("info").isEmpty());
        JsonObject report = server.requests.get(0);
        assertEquals("DeviceSum", report.get("action").getAsString());
        // The string comparison also checks key order, because the server stores each request as
        // parsed and Gson keeps insertion order: code, device, type, model.
        assertEquals("{\"code\":\"CODE2\",\"device\":\"heater-7\",\"type\":\"wifi\",\"model\":\"M1\"}",
                report.get("params").toString());
        String answer = ShadowLog.getLogsForTag("info").get(0).msg;
        // The server counts every kept request with the same code, this report included, so one
        // report gives 1.
        assertTrue(answer, answer.contains("\"device\":\"heater-7\"") && answer.contains("\"reports\":1"));
    }
}
