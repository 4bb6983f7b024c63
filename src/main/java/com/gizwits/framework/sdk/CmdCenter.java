/*
 * Single shared gateway for SDK calls. Cloud calls pass straight to the SDK, and device commands
 * are JSON strings written to the device.
 */
package com.gizwits.framework.sdk;

import com.landatia.xpgconnect.XPGWifiDevice;
import com.landatia.xpgconnect.XPGWifiSDK;

/**
 * 发送给云端与设备的指令；设备指令为写入设备的 JSON
 */
public class CmdCenter {

	private static CmdCenter mCenter = new CmdCenter();

	private XPGWifiSDK xpgWifiSDK = XPGWifiSDK.sharedInstance();

	public static CmdCenter getInstance() {
		return mCenter;
	}

	public XPGWifiSDK getXPGWifiSDK() {
		return xpgWifiSDK;
	}

	public void cGetBoundDevices(String uid, String token) {
		xpgWifiSDK.getBoundDevices(uid, token);
	}

	/** 查询设备状态 */
	public void cGetStatus(XPGWifiDevice xpgWifiDevice) {
		// cmd 2 is the status query; cmd 1, built by cWrite, sets values.
		xpgWifiDevice.write("{\"cmd\":2}");
	}

	/** 设置温度 */
	public void cSetTemp(XPGWifiDevice xpgWifiDevice, short temp) {
		cWrite(xpgWifiDevice, "\"preset_temp\":" + temp);
	}

	/** 设置安全温度范围 */
	public void cSetTemp_minand_max(XPGWifiDevice xpgWifiDevice, int min, int max) {
		cWrite(xpgWifiDevice, "\"temp_min\":" + min + ",\"temp_max\":" + max);
	}

	private void cWrite(XPGWifiDevice xpgWifiDevice, String attrs) {
		// Wraps the attributes in entity0. cSetTemp with 26 writes
		// {"cmd":1,"entity0":{"preset_temp":26}}, and cSetTemp_minand_max with 16 and 30 sends
		// temp_min and temp_max in one command.
		xpgWifiDevice.write("{\"cmd\":1,\"entity0\":{" + attrs + "}}");
	}

	/** 修改设备名称：以新的备注重新绑定 */
	public void cUpdateRemark(String uid, String token, String did, String passcode, String remark) {
		xpgWifiSDK.bindDevice(uid, token, did, passcode, remark);
	}

	public void cUnbindDevice(String uid, String token, String did, String passcode) {
		xpgWifiSDK.unbindDevice(uid, token, did, passcode);
	}
}
