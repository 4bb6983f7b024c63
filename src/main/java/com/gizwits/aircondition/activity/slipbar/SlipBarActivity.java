/*
 * Menu screen with three destinations: device management for the shared current device, the
 * temperature curve, and the device list. Each choice starts its activity and then closes the
 * menu.
 */
package com.gizwits.aircondition.activity.slipbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.control.CurveActivity;
import com.gizwits.framework.activity.BaseActivity;
import com.gizwits.framework.activity.device.DeviceListActivity;
import com.gizwits.framework.activity.device.DeviceManageDetailActivity;
import com.velrotro.common.system.IntentUtils;

/**
 * 菜单：设备管理、温度曲线、返回设备列表
 */
public class SlipBarActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slibbar);
		findViewById(R.id.rlDevice).setOnClickListener(this);
		findViewById(R.id.rlCurve).setOnClickListener(this);
		findViewById(R.id.btnDeviceList).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlDevice:
			// Relies on BaseActivity.mXpgWifiDevice having been set before this menu is reached,
			// as DeviceListActivity.onItemClick does. Its MAC, did and display name go into the
			// extras.
			Intent intent = new Intent(this, DeviceManageDetailActivity.class);
			intent.putExtra("mac", mXpgWifiDevice.getMacAddress());
			intent.putExtra("did", mXpgWifiDevice.getDid());
			intent.putExtra("name", DeviceListActivity.nameOf(mXpgWifiDevice));
			startActivity(intent);
			break;
		case R.id.rlCurve:
			IntentUtils.getInstance().startActivity(this, CurveActivity.class);
			break;
		case R.id.btnDeviceList:
			IntentUtils.getInstance().startActivity(this, DeviceListActivity.class);
			break;
		}
		// Runs after any click, so the menu never stays under the screen it opened.
		finish();
	}
}
