/*
 * Drives a Realtek simple-config session through SCLibrary, sending the Wi-Fi SSID and key so a
 * device can join the network. startRTKSimpleConfig initialises the library, installs a MsgHandler
 * and runs Configure_action on a new thread. That thread waits for the phone's IP, builds the
 * profile and starts sending. stopRTKSimpleConfig posts a message that the handler turns into
 * rtk_sc_stop. TimesupFlag_cfg, shared by both threads, tells the sending loops to end.
 */
package com.landatia.xpgconnect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.realtek.simpleconfiglib.SCLibrary;

class RTKSimpleConfigManager {
	private String 	TAG = "RTKSimpleConfig";
	private Context mContext;
	private int     configTimeout;
	private static RTKSimpleConfigManager mRTKSimpleConfig;
	private final static int stopConfig = 0;
	private SCLibrary SCLib = null;
	private String ssid;
	private String key;
	/**
	 * True means no session is sending. It is volatile because the handler thread sets it while
	 * the worker thread polls it.
	 */
	private volatile boolean TimesupFlag_cfg = true;

	static {
		// The native library is loaded before the singleton builds its SCLibrary.
		System.loadLibrary("simpleconfiglib");
		mRTKSimpleConfig = new RTKSimpleConfigManager();
	}

	private RTKSimpleConfigManager() {
		SCLib = new SCLibrary();
	}

	public static RTKSimpleConfigManager sharedInstance() {
		return mRTKSimpleConfig;
	}
	
	/**
	 * Works only after startRTKSimpleConfig has set TreadMsgHandler to a MsgHandler. The stop then
	 * runs on the thread that created that handler.
	 */
	protected void stopRTKSimpleConfig(){
		Message msg = Message.obtain();
		msg.obj = null;
		msg.what = stopConfig;
		sharedInstance().sendMessage(msg);
	}
	
	@Deprecated
	protected SCLibrary getSCLib() {
		return SCLib;
	}

	@Deprecated
	protected String initSCLib(Context context, Handler handler) {
		SCLib.rtk_sc_init();// init variables
		SCLib.TreadMsgHandler = handler;
		SCLib.WifiInit(context);
		return SCLib.WifiGetMacStr();
	}

	protected void sendMessage(Message  msg) {
		sharedInstance().SCLib.TreadMsgHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler {
			 							
		@Override
		public void handleMessage(Message msg) {		
			switch (msg.what) {	
			case stopConfig:
				Log.d("MsgHandler", "Config stop");
				SCLib.rtk_sc_stop();
				TimesupFlag_cfg = true;
				break;
			}
		}
	}
	
	protected void startRTKSimpleConfig(String ssid, String key, String pinCode,
			int timeout, Context context){
		this.mContext = context;
		this.ssid = ssid;
		this.key = key;
		// The timeout arrives in seconds, so 60 becomes 60000 ms. That value is used both as the
		// profile send time and to size the second wait.
		this.configTimeout = timeout * 1000;
		SCLib.rtk_sc_init();// init variables
		SCLib.TreadMsgHandler = new MsgHandler();
		SCLib.WifiInit(mContext);
		Thread ConfigDeviceThread = new Thread(){
			public void run() {
				Configure_action();
			};
		};
		ConfigDeviceThread.start();
	}

	
	private void Configure_action() {
		
		int time = 0;
		
		// Polls up to 200 times, 100 ms apart.
		int set_ip = SCLib.WifiGetIpInt();
		
		// wait for the phone to get an IP address
		while ((time<200)&&(set_ip ==0)){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
			set_ip = SCLib.WifiGetIpInt();
			time++;
		}
		
		if (set_ip != 0){
			
			SCLib.rtk_sc_reset();

			SCLib.rtk_sc_set_default_pin("");

			SCLib.rtk_sc_set_pin(null);

			SCLib.rtk_sc_set_ssid(ssid);

			SCLib.rtk_sc_set_password(key);

			TimesupFlag_cfg = false;
			
			SCLib.rtk_sc_set_ip(set_ip);
			
			SCLib.rtk_sc_build_profile();

			/* Send multicast packets */			
			SCLibrary.ProfileSendTimeMillis = configTimeout;
			SCLibrary.ProfileSendTimeIntervalMs = 50;
			SCLibrary.PacketSendTimeIntervalMs = 0;
			SCLibrary.EachPacketSendCounts = 1;

			if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
				if (Build.MODEL.equalsIgnoreCase("G9008")) {
					SCLibrary.PacketSendTimeIntervalMs = 10;
				}else if(Build.MODEL.contains("N900")){
					SCLibrary.PacketSendTimeIntervalMs = 5;
				}else if(Build.MODEL.contains("SM-N910U")){
					SCLibrary.PacketSendTimeIntervalMs = 5;
				}
			}

			SCLib.rtk_sc_start();

			/* Wait config process time */			
			time = 0;		
			// First phase: check every second, for up to 30 s, whether a stop has arrived. Here
			// time counts milliseconds.
			int watch_timeout = 30000;
			while (true) {
				try {
					Thread.sleep(1000);
					time = time + 1000;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}

				if (TimesupFlag_cfg == true)
					break;
				if (time >= watch_timeout)
					break;
			}
			
			// If the session is still running after 30 s, sending resumes with a slower profile
			// interval and two copies of each packet for the rest of the timeout.
			if (TimesupFlag_cfg == false ) {
				time = 0;
				
				SCLibrary.ProfileSendTimeIntervalMs = 100;
				SCLibrary.PacketSendTimeIntervalMs = 3;
				SCLibrary.EachPacketSendCounts = 2;

				if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
					if (Build.MODEL.equalsIgnoreCase("G9008")) {
						SCLibrary.PacketSendTimeIntervalMs = 10;
					}else if(Build.MODEL.contains("N900")){
						SCLibrary.PacketSendTimeIntervalMs = 5;
					}else if(Build.MODEL.contains("SM-N910U")){
						SCLibrary.PacketSendTimeIntervalMs = 5;
					}
				}

				while (true) {
					try {
						Thread.sleep(1000);//to send packets in the background
						time = time + 1;
						// With a timeout of 60, remain is 30 and the loop ends when time reaches
						// 31. A timeout of 30 s or less ends it after one more second.
						int remain = (configTimeout - watch_timeout)/1000;
						if ((remain - time)<0)
							break;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					
					if (TimesupFlag_cfg == true)
						break;
				}

				// Marks the session ended and stops sending, whether the time ran out, a stop
				// arrived or the sleep was interrupted.
				TimesupFlag_cfg = true;
				SCLib.rtk_sc_stop();
			}
		}else{
			Log.e(TAG, "Allocating IP is 0, cannot running simple config");
		}
			
	}
	
}
