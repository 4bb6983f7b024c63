/*
 * Shows one device's detail screen, where the user can rename it, set a safe temperature range,
 * turn push notices on or off for this phone, or unbind it. onCreate reads the intent extras to
 * find the device and fills the views from preferences stored per did. It also starts a background
 * query of this phone's push binding. onResume asks for the device status, whose reply arrives in
 * didReceiveData and is turned into handler messages. The Handler, keyed by handler_key ordinals,
 * updates the views for device replies, push requests and the rename and unbind results.
 * Per-device state lives in preferences under keys made of XpgApplication.deviceDid plus "switch",
 * "tempmin" or "tempmax".
 */
package com.gizwits.framework.activity.device;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.fragment.data.javabean.JpushStatus;
import com.gizwits.aircondition.fragment.data.javabean.QueryBindBean;
import com.gizwits.aircondition.fragment.data.javabean.StatusDataBean;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.activity.BaseActivity;
import com.gizwits.framework.utils.DialogManager;
import com.gizwits.framework.utils.StringUtils;
import com.gizwits.framework.utils.Toastutil;
import com.gizwits.framework.utils.UtilSharedPreference;
import com.google.gson.Gson;
import com.velrotro.common.useful.DateUtil;
import com.velrotro.ui.utils.HttpUtils;
import com.velrotro.ui.utils.ToastUtils;
import com.landatia.xpgconnect.XPGWifiDevice;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备管理信息页面 功能：提供修改或删除设备操作
 *
 */
public class DeviceManageDetailActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private DeviceManageDetailActivity context;
	private ImageView ivBack, ivTick;
	private EditText etName;
	private Button btnDelDevice;
	/**
	 * Shared result message: didBindDevice and didUnbindDevice set its what (and obj on failure),
	 * and didDiscovered posts it 1500 ms later and then sets it to null so it is posted once.
	 */
	private Message msg = new Message();
	private ProgressDialog progressDialog;
	private ProgressDialog dialog;
	private EditText lowTemp;
	private EditText highTemp;
	private LinearLayout linear_modelselect_home;
	/**
	 * 1 or 0, the value sent to ModifyJPush; flipped by a tap on the layout, or set from the
	 * switch's checked state.
	 */
	int push;
	private TextView tv_danwei;
	private XPGWifiDevice xpgWifiDevice;

	private String ed_name = "";
	private ConcurrentHashMap<String, Object> deviceDataMap;// 下发命令后透传机返回设备状态

	/**
	 * Celsius values parsed from the two fields in onClick and sent as the device's minimum and
	 * maximum.
	 */
	private int hightemp;
	private int lowtemp;

	/**
	 * Set just before a temperature command so the next didReceiveData shows one success or
	 * failure toast; cleared after that report and in onResume.
	 */
	private boolean isShowError = false;
	/**
	 * Decides whether the fields show and read Celsius or Fahrenheit; the device values are always
	 * handled in Celsius.
	 */
	private boolean isCentigrade = true;

	/**
	 * Rereads the unit each time the screen returns and asks for the status; the reply comes back
	 * through didReceiveData as GET_STATUE.
	 */
	public void onResume() {
		super.onResume();
		isShowError = false;
		isCentigrade = setmanager.getUnit();
		System.out.println("##@jinlaaaaa");
		mCenter.cGetStatus(XpgApplication.device);
		
		
		System.out.println("##@jinlai"+mXpgWifiDevice.getDid());

	}

	private SharedPreferences.Editor editor;
	private Dialog unbindDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_devices_info);
		// The set_config editor is used in the PUSH case to store push once the server accepts it.
		set_sp = getSharedPreferences("set_config", MODE_PRIVATE);
		editor = set_sp.edit();
		// initParams must run before initViews, because initViews builds its preference keys from
		// XpgApplication.deviceDid, which initParams sets.
		initParams();// 初始化参数
		initViews();// 初始化UI
		
		// 查询本机在该设备上的推送设置并更新开关
		new Thread() {
			@Override
			public void run() {
				String msg = HttpUtils.QueryBind(
						XpgApplication.path, XpgApplication.deviceDid);
				// A null or empty reply leaves the switch at the state restored from preferences.
				if (msg == null || msg.equals("")) {
					return;
				}
				Gson gson = new Gson();
				queryBind = gson.fromJson(HttpUtils.removeBOM(msg),QueryBindBean.class);

				System.out.println("##@#" + queryBind.getAttrs());
				System.out.println("####" + XpgApplication.mobileId);
				Log.e(Tag,"mobileId===" + XpgApplication.mobileId);
				List<QueryBindBean.Attrs> attrs = queryBind.getAttrs();
				// Each attrs entry whose mobile equals the stored mobileId posts its own update,
				// so with duplicates the last one applied wins.
				for (int i = 0; i < attrs.size(); i++) {
					if (attrs.get(i).getMobile().equals(UtilSharedPreference
							.getStringValue(context, "mobileId", ""))) {
						System.out.println("####::"+ attrs.get(i).getMobile() 
						+ ";;" + attrs.get(i).getPush());
						// Kept in a field so the Runnable below can read it.
						ispush = attrs.get(i).getPush();
						runOnUiThread(new Runnable() {
							public void run() {
								pushswitch.setChecked(ispush == 1);
								Log.e(Tag,"ispush===" + ispush);
								if(ispush == 1){
									linear_modelselect_home.setBackgroundResource(R.drawable.switch1_normal);
									UtilSharedPreference.saveBoolean(context, XpgApplication.deviceDid+"switch", true);
								}else{
									linear_modelselect_home.setBackgroundResource(R.drawable.switch1_pressed);
									UtilSharedPreference.saveBoolean(context, XpgApplication.deviceDid+"switch", false);
								}
								
							}
						});
					}
				}
			}
		}.start();
		initEvents();// 为控件绑定事件
		System.out.println("##@jinxian");
	}
	
	private SharedPreferences set_sp;
	private int tempmax;
	private int tempmin;
	private Switch pushswitch;
	private JpushStatus fromJson;
	private int ispush;
	private StatusDataBean jsondata;
	private QueryBindBean queryBind;
	private String Tag = "DeviceManageDetailActivity";
	/**
	 * 初始化参数
	 */
	private void initParams() {
		// Only the "mac" and "did" extras are read here; the "name" extra is read later by
		// initViews.
		isCentigrade = setmanager.getUnit();
		if (getIntent() != null) {
			String mac = getIntent().getStringExtra("mac");
			
			String did = getIntent().getStringExtra("did");
			XpgApplication.deviceDid = did;
			// The device is looked up by mac and did, and deviceListener is registered on it so
			// device callbacks reach this screen.
			xpgWifiDevice = findDeviceByMac(mac, did);
			xpgWifiDevice.setListener(deviceListener);
		}
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivTick = (ImageView) findViewById(R.id.ivTick);
		tv_danwei = (TextView) findViewById(R.id.tv_danwei);
		pushswitch = (Switch) findViewById(R.id.pushswitch);
		// The switch starts from the flag saved for this did.
		pushswitch.setChecked(UtilSharedPreference.getBooleanValue(context, XpgApplication.deviceDid+"switch"));
		// push starts from the saved state, so the first tap on the layout turns it the other way.
		push = pushswitch.isChecked() ? 1 : 0;
		
		etName = (EditText) findViewById(R.id.etName);
		btnDelDevice = (Button) findViewById(R.id.btnDelDevice);
		lowTemp = (EditText) findViewById(R.id.lowTemp);
		highTemp = (EditText) findViewById(R.id.highTemp);
		linear_modelselect_home = (LinearLayout) findViewById(R.id.linear_modelselect_home);

		Log.e(Tag,"状态==" + UtilSharedPreference.getBooleanValue(context,XpgApplication.deviceDid+"switch"));
		if(UtilSharedPreference.getBooleanValue(context,XpgApplication.deviceDid+"switch")){
			linear_modelselect_home.setBackgroundResource(R.drawable.switch1_normal);
		}else{
			linear_modelselect_home.setBackgroundResource(R.drawable.switch1_pressed);
		}
		
		// 20 and 35 are the defaults when nothing has been saved for this did.
		int low = UtilSharedPreference.getIntValue(context, XpgApplication.deviceDid+"tempmin", 20);
		int high = UtilSharedPreference.getIntValue(context, XpgApplication.deviceDid+"tempmax", 35);
		Log.e(Tag,"low==" + low);

		Log.e(Tag,"high==" + high);
		
		// A saved pair of 0 and 0 is treated as unset, so it falls back to 20 and 35.
		if (low == 0 && high == 0) {
			low=20;
			high=35;
		}
		
		if(isCentigrade){
			lowTemp.setText(low + "");
			highTemp.setText(high + "");
		}else{
			// Values are stored in Celsius and converted only for display.
			highTemp.setText(String.valueOf(DateUtil.getCelToFah(high)));
			lowTemp.setText(String.valueOf(DateUtil.getCelToFah(low)));
		}
		
		// This screen is passed as the dialog's listener; onClick handles R.id.right_btn to
		// confirm the unbind.
		unbindDialog = DialogManager.getUnbindDialog(this, this);
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so it closes only through a handler result or the 15 second timeout in
		// onClick.
		progressDialog.setCancelable(false);
		if (xpgWifiDevice != null) {
			etName.setText(getIntent().getStringExtra("name"));
			System.out.println("##@jinjin"+mXpgWifiDevice.getDid());
		}
		tv_danwei.setText(isCentigrade?"°C":"°F");
	}

	/**
	 * 为控件绑定事件
	 */
	private void initEvents() {
		btnDelDevice.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivTick.setOnClickListener(this);
		pushswitch.setOnCheckedChangeListener(this);
		linear_modelselect_home.setOnClickListener(this);

	}

	@Override
	protected void didReceiveData(XPGWifiDevice device,ConcurrentHashMap<String, Object> dataMap, int result) {

		deviceDataMap = dataMap;
		Log.e(Tag,"result===" + result);
		if (result == 0) {
			// On success the status is refreshed as well, so the fields show what the device now
			// holds.
			handler.sendEmptyMessage(handler_key.GET_STATUE.ordinal());
			if (isShowError) {
				isShowError = false;
				Message message = new Message();
				message.what = handler_key.CHANGE_TEM_SUCCESS.ordinal();
				handler.sendMessage(message);
			}

		} else {
			if (isShowError) {
				isShowError = false;
				Message message = new Message();
				// The nonzero result code becomes the error number in the failure toast.
				message.obj = result;
				message.what = handler_key.CHANGE_TEM_FAIL.ordinal();
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Each message's what is a constant's ordinal, and handleMessage maps it back with
	 * values()[what]; a what at or beyond the number of constants would throw.
	 */
	private enum handler_key {

		CHANGE_SUCCESS, CHANGE_FAIL, DELETE_SUCCESS, DELETE_FAIL, GET_BOUND, GET_STATUE,
		PUSH, CHANGE_TEM_FAIL,CHANGE_TEM_SUCCESS

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			handler_key key = handler_key.values()[msg.what];

			switch (key) {
			case CHANGE_TEM_SUCCESS:
				Toastutil.show(context, "修改温度成功");
				break;
			case CHANGE_TEM_FAIL:
				Toastutil.show(context, "错误码为"+msg.obj + ",修改温度失败");
				break;
			case PUSH:
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				// A null fromJson, for example when no mobileId was stored and no request was
				// made, leaves the toggle as the user set it.
				fromJson = (JpushStatus) msg.obj;
			if (fromJson != null) {
					// An error of 0 means the server accepted the change, so push is also saved
					// under "push" in set_config.
					if(fromJson.getError() == 0){
						editor.putInt("push", push);
						editor.commit();
					}else{
						// The server rejected the push change, so the layout background, the saved
						// did + "switch" flag and push are flipped back to undo the local toggle.
						Toastutil.show(context, "修改失败，没有此did和mobile ");
						// The current background is compared with switch1_normal to tell which
						// state is showing before it is reversed.
						if (linear_modelselect_home.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.switch1_normal).getConstantState())) {
							Log.e(Tag,"true");
							linear_modelselect_home.setBackgroundResource(R.drawable.switch1_pressed);
							UtilSharedPreference.saveBoolean(context, XpgApplication.deviceDid+"switch", false);
							push = 0;
						}else{
							linear_modelselect_home.setBackgroundResource(R.drawable.switch1_normal);
							UtilSharedPreference.saveBoolean(context, XpgApplication.deviceDid+"switch", true);
							push = 1;
						}
					}
				}
				break;
			case GET_BOUND:
				// Refreshes the bound device list with the saved uid and token.
				String uid = setmanager.getUid();
				String token = setmanager.getToken();
				mCenter.cGetBoundDevices(uid, token);
				break;
			case GET_STATUE:
				if (deviceDataMap != null) {
					// The status JSON sits under "data"; its Entity0 holds temp_max and temp_min
					// in Celsius.
					String json = (String) deviceDataMap.get("data");
					System.out.println("##@json==:" + json);
					Gson gson = new Gson();
					jsondata = gson.fromJson(json, StatusDataBean.class);
					if (jsondata != null) {
						StatusDataBean.Entity0 entitys = jsondata.getEntity0();
						tempmax = entitys.getTemp_max();
						tempmin = entitys.getTemp_min();
						Log.e(Tag,"tempmax===" + tempmax);

						Log.e(Tag,"tempmin===" + tempmin);
					}
					System.out.println("##@@:" + tempmax + ";;" + tempmin);
					
					
					// The device reporting 0 for both means unset; for example 0 and 0 become 35
					// and 20 before they are saved and shown.
					if (tempmax == 0 && tempmin == 0) {
						tempmax = 35;
						tempmin = 20;
					}

					Log.e(Tag,"tempmax======" + tempmax);
					Log.e(Tag,"tempmin======" + tempmin);

					// Saved so initViews can show these values at once next time.
					UtilSharedPreference.saveInt(context,XpgApplication.deviceDid + "tempmax",tempmax);
					UtilSharedPreference.saveInt(context,XpgApplication.deviceDid + "tempmin",tempmin);

					if(isCentigrade){
						highTemp.setText(String.valueOf(tempmax));
						lowTemp.setText(String.valueOf(tempmin));
					}else{
						highTemp.setText(String.valueOf(DateUtil.getCelToFah(tempmax)));
						lowTemp.setText(String.valueOf(DateUtil.getCelToFah(tempmin)));
					}

				}
				break;
			case CHANGE_SUCCESS:

				DialogManager.dismissDialog(DeviceManageDetailActivity.this,
						progressDialog);
				ToastUtils.showShort(DeviceManageDetailActivity.this, "修改名称成功！");
				// Finishing closes the screen after a successful rename.
				finish();

				break;
			case CHANGE_FAIL:
				DialogManager.dismissDialog(DeviceManageDetailActivity.this,
						progressDialog);

				ToastUtils.showShort(DeviceManageDetailActivity.this,
						"修改名称失败:" + msg.obj.toString());

				break;
			case DELETE_SUCCESS:

				DialogManager.dismissDialog(DeviceManageDetailActivity.this,
						progressDialog);
				ToastUtils.showShort(DeviceManageDetailActivity.this, "删除成功！");
				finish();
				break;
			case DELETE_FAIL:

				DialogManager.dismissDialog(DeviceManageDetailActivity.this,
						progressDialog);

				ToastUtils.showShort(DeviceManageDetailActivity.this,
						"删除失败:" + msg.obj.toString());
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Accepts an optional sign and digits, for example "-3" or "+25", as Integer.parseInt takes
	 * them; a decimal part or a lone sign does not match.
	 */
	public static boolean isNum(String str) {
		return str.matches("^[-+]?[0-9]+$");//判断整数
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivBack:// 回退
			onBackPressed();
			break;
		case R.id.ivTick:// 提交修改

			// An empty name is normalised to "" before it is sent.
			ed_name = etName.getText().toString();
			if (StringUtils.isEmpty(ed_name)) {
				ed_name = "";
			}

			// Empty or non-integer text is rejected before Integer.parseInt runs.
			if (lowTemp.getText().toString().isEmpty()||highTemp.getText().toString().isEmpty()||!isNum(lowTemp.getText().toString())||!isNum(highTemp.getText().toString()) ) {
				Toast.makeText(getApplicationContext(), "您输入的范围不合理，请重新输入", Toast.LENGTH_LONG).show();
				break;
			}
			
			if(isCentigrade){
				lowtemp = Integer.parseInt(lowTemp.getText().toString());
				hightemp = Integer.parseInt(highTemp.getText().toString());
			}else{
				// Fahrenheit input is converted to Celsius and then one is added.
				lowtemp = DateUtil.getFahToCel(Integer.parseInt(lowTemp.getText().toString()))+1;
				hightemp = DateUtil.getFahToCel(Integer.parseInt(highTemp.getText().toString()))+1;
			}
			
			

			System.out.println("shuruweudu:diwen:"+lowtemp+";;gaowen:"+hightemp);

			// Checks Celsius bounds: for example 22 and 30 pass; 18 and 30 fail on the low end; 30
			// and 25 fail because low exceeds high.
			if (lowtemp >= 20 
								&& hightemp <=35 && lowtemp<=hightemp) {
				
				progressDialog.setMessage("修改中，请稍候...");
				DialogManager.showDialog(this, progressDialog);
				// The name and the temperature range are sent together on the same tap.
				mCenter.cUpdateRemark(setmanager.getUid(), setmanager.getToken(),
						xpgWifiDevice.getDid(), xpgWifiDevice.getPasscode(), ed_name);
				
				
				
				// Set before the command so its reply in didReceiveData produces a toast.
				isShowError = true;
				mCenter.cSetTemp_minand_max(xpgWifiDevice, lowtemp, hightemp);
				
				// After 15000 ms, a progress dialog still showing is taken as no reply: a toast is
				// shown and the dialog closed.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (progressDialog.isShowing()) {
							System.out.println("##请求超时");
							Toastutil.show(DeviceManageDetailActivity.this,"您的网络不给力，请稍候再试！");
							progressDialog.dismiss();
						}
					}
				}, 15000);

			} else {
				if(isCentigrade){
					Toast.makeText(getApplicationContext(), "您输入的范围不合理，安全温度范围为20℃-35℃", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "您输入的范围不合理，安全温度范围为68°F-95°F", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.linear_modelselect_home:
			Log.e(Tag,"push===" + push);
			// The view and the saved flag change before the server replies; the PUSH case flips
			// them back if the server reports an error.
			switch (push) {
			case 0:
				linear_modelselect_home
						.setBackgroundResource(R.drawable.switch1_normal);
				push = 1;
				UtilSharedPreference.saveBoolean(context, XpgApplication.deviceDid+"switch", true);
				break;

			case 1:
				linear_modelselect_home
						.setBackgroundResource(R.drawable.switch1_pressed);
				UtilSharedPreference.saveBoolean(context, XpgApplication.deviceDid+"switch", false);
				push = 0;
				
				break;

			default:
				
				break;
			}
			// A new non-cancelable dialog stays up until the PUSH message dismisses it.
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			dialog.setMessage("加载中...");
			DialogManager.showDialog(this, dialog);
			
			new Thread() {
				@Override
				public void run() {
					String msg = "";
					// With no stored mobileId no request is made and the empty string is parsed
					// instead.
					if (!UtilSharedPreference.getStringValue(context,
							"mobileId", "").equals("")) {
						msg = HttpUtils.ModifyJPush(
								XpgApplication.path,
								XpgApplication.deviceDid,
								UtilSharedPreference.getStringValue(
										context, "mobileId", ""), push);
					} 
					System.out.println("##@#" + msg);
					Gson gson = new Gson();
					fromJson = gson.fromJson(HttpUtils.removeBOM(msg),
							JpushStatus.class);
					Message msg1 = new Message();
					msg1.obj = fromJson;
					msg1.what = handler_key.PUSH.ordinal();
					handler.sendMessage(msg1);
				}
			}.start();
			break;
		case R.id.btnDelDevice:// 删除设备
			// Only shows the confirmation; the unbind itself starts from R.id.right_btn.
			DialogManager.showDialog(this, unbindDialog);
			break;
		case R.id.right_btn:
			DialogManager.dismissDialog(this, unbindDialog);
			progressDialog.setMessage("删除中，请稍候...");
			DialogManager.showDialog(this, progressDialog);
			// The outcome returns through didUnbindDevice.
			mCenter.cUnbindDevice(setmanager.getUid(), setmanager.getToken(),
					xpgWifiDevice.getDid(), xpgWifiDevice.getPasscode());
			break;
		default:
			break;
		}
	}



	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void didBindDevice(int error, String errorMessage, String did) {
		Log.d("Device扫描结果", "error=" + error + ";errorMessage=" + errorMessage
				+ ";did=" + did);
		if (error == 0) {
			msg.what = handler_key.CHANGE_SUCCESS.ordinal();
			handler.sendEmptyMessage(handler_key.GET_BOUND.ordinal());

			if (!XpgApplication.acCount.equals("")) {
				new Thread() {
					public void run() {

						String msg = HttpUtils.RenameDevice(
								XpgApplication.path, XpgApplication.acCount,
								XpgApplication.deviceDid, ed_name);
						System.out.println("msg=#######" + msg);
					};
				}.start();
			}

		} else {
			// Failures are posted at once, with errorMessage shown in the toast.
			msg.what = handler_key.CHANGE_FAIL.ordinal();
			msg.obj = errorMessage;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void didUnbindDevice(int error, String errorMessage, String did) {

		if (error == 0) {
			msg.what = handler_key.DELETE_SUCCESS.ordinal();
			handler.sendEmptyMessage(handler_key.GET_BOUND.ordinal());

			if (!XpgApplication.acCount.equals("")) {

				new Thread() {
					public void run() {
						// 将did从数据请求服务器中删除
						HttpUtils.DeleteDevice(XpgApplication.path,
								XpgApplication.acCount, XpgApplication.deviceDid);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!UtilSharedPreference.getStringValue(context,
								"mobileId", "").equals("")) {
							HttpUtils.ModifyJPush(
									XpgApplication.path,
									XpgApplication.deviceDid,
									UtilSharedPreference.getStringValue(
											context, "mobileId", ""), 0);
						}
					};
				}.start();
			}
		} else {
			msg.what = handler_key.DELETE_FAIL.ordinal();
			msg.obj = errorMessage;
			handler.sendMessage(msg);
		}
	}


	@Override
	protected void didDiscovered(int error, List<XPGWifiDevice> deviceList) {

		Log.d("onDiscovered", "Device count:" + deviceList.size());
		deviceslist = deviceList;
		// Posting the pending message 1500 ms after a discovery and then clearing it keeps later
		// discoveries from posting it again.
		if (msg != null) {
			handler.sendMessageDelayed(msg, 1500);
			msg = null;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (isChecked) {
			push = 1;
		}else{
			push = 0;
		}
		System.out.println("##@#"+isChecked+";"+push);
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("加载中...");
		DialogManager.showDialog(this, dialog);

		new Thread() {
			@Override
			public void run() {
				String msg = "";
				// As in onClick, with no stored mobileId only the empty string is parsed and sent
				// to the handler.
				if (!UtilSharedPreference.getStringValue(context,
						"mobileId", "").equals("")) {
					msg = HttpUtils.ModifyJPush(
							XpgApplication.path,
							XpgApplication.deviceDid,
							UtilSharedPreference.getStringValue(
									context, "mobileId", ""), push);
				} 
				System.out.println("##@#" + msg);
				Gson gson = new Gson();
				fromJson = gson.fromJson(HttpUtils.removeBOM(msg),
						JpushStatus.class);
				Message msg1 = new Message();
				msg1.obj = fromJson;
				msg1.what = handler_key.PUSH.ordinal();
				handler.sendMessage(msg1);
			}
		}.start();
	}
}
