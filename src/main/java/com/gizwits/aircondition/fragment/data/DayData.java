/*
 * Shows one day's temperature history for the current device: the day's average, low and high,
 * plus a chart of each sample against its time. onCreateView fetches today's data on a worker
 * thread, and a DAY broadcast carrying year, month and day fetches another day. Both threads parse
 * the JSON into shared fields and post a message to mHandler, 9 for the first load and 11 for
 * later ones, which fills the labels and draws the chart. Two pre-draw listeners record the layout
 * sizes the chart views need, and the quxian icon switches the chart between two drawing modes by
 * redrawing from list_point1.
 */
package com.gizwits.aircondition.fragment.data;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.fragment.data.javabean.HistoryDataBean;
import com.gizwits.aircondition.fragment.shape.ChartHorizontalLine_Day;
import com.gizwits.aircondition.fragment.shape.PointBean;
import com.gizwits.aircondition.fragment.shape.ZhuXingView_Day;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.sdk.SettingManager;
import com.gizwits.framework.utils.DialogManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velrotro.common.useful.DateUtil;
import com.velrotro.ui.utils.BroadcastConfig;
import com.velrotro.ui.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 天数据
 */
public class DayData extends Fragment {
	private Context context;
	private SettingManager setmanager;
	private View view;
	/**
	 * Observer of the chart container, fetched once per view in drawZhuxing and reset to null in
	 * onCreateView.
	 */
	private ViewTreeObserver vto1;
	private TextView monthdata, averageTemp, lowTemp, highTemp;
	/**
	 * Raw extras of the last DAY broadcast; message 0 drops the last character of each to get the
	 * numbers used in the query.
	 */
	private String day_year, day_month, day_day;
	/**
	 * Written by both pre-draw listeners, so once both have fired they hold the size from
	 * whichever ran last; every chart view is built with them.
	 */
	private int height, width;
	private LinearLayout ll_shape, llzhuxing;
	private RelativeLayout Rehorline;
	/**
	 * Make each pre-draw listener act only on its first call for the current view.
	 */
	private boolean hasMeasured = false, hasMeasured1 = false;
	private ChartHorizontalLine_Day horizontalLine;
	private ZhuXingView_Day zhuxing;
	private TextView tv_weight_Value1, tv_weight_Value2, tv_weight_Value3,
			tv_weight_Value4, tv_weight_Value5, tv_weight_Value6;
	/**
	 * Statistics of the last parsed response, treated as Celsius and converted only for display.
	 */
	private float avg, max, min;
	private Dialog dialog;
	/**
	 * Query bounds in yyyy-MM-dd HH:mm:ss form, set before each fetch thread starts and read by
	 * that thread.
	 */
	private String startTime, endTime;
	/**
	 * Points of the chart now shown, kept so the mode toggle can redraw without fetching again.
	 */
	private List<PointBean> list_point1 = new ArrayList<PointBean>();
	private ImageView quxian;
	/**
	 * Chart mode passed first to SetInfo; it is false at start, matching the false used by the
	 * first draw in drawZhuxing.
	 */
	private boolean isquxian = false;
	private HistoryDataBean fromJson;
	private TextView unit;
	private List<HistoryDataBean.Attrs> attrs = new ArrayList<HistoryDataBean.Attrs>();
	/**
	 * values and times are parallel lists: index i holds one sample's temperature and its time
	 * label.
	 */
	private List<Float> values = new ArrayList<Float>();
	private List<String> times = new ArrayList<String>();
	private boolean isCentigrade = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_day, container, false);
		// A new view gets its own chart container, observer and sizes.
		llzhuxing = null;
		vto1 = null;
		hasMeasured = hasMeasured1 = false;
		initView(view);
		context = getActivity();
		setmanager = new SettingManager(getActivity());
		isCentigrade = setmanager.getUnit();
		drawHorizontalLine(view);
		// Today's date plus 00:00:00 and 23:59:59 covers the whole day, in the same format message
		// 0 builds for other days.
		startTime = getNowTime() + " 00:00:00";
		endTime = getNowTime() + " 23:59:59";
		dialog = DialogManager.showProgress(getActivity());
		// Network and JSON parsing run off the main thread; results go to fields and message 9
		// hands them to the UI thread. If the request fails or the answer does not parse, no message
		// is sent and the progress dialog is closed.
		new Thread() {
			@Override
			public void run() {
				String msg = HttpUtils.getDayData(XpgApplication.path,
						XpgApplication.deviceDid, startTime, endTime);
				Gson gson = new Gson();
				try {
					fromJson = gson.fromJson(HttpUtils.removeBOM(msg),
							HistoryDataBean.class); // 去BOM头
				} catch (JsonSyntaxException e) {
					fromJson = null;
				}
				if (fromJson != null) {
					avg = fromJson.getAvg();
					max = fromJson.getMax();
					min = fromJson.getMin();
					attrs = fromJson.getAttrs();
					// Message 9 also sets the axis labels and sets up the first chart; later days
					// go through message 11.
					mHandler.sendEmptyMessage(9);
				} else {
					// Dialog.dismiss may be called from any thread.
					dialog.dismiss();
				}
			}
		}.start();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, so DAY broadcasts are received for the fragment's whole life,
		// even before its view exists.
		getActivity().registerReceiver(receiver,
				BroadcastConfig.getfilter());
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate goes with the fragment.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context contextR, Intent intent) {
			// Other actions matched by the shared filter are ignored.
			if (intent.getAction().equals(BroadcastConfig.DAY)) {
				day_year = intent.getStringExtra("year");
				day_month = intent.getStringExtra("month");
				day_day = intent.getStringExtra("day");
				System.out.println("====code:" + day_year + day_month + day_day);
				// Message 0 is only queued here, so when mHandler shares the main thread with
				// onReceive, the dialog below is showing before message 0 starts the fetch;
				// message 11 or a failed parse closes it.
				mHandler.sendEmptyMessage(0);
				// 联网请求数据
				dialog = DialogManager.showProgress(getActivity());
			}
		}
	};
	/**
	 * Bound to the looper of the thread that creates the fragment, and runs every UI step: 0
	 * starts a fetch for the broadcast day, 9 shows the first load, 11 shows a later day.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String showmonth;
				// A value longer than two characters is read as a number plus one trailing
				// character. For example, 05 plus one character parses 05 as 5, which is below 10,
				// so the leading zero is dropped and 5 plus that character is shown; 12 plus one
				// character is kept as is.
				if (day_month.length() > 2) {
					if (Integer.parseInt(day_month.substring(0,
							day_month.length() - 1)) < 10) {
						showmonth = day_month.substring(1, day_month.length());
					} else {
						showmonth = day_month;
					}
				} else {
					showmonth = day_month;
				}

				// Same leading-zero rule as for the month.
				String showday;
				if (day_day.length() > 2) {
					if (Integer.parseInt(day_day.substring(0,
							day_day.length() - 1)) < 10) {
						showday = day_day.substring(1, day_day.length());
					} else {
						showday = day_day;
					}
				} else {
					showday = day_day;
				}
				monthdata.setText(day_year + showmonth + showday);

				// The query uses the raw zero-padded values minus their last character, not the
				// shortened display forms, so 05 stays 05 in yyyy-MM-dd; each extra must be
				// non-null and non-empty.
				String sureyear = day_year.substring(0, day_year.length() - 1);
				String suremonth = day_month
						.substring(0, day_month.length() - 1);
				String sureday = day_day.substring(0, day_day.length() - 1);

				// The day range starts at 00:00:00, as in onCreateView, so a sample stamped
				// exactly at midnight is fetched too.
				startTime = sureyear + "-" + suremonth + "-" + sureday
						+ " 00:00:00";
				endTime = sureyear + "-" + suremonth + "-" + sureday
						+ " 23:59:59";

				new Thread() {
					@Override
					public void run() {
						String msg = HttpUtils.getDayData(XpgApplication.path,
								XpgApplication.deviceDid, startTime, endTime);
						System.out.println("##" + msg);
						Gson gson = new Gson();
						try {
							fromJson = gson.fromJson(HttpUtils.removeBOM(msg),
									HistoryDataBean.class); // 去BOM头
						} catch (JsonSyntaxException e) {
							fromJson = null;
						}
						if (fromJson != null) {
							avg = fromJson.getAvg();
							max = fromJson.getMax();
							min = fromJson.getMin();
							attrs = fromJson.getAttrs();
							// Message 11 redraws with the sizes already measured instead of adding
							// another pre-draw listener.
							mHandler.sendEmptyMessage(11);
						} else {
							dialog.dismiss();
						}
					}
				}.start();

				break;
			case 9:
				// isCentigrade comes from the saved unit setting; true shows Celsius, false converts
				// each rounded Celsius value to Fahrenheit.
				if (isCentigrade) {
					// Rounded to the nearest degree, also below zero, e.g. 23.6 gives 24 and -2.6
					// gives -3.
					averageTemp.setText(Math.round(avg) + "℃");
					lowTemp.setText(Math.round(min) + "℃");
					highTemp.setText(Math.round(max) + "℃");
					// Fixed Celsius grid matching the 20 to 40 y labels given to the axis line in
					// drawHorizontalLine.
					tv_weight_Value1.setText("" + 40);
					tv_weight_Value2.setText("" + 35);
					tv_weight_Value3.setText("" + 30);
					tv_weight_Value4.setText("" + 25);
					tv_weight_Value5.setText("" + 20);
					unit.setText("℃");
				} else {
					// Rounding happens before conversion, so each Fahrenheit value is computed
					// from a whole Celsius degree.
					averageTemp.setText(DateUtil.getCelToFah(Math.round(avg)) + "°F");
					lowTemp.setText(DateUtil.getCelToFah(Math.round(min)) + "°F");
					highTemp.setText(DateUtil.getCelToFah(Math.round(max)) + "°F");
					// The grid labels are the same Celsius steps converted, so the axis drawing
					// itself stays unchanged.
					tv_weight_Value1.setText("" + DateUtil.getCelToFah(40));
					tv_weight_Value2.setText("" + DateUtil.getCelToFah(35));
					tv_weight_Value3.setText("" + DateUtil.getCelToFah(30));
					tv_weight_Value4.setText("" + DateUtil.getCelToFah(25));
					tv_weight_Value5.setText("" + DateUtil.getCelToFah(20));
					unit.setText("°F");
				}

				values = new ArrayList<Float>();
				times = new ArrayList<String>();
				for (HistoryDataBean.Attrs attr : attrs) {
					System.out.println("====" + attr.getTemperature() + ";;;;"
							+ HttpUtils.convertTotime(attr.getTs()).substring(11, 16));
					values.add(Float.valueOf(attr.getTemperature()));
					// Characters 11 to 15 of the converted timestamp become the label, which is
					// HH:mm when the string is yyyy-MM-dd HH:mm:ss; the string needs at least 16
					// characters.
					times.add(HttpUtils.convertTotime(attr.getTs()).substring(11, 16));
				}
				// drawZhuxing only registers a listener and closes the dialog; the chart is drawn
				// on the next pre-draw, once the container has a size.
				drawZhuxing(view, values, times,isCentigrade);

				break;

			case 11:
				// Axis labels are not touched here; they keep what message 9 set, since the unit
				// setting is read only in onCreateView.
				if (isCentigrade) {
					averageTemp.setText(Math.round(avg) + "℃");
					lowTemp.setText(Math.round(min) + "℃");
					highTemp.setText(Math.round(max) + "℃");
					unit.setText("℃");
				} else {
					averageTemp.setText(DateUtil.getCelToFah(Math.round(avg))
							+ "°F");
					lowTemp.setText(DateUtil.getCelToFah(Math.round(min))
							+ "°F");
					highTemp.setText(DateUtil.getCelToFah(Math.round(max))
							+ "°F");
					unit.setText("°F");
				}

				values = new ArrayList<Float>();
				times = new ArrayList<String>();
				for (HistoryDataBean.Attrs attr : attrs) {
					System.out.println("====" + attr.getTemperature() + ";;;;"
							+ HttpUtils.convertTotime(attr.getTs()).substring(11, 16));
					values.add(Float.valueOf(attr.getTemperature()));
					times.add(HttpUtils.convertTotime(attr.getTs()).substring(11, 16));
				}

				// Closed here because message 11 does not go through drawZhuxing, which closes it
				// for message 9.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				Log.e("##11", "--------------" + list_point1.size());
				// Cleared first so a new day's points replace the previous day's instead of adding
				// to them.
				list_point1.clear();
				for (int i = 0; i < values.size(); i++) {
					PointBean point = new PointBean();
					point.setTime(times.get(i));
					point.setY(values.get(i) + "");
					list_point1.add(point);
				}

				// A fresh chart view replaces the old one, in the mode the toggle shows; width and
				// height are the sizes measured by the pre-draw listeners, still 0 if layout has not
				// happened yet.
				zhuxing = new ZhuXingView_Day(context);
				zhuxing.SetInfo(isquxian, list_point1, width, height, false,isCentigrade);
				// Null only while message 9 has not yet reached drawZhuxing for this view; in that
				// case the new chart is built but not shown.
				if (llzhuxing != null) {
					llzhuxing.removeAllViews();
					llzhuxing.addView(zhuxing);
				}
				break;
			default:
				break;
			}
		}
	};

	private void initView(View view) {
		monthdata = (TextView) view.findViewById(R.id.monthdata);
		// Shows today until a DAY broadcast sets another date through message 0.
		monthdata.setText(gettoday());

		averageTemp = (TextView) view.findViewById(R.id.averageTemp);
		lowTemp = (TextView) view.findViewById(R.id.lowTemp);
		highTemp = (TextView) view.findViewById(R.id.highTemp);

		ll_shape = (LinearLayout) view.findViewById(R.id.ll_shape);

		tv_weight_Value1 = (TextView) view
				.findViewById(R.id.tv_weight_Value1);
		tv_weight_Value2 = (TextView) view
				.findViewById(R.id.tv_weight_Value2);
		tv_weight_Value3 = (TextView) view
				.findViewById(R.id.tv_weight_Value3);
		tv_weight_Value4 = (TextView) view
				.findViewById(R.id.tv_weight_Value4);
		tv_weight_Value5 = (TextView) view
				.findViewById(R.id.tv_weight_Value5);

		quxian = (ImageView) view.findViewById(R.id.quxian);
		// Each click flips isquxian, swaps the icon and rebuilds the chart from the points already
		// held; before any data arrives, list_point1 may be empty.
		quxian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.quxian) {
					isquxian = !isquxian;
					if (isquxian) {
						quxian.setBackgroundResource(R.drawable.z_ioc);
						System.out.println("##zexian");
						zhuxing = new ZhuXingView_Day(context);
						zhuxing.SetInfo(true, list_point1, width, height, false,isCentigrade);
						// llzhuxing is null until drawZhuxing runs, so a click before the first
						// load only flips the mode and the icon.
						if (llzhuxing != null) {
							llzhuxing.removeAllViews();
							llzhuxing.addView(zhuxing);
						}
					} else {
						quxian.setBackgroundResource(R.drawable.q_ioc);
						System.out.println("##zhuxing");
						zhuxing = new ZhuXingView_Day(context);
						zhuxing.SetInfo(false, list_point1, width, height, false,isCentigrade);
						if (llzhuxing != null) {
							llzhuxing.removeAllViews();
							llzhuxing.addView(zhuxing);
						}
					}

				}
			}
		});
		unit = (TextView) view.findViewById(R.id.unit);
	}

	/**
	 * Draws the grid behind the chart once the horizontalline layout has a size.
	 */
	private void drawHorizontalLine(View view) {
		Rehorline = (RelativeLayout) view.findViewById(R.id.horizontalline);
		horizontalLine = new ChartHorizontalLine_Day(context);
		ViewTreeObserver vto = Rehorline.getViewTreeObserver();

		// The listener stays registered, but after its first pass it only returns true, letting
		// every draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = Rehorline.getHeight();
					width = Rehorline.getWidth();
					Log.e("#wight height", width + "  " + height);
					hasMeasured = true;

					List<String> x_list = new ArrayList<String>();
					// X labels 1 to 31 and y labels 20 to 40 in steps of 5 are fixed and stay the
					// same for every day loaded.
					for (int i = 1; i <= 31; i++) {
						x_list.add(i + "");
					}
					List<String> y_list = new ArrayList<String>();
					y_list.add("20");
					y_list.add("25");
					y_list.add("30");
					y_list.add("35");
					y_list.add("40");

					horizontalLine.SetInfo(x_list, y_list, width, height);

					Rehorline.addView(horizontalLine);
					return true;
				}
				return true;
			}
		});
	}

	/* 画柱形图 */
	@SuppressLint("NewApi")
	private void drawZhuxing(View view, final List<Float> values,
			final List<String> times,final boolean isCentigrade) {

		// The container and its observer are looked up once per view and reused across calls.
		if (llzhuxing == null) {
			llzhuxing = (LinearLayout) view.findViewById(R.id.zhuxing);
		}

		// Created now, but filled with data and sizes only when the listener fires.
		zhuxing = new ZhuXingView_Day(context);
		if (vto1 == null) {
			vto1 = llzhuxing.getViewTreeObserver();
		}
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// hasMeasured1 is reset only by a new view, so only the first call to drawZhuxing
				// for a view draws through this listener; later data is drawn directly in message 11.
				if (!hasMeasured1) {
					// The chart container's measured sizes overwrite the ones the axis listener
					// stored.
					height = llzhuxing.getMeasuredHeight();
					width = llzhuxing.getMeasuredWidth();

					hasMeasured1 = true;
					// The points are rebuilt, so a new view does not add to the old view's points.
					list_point1.clear();
					for (int i = 0; i < values.size(); i++) {
						PointBean point = new PointBean();
						point.setTime(times.get(i));
						point.setY(values.get(i) + "");
						list_point1.add(point);
					}
					Log.e("list_point1 size", list_point1.size() + "");
					// Passing false as the first flag draws in the mode that isquxian's initial
					// value selects.
					zhuxing.SetInfo(false, list_point1, width, height, false,isCentigrade);

					llzhuxing.removeAllViews();
					llzhuxing.addView(zhuxing);
					return true;
				}
				return true;
			}
		});

		// The dialog closes as soon as the listener is registered, before the chart is actually
		// drawn.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String setTime() {
		SimpleDateFormat data = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return data.format(curDate);
	}

	/**
	 * Month and day without leading zeros, the same form message 0 shows after stripping them.
	 */
	private String gettoday() {
		SimpleDateFormat data = new SimpleDateFormat("yyyy年M月d日");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return data.format(curDate);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowTime() {
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(System.currentTimeMillis());
		return sp.format(d);
	}
}
