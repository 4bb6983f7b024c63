/*
 * Screen for picking an air conditioner's target temperature on a circular seekbar spanning 20 to
 * 35 °C. The value is kept and sent in Celsius and shown in °C or °F according to the saved unit
 * setting. onCreate seeds temperatureC from the launching intent, and seekbar callbacks overwrite
 * it. Device reports arrive in didReceiveData and are forwarded through mHandler to redraw the
 * value until the user has moved the bar. Confirm sends temperatureC to the device, shows a
 * progress dialog with a ten-second timeout check, returns the value with result code 10 and
 * finishes; a report matching the requested preset also closes the screen.
 */
package com.gizwits.aircondition.activity.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.activity.slipbar.SlipBarActivity;
import com.gizwits.aircondition.fragment.data.javabean.StatusDataBean;
import com.gizwits.framework.activity.BaseActivity;
import com.gizwits.framework.activity.device.DeviceListActivity;
import com.gizwits.framework.widget.CircularSeekBar;
import com.google.gson.Gson;
import com.velrotro.common.system.IntentUtils;
import com.velrotro.common.useful.DateUtil;
import com.landatia.xpgconnect.XPGWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * @说明 设置温度界面
 * */
public class SetTemperatureActivity extends BaseActivity implements
	View.OnClickListener {

    private ImageView ivMenu;
    private TextView confirm, cancel ,tvSettingTemerature,tvSettingUnit;
    
    /** 圆形seekbar */
    private CircularSeekBar seekBar;
    /** 当前温度 */
    private short temp;
    short temperatureC;
    short temperatureF;
    private AlertDialog dialog;
    private ConcurrentHashMap<String, Object> deviceDataMap;
    private StatusDataBean fromJson;
    private StatusDataBean.Entity0 entitys;
    /**
     * Last preset temperature parsed from a device report, used as Celsius.
     */
    private int pre_temp;
    private boolean isCentigrade = true;
    /** 用户拖动过seekbar后，设备上报的温度不再覆盖用户选的温度 */
    private boolean isuserset = false;
    private String Tag = "SetTemperatureActivity";
    /**
     * Static so the timeout dialog's button handler, created before this field is assigned, can
     * reach the same instance when clicked.
     */
    private static Dialog timedialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_settemper);
	    isCentigrade = setmanager.getUnit();
	    // 获取需要设置的温度值
	    Intent it = getIntent();
	    if (it != null) {
		// Celsius value from the caller; 0 when the extra is absent.
		temp = it.getShortExtra("temp", (short) 0);
	    }
	    // Confirming without moving the seekbar sends the temperature shown.
	    temperatureC = temp;
	    if (mXpgWifiDevice != null) {
		mXpgWifiDevice.setListener(deviceListener);
	    }
	    
	    tvSettingTemerature = (TextView)findViewById(R.id.tvSettingTemerature);
	    tvSettingUnit = (TextView)findViewById(R.id.tvSettingUnit);
	    // isCentigrade comes from the stored unit setting; true shows Celsius, false converts the same
	    // Celsius value to Fahrenheit for display only.
	    if (isCentigrade) {
		tvSettingTemerature.setText(""+temp);
		tvSettingUnit.setText("°C");
	    }else {
		tvSettingTemerature.setText(DateUtil.getCelToFah(temp)+"");
		tvSettingUnit.setText("°F");
	    }

	    confirm = (TextView) findViewById(R.id.confirm);
	    cancel = (TextView) findViewById(R.id.cancel);
	    ivMenu = (ImageView) findViewById(R.id.ivMenu);
	    ivMenu.setOnClickListener(this);
	    confirm.setOnClickListener(this);
	    cancel.setOnClickListener(this);
	    // 设置seekbar
	    seekBar = (CircularSeekBar) findViewById(R.id.csbSeekbar);
	    seekBar.postInvalidateDelayed(2000);
	    // Progress 0 to 15 maps to 20 to 35 °C by adding 20; for example a temp of 26 gives
	    // progress 6, and a temp of 40 gives 20, which is clamped to 15.
	    seekBar.setMaxProgress(15);
	    seekBar.setProgress(20);
	    int progress = temp - 20;
	    if (progress >= seekBar.getMaxProgress()) {
		progress = seekBar.getMaxProgress();
	    }
	    seekBar.setMProgress(progress);
	    seekBar.postInvalidateDelayed(100);

	    seekBar.setSeekBarChangeListener(new CircularSeekBar.OnSeekChangeListener() {

		@Override
		public void onProgressChange(CircularSeekBar view, int newProgress) {
			System.out.println("#@#change:" + (newProgress+20));
		    // Each step of the bar is one degree Celsius, so newProgress 5 gives 25 °C; when the
		    // unit is not Celsius the converted Fahrenheit value is shown instead.
		    temperatureC = (short) (newProgress + 20);
		    // From here on, device reports no longer move the bar or rewrite the text.
		    isuserset = true;
		    if (isCentigrade) {
			tvSettingTemerature.setText(""+temperatureC);
		    }else {
			tvSettingTemerature.setText(""+(DateUtil.getCelToFah(temperatureC)));
		    }
		}
	    });

	    seekBar.setSeekContinueChangeListener(new CircularSeekBar.OnSeekContinueChangeListener() {

		@Override
		public void onProgressContinueChange(CircularSeekBar view,
			int newProgress) {
		    // Same mapping as onProgressChange; ubdateSeekBar drops this listener once a device
		    // report repositions the bar.
		    temperatureC = (short) (newProgress + 20);
		    isuserset = true;
		    System.out.println("#@#continue:"+temperatureC);
		    if (isCentigrade) {
			tvSettingTemerature.setText(""+temperatureC);
		    }else {
			tvSettingTemerature.setText(""+(DateUtil.getCelToFah(temperatureC)));
		    }
		}
	    });

	}

	@Override
	public void onResume() {
	    super.onResume();

	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Dismissed here so the progress dialog does not outlive the window it is attached to.
	    if (dialog != null && dialog.isShowing()) {
		dialog.dismiss();
	    }
	}

	@Override
	public void onClick(View view) {
	    try {
		switch (view.getId()) {
		case R.id.ivMenu:
		    // Opens the side menu with request code 1 and no transition animation.
		    startActivityForResult(new Intent(this, SlipBarActivity.class), 1);
		    overridePendingTransition(0, 0);
		    break;
		case R.id.confirm:

		    // 确认后更改温度
		    Log.e(Tag, "temperatureC==" + temperatureC);
		    // 这里进行温度指令的发送
		    
		    if (mCenter != null && mXpgWifiDevice != null) {
			// temperatureC starts at the temperature shown, so confirming without moving the
			// seekbar sends it unchanged.
			mCenter.cSetTemp(mXpgWifiDevice, temperatureC);
		    }

		    // Ten seconds after confirm, if the progress dialog is still showing, the timeout
		    // dialog is shown; its button leads to the device list.
		    mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
			    if (dialog != null && dialog.isShowing()) {
				System.out.println("##请求超时");
				    timedialog = LongTimeDialog(SetTemperatureActivity.this);
				showDialog(SetTemperatureActivity.this,timedialog);
			    }

			}
		    }, 10000);

		    // Toggles the progress dialog: a confirm while it is showing closes it instead of
		    // opening a second one.
		    if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		    } else {
			dialog = showProgress(this);
		    }

		    Intent intent = new Intent();
		    intent.putExtra("temperature", temperatureC);
		    // Result code 10 carries the chosen Celsius value back to the caller under the key
		    // temperature.
		    setResult(10, intent);
		    finish();
		    break;
		case R.id.cancel:
		    finish();
		    break;
		}
	    } catch (Exception e) {
		// Any exception from click handling is printed and otherwise ignored.
		e.printStackTrace();
	    }
	}

	@Override
	protected void didReceiveData(XPGWifiDevice device,
		ConcurrentHashMap<String, Object> dataMap, int result) {
	    // Kept in a field because mHandler parses the same map again when it handles message 0.
	    deviceDataMap = dataMap;
	    if (deviceDataMap != null) {
		String json = (String) deviceDataMap.get("data");
		Gson gson = new Gson();
		fromJson = gson.fromJson(json, StatusDataBean.class);
		// A report without data has no temperature to show.
		if (fromJson == null) {
		    return;
		}
		entitys = fromJson.getEntity0();
		// Preset_temp is compared directly with temperatureC, so it is treated as Celsius.
		pre_temp = entitys.getPreset_temp();
		System.out.println("#####json:"+pre_temp);
		// Closes the screen once the device reports the preset temperature that was just
		// requested; before confirm there is no request and no progress dialog.
		if (dialog != null && pre_temp == temperatureC) {
		    if (dialog != null) {
			dialog.dismiss();
		    }
		    finish();
		}

		// View updates are handed to mHandler rather than done here.
		mHandler.sendEmptyMessage(0);
	    }
	};

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
		    String json = (String) deviceDataMap.get("data");
		    System.out.println("t##更新温度"+json);		    
		    Gson gson = new Gson();
		    fromJson = gson.fromJson(json, StatusDataBean.class);
		    // The device's report does not replace a temperature that the user has chosen.
		    if (fromJson != null && !isuserset) {
			entitys = fromJson.getEntity0();
			Log.e("entitys", "entitys===="+ String.valueOf(entitys));
			pre_temp = entitys.getPreset_temp();
			if (isCentigrade) {
			    tvSettingTemerature.setText(pre_temp+"");
			    tvSettingUnit.setText("°C");
			    ubdateSeekBar((short)pre_temp);
			    
			}else {
			    tvSettingTemerature.setText(DateUtil.getCelToFah(pre_temp)+"");
			    tvSettingUnit.setText("°F");
			    ubdateSeekBar((short)pre_temp);
			}

		    }
		    break;
		}
	    }
	};

	/**
	 * 
	 * @param temperature
	 * @说明 更新SeeBar
	 */
	private void ubdateSeekBar(short temperature) {
	    // Does nothing when the value is unchanged; otherwise temperatureC takes the reported
	    // value, so a later confirm without dragging sends it.
	    if (temperatureC != temperature) {
		temperatureC = temperature;
		int progress = temperatureC - 20;
		// 删除监听
		seekBar.setSeekContinueChangeListener(null);
		// Both units place the bar by the Celsius value; only the label differs.
		if (isCentigrade&&seekBar != null) {
		    seekBar.setMProgress(progress);
		    seekBar.postInvalidateDelayed(1000);
		    
		}else if (!isCentigrade&&seekBar != null){
		    seekBar.setMProgress(progress);
		    seekBar.postInvalidateDelayed(1000); 
		}
	    }
	}

	/**
	 * 
	 * @param context
	 * @return
	 * @说明 显示菊花样式和文字的对话框
	 */
	public AlertDialog showProgress(Context context) {
	    // Builds, shows and returns the busy dialog; the caller stores it in the dialog field so
	    // it can be dismissed later.
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    LinearLayout view = (LinearLayout) View.inflate(context,
		    R.layout.dialog_submit1, null);
	    builder.setView(view);
	    AlertDialog dialog = builder.create();
	    dialog.show();
	    return dialog;
	}
	
	/**
	 * Builds but does not show the timeout dialog; it has no title and ignores back presses and
	 * outside touches, so its button is the only way out.
	 */
	public Dialog LongTimeDialog(final Activity ctx) {
	    Dialog dialog = new Dialog(ctx, R.style.noBackgroundDialog) {
	    };
	    View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_longtime,
		    null);
	    Button leftBtn = (Button) v.findViewById(R.id.thanks);
	    leftBtn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
		    // Reads the static timedialog at click time, because it is assigned only after this
		    // method returns, and then finishes this screen and opens the device list.
		    dismissDialog(ctx, timedialog);
		     SetTemperatureActivity.this.finish();
		     IntentUtils.getInstance().startActivity(SetTemperatureActivity.this,
  	  				DeviceListActivity.class);
		}
		
	    });
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
	    dialog.setContentView(v);
	    return dialog;
	}
	
	public void dismissDialog(Activity ctx, Dialog dialog) {
	    // Dismisses only while the dialog is showing and the activity is not finishing.
	    if (dialog != null && dialog.isShowing() && (ctx != null)
		    && !ctx.isFinishing()) {
		dialog.dismiss();
	    }
	}
	
	/**
	 * ctx must be an Activity because it is cast for the finishing check; a dialog that is already
	 * showing is not shown again.
	 */
	public void showDialog(Context ctx, Dialog dialog) {
	    if (dialog != null && !dialog.isShowing() && (ctx != null)
		    && !((Activity) ctx).isFinishing()) {
		dialog.show();
	    }
	}
}
