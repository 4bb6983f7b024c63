/*
 * Lists the bound devices and opens temperature setting for the one tapped. Each resume requests
 * the bound devices, and didDiscovered rebuilds the rows. A tap makes the device current, logs it
 * in, sets waitStatus and sends a status query. The first good answer opens
 * SetTemperatureActivity, and its result writes the chosen value into that device's row.
 */
package com.gizwits.framework.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.control.SetTemperatureActivity;
import com.gizwits.aircondition.fragment.data.javabean.StatusDataBean;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.activity.BaseActivity;
import com.google.gson.Gson;
import com.landatia.xpgconnect.XPGWifiDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备列表（启动界面）：列出登录用户绑定的设备，点击后进入设置温度界面
 */
public class DeviceListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * One map per device, with the keys did, name and statue. Rows are built in deviceslist order,
	 * so a list position is also a deviceslist index.
	 */
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	/** 点击设备后等待它的状态，收到后打开设置温度界面 */
	private boolean waitStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicelist);
		ListView lvDevices = (ListView) findViewById(R.id.lvDevices);
		adapter = new SimpleAdapter(this, rows, R.layout.device_list_item,
				new String[] { "name", "statue" }, new int[] { R.id.name, R.id.statue });
		lvDevices.setAdapter(adapter);
		lvDevices.setEmptyView(findViewById(android.R.id.empty));
		lvDevices.setOnItemClickListener(this);
		XpgApplication.acCount = setmanager.getUid();
	}

	/** 每次回到前台都重新查询，删除或改名后列表与云端一致 */
	@Override
	public void onResume() {
		super.onResume();
		mCenter.cGetBoundDevices(setmanager.getUid(), setmanager.getToken());
	}

	/** 设备名：备注，没有备注时为产品名 */
	public static String nameOf(XPGWifiDevice device) {
		String remark = device.getRemark();
		return remark == null || remark.equals("") ? device.getProductName() : remark;
	}

	@Override
	protected void didDiscovered(int error, List<XPGWifiDevice> deviceList) {
		// Shares the SDK's list object as the static deviceslist, so onItemClick indexes exactly
		// what is shown.
		deviceslist = deviceList;
		// 保留已显示的设定温度
		Map<String, String> statues = new HashMap<String, String>();
		// Keyed by did, so a renamed device keeps its shown temperature, such as 26℃, across a
		// refresh. New devices start blank.
		for (Map<String, String> row : rows) {
			statues.put(row.get("did"), row.get("statue"));
		}
		rows.clear();
		for (XPGWifiDevice device : deviceList) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("did", device.getDid());
			row.put("name", nameOf(device));
			row.put("statue", statues.containsKey(device.getDid()) ? statues.get(device.getDid()) : "");
			rows.add(row);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mXpgWifiDevice = deviceslist.get(position);
		XpgApplication.device = mXpgWifiDevice;
		XpgApplication.deviceDid = mXpgWifiDevice.getDid();
		// The listener is set before login and before the query, so the status answer arrives in
		// this activity's didReceiveData.
		mXpgWifiDevice.setListener(deviceListener);
		mXpgWifiDevice.login(setmanager.getUid(), setmanager.getToken());
		waitStatus = true;
		mCenter.cGetStatus(mXpgWifiDevice);
	}

	@Override
	protected void didReceiveData(XPGWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int result) {
		// waitStatus is raised only by a tap, so data the device sends unasked is dropped, and so
		// are failed results. Clearing the flag first means later answers do not open a second
		// screen.
		if (!waitStatus || result != 0) {
			return;
		}
		waitStatus = false;
		StatusDataBean status = new Gson().fromJson((String) dataMap.get("data"),
				StatusDataBean.class);
		Intent intent = new Intent(this, SetTemperatureActivity.class);
		intent.putExtra("temp", (short) status.getEntity0().getPreset_temp());
		// The device's index in deviceslist becomes the request code, which onActivityResult uses
		// to find its row.
		startActivityForResult(intent, deviceslist.indexOf(device));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置温度界面以结果码 10 返回设定的温度
		if (resultCode == 10 && requestCode < rows.size()) {
			// The size check skips a row lost to a refresh while the setting screen was open. A
			// missing extra shows as 0℃.
			rows.get(requestCode).put("statue",
					data.getShortExtra("temperature", (short) 0) + "℃");
			adapter.notifyDataSetChanged();
		}
	}
}
