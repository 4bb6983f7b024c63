/*
 * Base for device screens. It wires the SDK's callbacks and a device's callbacks to overridable
 * no-op hooks. It keeps the current device and the bound-device list in static fields, so every
 * screen sees the same ones. Subclasses override only the hooks they need.
 */
package com.gizwits.framework.activity;

import android.app.Activity;
import android.os.Bundle;

import com.gizwits.framework.sdk.CmdCenter;
import com.gizwits.framework.sdk.SettingManager;
import com.landatia.xpgconnect.XPGWifiDevice;
import com.landatia.xpgconnect.XPGWifiDeviceListener;
import com.landatia.xpgconnect.XPGWifiSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有设备界面的基类：把 SDK 与设备的回调交给当前界面
 */
public class BaseActivity extends Activity {

	protected SettingManager setmanager;
	protected CmdCenter mCenter;
	/** 当前设备与已绑定的设备，各界面共用 */
	protected static XPGWifiDevice mXpgWifiDevice;
	/**
	 * Replaced as a whole by DeviceListActivity.didDiscovered. Positions in this list match that
	 * screen's rows.
	 */
	protected static List<XPGWifiDevice> deviceslist = new ArrayList<XPGWifiDevice>();

	/**
	 * Not registered here. A subclass hands it to a device, as DeviceListActivity does before
	 * login, and that device's data then reaches this activity's didReceiveData.
	 */
	protected XPGWifiDeviceListener deviceListener = new XPGWifiDeviceListener() {
		@Override
		public void didReceiveData(XPGWifiDevice device,
				ConcurrentHashMap<String, Object> dataMap, int result) {
			BaseActivity.this.didReceiveData(device, dataMap, result);
		}
	};

	private XPGWifiSDKListener sdkListener = new XPGWifiSDKListener() {
		@Override
		public void didDiscovered(int error, List<XPGWifiDevice> deviceList) {
			BaseActivity.this.didDiscovered(error, deviceList);
		}

		@Override
		public void didBindDevice(int error, String errorMessage, String did) {
			BaseActivity.this.didBindDevice(error, errorMessage, did);
		}

		@Override
		public void didUnbindDevice(int error, String errorMessage, String did) {
			BaseActivity.this.didUnbindDevice(error, errorMessage, did);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setmanager = new SettingManager(this);
		mCenter = CmdCenter.getInstance();
		mCenter.getXPGWifiSDK().setListener(sdkListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering again on resume puts this screen's listener back after a screen opened on
		// top has registered its own.
		mCenter.getXPGWifiSDK().setListener(sdkListener);
	}

	/** 在已绑定的设备中查找 */
	protected XPGWifiDevice findDeviceByMac(String mac, String did) {
		// Both MAC and did must match. Returns null when no bound device has them.
		for (XPGWifiDevice device : deviceslist) {
			if (device.getMacAddress().equals(mac) && device.getDid().equals(did)) {
				return device;
			}
		}
		return null;
	}

	protected void didReceiveData(XPGWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int result) {
	}

	protected void didDiscovered(int error, List<XPGWifiDevice> deviceList) {
	}

	protected void didBindDevice(int error, String errorMessage, String did) {
	}

	protected void didUnbindDevice(int error, String errorMessage, String did) {
	}
}
