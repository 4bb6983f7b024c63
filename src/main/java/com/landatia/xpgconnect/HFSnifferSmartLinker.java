package com.landatia.xpgconnect;

import android.content.Context;
import android.util.Log;

import com.landatia.xpgconnect.smartlink.OnSmartLinkListener;
import com.landatia.xpgconnect.smartlink.SmartLinkedModule;
import com.landatia.xpgconnect.smartlink.v3.SnifferSmartLinker;

public class HFSnifferSmartLinker implements OnSmartLinkListener {

	private static final String TAG = "HFSnifferSmartLinkerManager";
	
	private static HFSnifferSmartLinker mHFSnifferSmartLinker = new HFSnifferSmartLinker();
	
	private static SnifferSmartLinker mSnifferSmartLinker;
	
	private boolean mIsRunning = false;

	/**
	 * This is the only place the static linker is assigned, so it must be called before start or
	 * stop.
	 */
	public static HFSnifferSmartLinker sharedInstance() {
		
		mSnifferSmartLinker = SnifferSmartLinker.getInstence();
		
		return mHFSnifferSmartLinker;
	}
	
	public boolean isRunning() {
		
		return mIsRunning;
	}
	
	public void start(String ssid, String password, int timeout, Context context) {
		
		Log.w(TAG, "start config: ssid = "+ssid);
		
		// A start while running is ignored. The flag is set only when the native start did not
		// throw, and later starts stay ignored until stop, onCompleted or onTimeOut.
		if(!mIsRunning) {
			try {
				mSnifferSmartLinker.setOnSmartLinkListener(this);
				// timeout is in seconds, as for the Realtek manager
				mSnifferSmartLinker.setTimeoutPeriod(timeout * 1000);
				mSnifferSmartLinker.start(context, password, ssid);
				mIsRunning = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stop() {
		
		// The listener is cleared before stopping, and the flag is reset even when nothing was
		// running.
		mSnifferSmartLinker.setOnSmartLinkListener(null);
		mSnifferSmartLinker.stop();
		mIsRunning = false;
	}
	
	@Override
	public void onLinked(SmartLinkedModule module) {
		Log.w(TAG, "onLinked hiflying_smartlinker_new_module_found: "+module.getMac()+
								", "+module.getModuleIP());
	}
	
	@Override
	public void onCompleted() {
		Log.w(TAG, "onCompleted hiflying_smartlinker_completed");
		mIsRunning = false;
	}

	@Override
	public void onTimeOut() {
		Log.w(TAG, "onTimeOut hiflying_smartlinker_timeout");
		mIsRunning = false;
	}
	
}
