/*
 * Shows one month of temperature records for XpgApplication.deviceDid as a three-series chart, and
 * reloads the chart when a month broadcast arrives. onCreateView lays out an axis and an empty
 * chart, then starts a thread that fetches the current month over HttpUtils, parses it with Gson
 * and posts message 9 to mHandler, which fills the labels and redraws. The broadcast receiver
 * stores the chosen year and month and posts message 0, which starts another fetch that ends in
 * message 11. The point lists, width, height and chart view are fields shared by the handler, the
 * pre-draw listeners and the curve toggle.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.fragment.data.javabean.YearMonthDayDataBean;
import com.gizwits.aircondition.fragment.data.javabean.YearMonthDayDataBean.Attrss;
import com.gizwits.aircondition.fragment.shape.ChartHorizontalLine_Month;
import com.gizwits.aircondition.fragment.shape.PointBean;
import com.gizwits.aircondition.fragment.shape.ThreeZhuXingView_Month;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.sdk.SettingManager;
import com.gizwits.framework.utils.DialogManager;
import com.gizwits.framework.utils.TimeMethodUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velrotro.common.useful.DateUtil;
import com.velrotro.ui.utils.BroadcastConfig;
import com.velrotro.ui.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthData extends Fragment {

	/**
	 * Assigned in onCreateView before drawHorizontalLine and drawThreeZhuxing run, because both
	 * build chart views with it.
	 */
	private Context context;
	private TextView lowTemp, averageTemp, highTemp, tv_weight_Value1,
			tv_weight_Value2, tv_weight_Value3, tv_weight_Value4,
			tv_weight_Value5, monthdata, unit;
	private RelativeLayout Rehorline;
	private LinearLayout llzhuxing;
	private ChartHorizontalLine_Month horizontalLine;
	private ThreeZhuXingView_Month zhuxing;
	/**
	 * The three point lists are cleared and refilled in place, never replaced, so the same list
	 * objects are handed to every chart view built later.
	 */
	private List<PointBean> list_middle = new ArrayList<PointBean>();
	private List<PointBean> list_left = new ArrayList<PointBean>();
	private List<PointBean> list_right = new ArrayList<PointBean>();
	/**
	 * Written by both pre-draw listeners, so they hold the size taken by whichever ran last, and
	 * are passed to every chart view; they stay zero until a listener has run.
	 */
	private int height, width;
	/**
	 * One-shot guards: each pre-draw listener stays registered, but only its first pass measures
	 * and adds a view.
	 */
	private boolean hasMeasured = false;
	private boolean hasMeasured1 = false;
	/**
	 * Month broadcast extras; message 0 cuts the last character of each before parsing, so both
	 * are expected to end in one suffix character after the digits.
	 */
	private String month_month, month_year;
	private Dialog dialog;
	/**
	 * Written by the fetch threads; null when the answer fails to parse.
	 */
	private YearMonthDayDataBean fromJson;
	/**
	 * Chart mode flag flipped by the quxian button; the click handler and message 11 pass it as
	 * the first argument of SetInfo, while message 9 always passes false.
	 */
	private boolean isquxian = false;
	private ImageView quxian;
	/**
	 * Read by the fetch threads, so each pair is assigned before its thread starts.
	 */
	private String[] starttimes, endtimes;
	/**
	 * One record per entry; months, midvalues, leftvalues and rightvalues hold that record's
	 * label, max, avg and min at the same index.
	 */
	private List<Attrss> attrss = new ArrayList<Attrss>();
	private List<String> months = new ArrayList<String>();
	private List<Integer> midvalues = new ArrayList<Integer>();
	private List<Integer> leftvalues = new ArrayList<Integer>();
	private List<Integer> rightvalues = new ArrayList<Integer>();
	private SettingManager setmanager;
	/**
	 * Read once from SettingManager in onCreateView and used for every label and chart afterwards.
	 */
	private boolean isCentigrade = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_month, container, false);
		initView(view);
		context = getActivity();
		setmanager = new SettingManager(getActivity());
		isCentigrade = setmanager.getUnit();
		drawHorizontalLine(view);
		// getNowTime returns yyyy-MM-dd, so characters 5 and 6 are the two-digit month, such as
		// "07", and 0 to 3 the year.
		String currentmonth = getNowTime().substring(5, 7);
		String currentYear = getNowTime().substring(0, 4);
		monthdata.setText(gettoday());
		starttimes = TimeMethodUtils.MonthTime(currentYear, currentmonth, true);
		endtimes = TimeMethodUtils.MonthTime(currentYear, currentmonth, false);
		// These are the initial empty field lists; the fetch thread later assigns new lists to the
		// fields, so this first chart has no points and only sets up the view and sizes that
		// message 9 reuses.
		drawThreeZhuxing(view, months, midvalues, leftvalues, rightvalues,
				isCentigrade);
		// Shown before the thread starts, so both the failure branch and message 9 have a dialog
		// to close.
		dialog = DialogManager.showProgress(getActivity());
		new Thread() {
			public void run() {
				String msg = HttpUtils.getDatas(XpgApplication.path,
						XpgApplication.deviceDid, starttimes, endtimes);
				System.out.println("##hsg=" + msg);
				Gson gson = new Gson();
				try {
					// Only JsonSyntaxException is caught; it leaves fromJson null.
					fromJson = gson.fromJson(HttpUtils.removeBOM(msg),
							YearMonthDayDataBean.class);
				} catch (JsonSyntaxException e) {
					fromJson = null;
				}
				// When the request fails or the answer does not parse, message 9 is never sent,
				// and the progress dialog opened above is closed here.
				if (fromJson != null) {
					attrss = fromJson.getAttrs();
					months = new ArrayList<String>();
					midvalues = new ArrayList<Integer>();
					leftvalues = new ArrayList<Integer>();
					rightvalues = new ArrayList<Integer>();
					for (Attrss a : attrss) {
						System.out.println("##a=" + a.getAvg() + ";"
								+ a.getMax() + ";" + a.getMin() + ";time="
								+ HttpUtils.convertTotime(a.getStop())
										.substring(8, 10));
						// The label is characters 8 and 9 of the stop time as convertTotime
						// formats it.
						months.add(HttpUtils.convertTotime(a.getStop())
								.substring(8, 10));
						// The cast truncates toward zero, so 22.9 becomes 22 and -3.7 becomes -3,
						// while the labels in message 9 round instead.
						midvalues.add((int) a.getMax());
						leftvalues.add((int) a.getAvg());
						rightvalues.add((int) a.getMin());
					}
					System.out.println("attrss " + months.size());
					// Sent only after every list is filled, so the handler reads complete data.
					mHandler.sendEmptyMessage(9);
				} else {
					// Dialog.dismiss may be called from any thread.
					dialog.dismiss();
				}
			};
		}.start();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, not onCreateView, so the receiver lives as long as the fragment
		// and pairs with the unregister in onDestroy.
		getActivity().registerReceiver(receiver, BroadcastConfig.getfilter());
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate goes with the fragment.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initView(View view) {
		averageTemp = (TextView) view.findViewById(R.id.averageTemp);
		lowTemp = (TextView) view.findViewById(R.id.lowTemp);
		highTemp = (TextView) view.findViewById(R.id.highTemp);
		monthdata = (TextView) view.findViewById(R.id.monthdata);
		tv_weight_Value1 = (TextView) view.findViewById(R.id.tv_weight_Value1);
		tv_weight_Value2 = (TextView) view.findViewById(R.id.tv_weight_Value2);
		tv_weight_Value3 = (TextView) view.findViewById(R.id.tv_weight_Value3);
		tv_weight_Value4 = (TextView) view.findViewById(R.id.tv_weight_Value4);
		tv_weight_Value5 = (TextView) view.findViewById(R.id.tv_weight_Value5);
		quxian = (ImageView) view.findViewById(R.id.quxian);
		// Each click flips the mode and puts a new chart view in place of the old one, built from
		// the current point lists and sizes.
		quxian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == R.id.quxian) {
					isquxian = !isquxian;
					if (isquxian) {
						quxian.setBackgroundResource(R.drawable.z_ioc);
						System.out.println("##zexian");
						zhuxing = new ThreeZhuXingView_Month(context);
						zhuxing.SetInfo(true, averageTemp, highTemp, lowTemp,
								list_middle, list_left, list_right, width,
								height, false, isCentigrade);
						llzhuxing.removeAllViews();
						llzhuxing.addView(zhuxing);
					} else {
						quxian.setBackgroundResource(R.drawable.q_ioc);
						System.out.println("##zhuxing");
						zhuxing = new ThreeZhuXingView_Month(context);
						zhuxing.SetInfo(false, averageTemp, highTemp, lowTemp,
								list_middle, list_left, list_right, width,
								height, false, isCentigrade);
						llzhuxing.removeAllViews();
						llzhuxing.addView(zhuxing);
					}
				}
			}
		});
		unit = (TextView) view.findViewById(R.id.unit);
	}

	/**
	 * 绘制条形图
	 */
	private void drawThreeZhuxing(View view, final List<String> months,
			final List<Integer> midvalues, final List<Integer> leftvalues,
			final List<Integer> rightvalues, final boolean isCentigrade) {
		// The container's size is zero before layout, so the chart is built in the first pre-draw
		// pass, when the measured size is known.
		llzhuxing = (LinearLayout) view.findViewById(R.id.zhuxing);
		zhuxing = new ThreeZhuXingView_Month(context);
		ViewTreeObserver vto1 = llzhuxing.getViewTreeObserver();
		vto1.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured1) {
					height = llzhuxing.getMeasuredHeight();
					width = llzhuxing.getMeasuredWidth();
					hasMeasured1 = true;
					for (int i = 0; i < months.size(); i++) {
						PointBean midPoint = new PointBean();
						midPoint.setTime(months.get(i));
						midPoint.setY(midvalues.get(i) + "");
						PointBean leftPoint = new PointBean();
						leftPoint.setTime(months.get(i));
						leftPoint.setY(leftvalues.get(i) + "");
						PointBean rightPoint = new PointBean();
						rightPoint.setTime(months.get(i));
						rightPoint.setY(rightvalues.get(i) + "");
						list_middle.add(midPoint);
						list_left.add(leftPoint);
						list_right.add(rightPoint);
					}
					zhuxing.SetInfo(false, averageTemp, highTemp, lowTemp,
							list_middle, list_left, list_right, width, height,
							false, isCentigrade);
					llzhuxing.removeAllViews();
					llzhuxing.addView(zhuxing);
					// Returning true lets the pending draw go ahead.
					return true;
				} else {
					return true;
				}
			}
		});
	}

	/**
	 * 绘制横向坐标线
	 */
	private void drawHorizontalLine(View view) {
		Rehorline = (RelativeLayout) view.findViewById(R.id.horizontalline);
		horizontalLine = new ChartHorizontalLine_Month(context);

		ViewTreeObserver vto = Rehorline.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					// This listener uses the laid-out size, while the chart listener uses the
					// measured size; both go into the same width and height fields.
					height = Rehorline.getHeight();
					width = Rehorline.getWidth();
					hasMeasured = true;
					List<String> x_list = new ArrayList<String>();
					// X labels are 1 to 12 and Y labels 0 to 100 in steps of 20, fixed whatever
					// data arrives.
					for (int i = 1; i <= 12; i++) {
						x_list.add(i + "");
					}
					List<String> y_list = new ArrayList<String>();
					y_list.add("0");
					y_list.add("20");
					y_list.add("40");
					y_list.add("60");
					y_list.add("80");
					y_list.add("100");
					horizontalLine.SetInfo(x_list, y_list, width, height);
					Rehorline.addView(horizontalLine);
					return true;
				} else {
					return true;
				}
			}
		});
	}

	/**
	 * 获取当前系统时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowTime() {
		// Formats the current time in the device's default time zone.
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(System.currentTimeMillis());
		return sp.format(d);
	}

	private String gettoday() {
		// M has no zero padding, so month 7 shows as "7月", the same form message 0 builds from a
		// padded month.
		SimpleDateFormat data = new SimpleDateFormat("yyyy年M月");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return data.format(curDate);
	}

	/**
	 * Created with no looper argument, so it runs on the thread that creates the fragment, where
	 * its cases may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Message 9 is the first load. Its labels show the last element of attrss, and stay
			// empty for a response with no entries.
			case 9:
				if (isCentigrade) {
					// Rounded to the nearest whole number, also below zero. For example, 22.5
					// becomes 23 and 22.4 becomes 22.
					if (!attrss.isEmpty()) {
						averageTemp.setText(Math.round(attrss.get(attrss.size() - 1)
								.getAvg()) + "℃");
						highTemp.setText(Math.round(attrss.get(attrss.size() - 1)
								.getMax()) + "℃");
						lowTemp.setText(Math.round(attrss.get(attrss.size() - 1)
								.getMin()) + "℃");
					}

					// The five side labels are fixed at 40 down to 20 in steps of 5, in Celsius or
					// passed through DateUtil.getCelToFah.
					tv_weight_Value1.setText("40");
					tv_weight_Value2.setText("35");
					tv_weight_Value3.setText("30");
					tv_weight_Value4.setText("25");
					tv_weight_Value5.setText("20");
					unit.setText("℃");
				} else {
					if (!attrss.isEmpty()) {
						averageTemp.setText(DateUtil.getCelToFah(Math.round(attrss
								.get(attrss.size() - 1).getAvg()))
								+ "°F");
						highTemp.setText(DateUtil.getCelToFah(Math.round(attrss.get(
								attrss.size() - 1).getMax()))
								+ "°F");
						lowTemp.setText(DateUtil.getCelToFah(Math.round(attrss.get(
								attrss.size() - 1).getMin()))
								+ "°F");
					}

					tv_weight_Value1.setText(DateUtil.getCelToFah(40) + "");
					tv_weight_Value2.setText(DateUtil.getCelToFah(35) + "");
					tv_weight_Value3.setText(DateUtil.getCelToFah(30) + "");
					tv_weight_Value4.setText(DateUtil.getCelToFah(25) + "");
					tv_weight_Value5.setText(DateUtil.getCelToFah(20) + "");
					unit.setText("°F");
				}
				System.out.println("##m" + " ---------------------");
				// The point lists are cleared first, as in message 11, so a new view does not add
				// to the old points.
				list_middle.clear();
				list_left.clear();
				list_right.clear();
				for (int i = 0; i < months.size(); i++) {
					PointBean midPoint = new PointBean();
					midPoint.setTime(months.get(i));
					midPoint.setY(midvalues.get(i) + "");
					PointBean leftPoint = new PointBean();
					leftPoint.setTime(months.get(i));
					leftPoint.setY(leftvalues.get(i) + "");
					PointBean rightPoint = new PointBean();
					rightPoint.setTime(months.get(i));
					rightPoint.setY(rightvalues.get(i) + "");
					list_middle.add(midPoint);
					list_left.add(leftPoint);
					list_right.add(rightPoint);
				}
				System.out.println("##m" + list_middle.size() + " "
						+ list_left.size());
				// Reuses the view from drawThreeZhuxing, always in bar mode, with the stored
				// sizes.
				zhuxing.SetInfo(false, averageTemp, highTemp, lowTemp,
						list_middle, list_left, list_right, width, height,
						false, isCentigrade);
				llzhuxing.removeAllViews();
				llzhuxing.addView(zhuxing);
				// Guarded because the dialog may already be closed or never shown.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 0:
				String showmonth;
				// The last character is the suffix: "03月" parses as 3, which is below 10, so the
				// leading zero is dropped to give "3月"; "12月" and "3月" are kept as they are.
				if (month_month.length() > 2
						&& Integer.parseInt(month_month.substring(0,
								month_month.length() - 1)) < 10) {
					showmonth = month_month.substring(1, month_month.length());
				} else {
					showmonth = month_month;
				}
				monthdata.setText(month_year + showmonth);
				// Dropping the last character leaves only the digits, so "03月" becomes "03" for
				// TimeMethodUtils.MonthTime.
				String sureYear = month_year.substring(0,
						month_year.length() - 1);
				String sureMonth = month_month.substring(0,
						month_month.length() - 1);
				System.out.println("===m=" + sureYear + ";" + sureMonth);
				starttimes = TimeMethodUtils.MonthTime(sureYear, sureMonth,
						true);
				endtimes = TimeMethodUtils.MonthTime(sureYear, sureMonth, false);
				// Same fetch as in onCreateView, for the chosen month; success posts message 11
				// rather than 9, so the summary labels are left as they are.
				new Thread() {
					public void run() {
						String msg = HttpUtils.getDatas(XpgApplication.path,
								XpgApplication.deviceDid, starttimes, endtimes);
						System.out.println("##" + msg);
						Gson gson = new Gson();
						try {
							fromJson = gson.fromJson(HttpUtils.removeBOM(msg),
									YearMonthDayDataBean.class);
						} catch (JsonSyntaxException e) {
							fromJson = null;
						}
						if (fromJson != null) {
							attrss = fromJson.getAttrs();
							mHandler.sendEmptyMessage(11);
						} else {
							// Closes the dialog the receiver opened, since message 11 is not sent.
							dialog.dismiss();
						}
					};
				}.start();

				break;
			// Builds the label and value lists again from the attrss the fetch thread stored, then
			// the point lists from those.
			case 11:
				months = new ArrayList<String>();
				midvalues = new ArrayList<Integer>();
				leftvalues = new ArrayList<Integer>();
				rightvalues = new ArrayList<Integer>();
				for (Attrss a : attrss) {

					// Same day label as the first load: characters 8 and 9 of the converted stop
					// time.
					months.add(HttpUtils.convertTotime(a.getStop()).substring(
							8, 10));
					midvalues.add((int) a.getMax());
					leftvalues.add((int) a.getAvg());
					rightvalues.add((int) a.getMin());
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				list_middle.clear();
				list_left.clear();
				list_right.clear();
				for (int i = 0; i < months.size(); i++) {
					PointBean midPoint = new PointBean();
					midPoint.setTime(months.get(i));
					midPoint.setY(midvalues.get(i) + "");
					PointBean leftPoint = new PointBean();
					leftPoint.setTime(months.get(i));
					leftPoint.setY(leftvalues.get(i) + "");
					PointBean rightPoint = new PointBean();
					rightPoint.setTime(months.get(i));
					rightPoint.setY(rightvalues.get(i) + "");
					list_middle.add(midPoint);
					list_left.add(leftPoint);
					list_right.add(rightPoint);
				}
				// A new chart view is created with the width and height captured earlier, in the
				// mode the toggle shows. The existing view is not reused.
				zhuxing = new ThreeZhuXingView_Month(context);
				zhuxing.SetInfo(isquxian, averageTemp, highTemp, lowTemp,
						list_middle, list_left, list_right, width, height,
						false, isCentigrade);
				llzhuxing.removeAllViews();
				llzhuxing.addView(zhuxing);
				break;

			default:
				break;
			}
		}
	};
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context contextR, Intent intent) {
			// Only the MONTH action is handled; other actions in the filter are ignored.
			if (intent.getAction().equals(BroadcastConfig.MONTH)) {// 月
				month_year = intent.getStringExtra("year");
				month_month = intent.getStringExtra("month");
				System.out.println("====code:" + month_year + month_month);
				// The receiver and mHandler both run on the main thread, so message 0 is handled
				// only after onReceive returns, by which time the dialog below is stored for the
				// fetch thread to close.
				mHandler.sendEmptyMessage(0);
				dialog = DialogManager.showProgress(getActivity());
			}
		}
	};

}
