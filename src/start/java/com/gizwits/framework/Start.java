package com.gizwits.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.gizwits.aircondition.R;
import com.gizwits.framework.sdk.SettingManager;
import com.gizwits.stubs.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The app's start in its host, Robolectric (see the README): starts the stand-in data server,
 * stores the signed-in user that the run gives (-Dstart.uid, -Dstart.token), launches the
 * manifest's launcher activity as Android does and prints the devices that it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The data file can be changed with -Dstart.data. The default path is relative to the
		// working directory.
		DataServer server = new DataServer(System.getProperty("start.data", "stubs/dataserver.json"), 0);
		// This must be set before the activity is built, so that the app's requests reach this
		// server.
		XpgApplication.path = server.url();
		Application app = RuntimeEnvironment.getApplication();
		// commit, not apply, so both values are stored before the launcher activity is created.
		app.getSharedPreferences(SettingManager.SHARE_PREFERENCES, 0).edit()
				.putString("uid", System.getProperty("start.uid", "user1"))
				.putString("token", System.getProperty("start.token", "token1")).commit();
		// The launcher is looked up in the manifest rather than named, so a changed launcher is
		// followed.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs the queued main-looper work before the list is counted.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.lvDevices);
		System.out.println(activity.getClass().getSimpleName() + " lists " + list.getCount() + " device(s):");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((Map<?, ?>) list.getItemAtPosition(i)).get("name"));
		}
		// Only reached when nothing above throws.
		server.stop();
	}
}
