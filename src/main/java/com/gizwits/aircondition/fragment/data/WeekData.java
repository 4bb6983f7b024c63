/*
 * Shows one week of temperature statistics for the current device as a bar or line chart with
 * three series: maximum, average and minimum. onCreateView works out the current week, shows its
 * range, builds per-day start and end times and fetches data on a worker thread, which parses the
 * JSON and posts message 9 so that mHandler fills the labels and the chart on the main thread. A
 * WEEK broadcast picks another week: the receiver posts message 0, which rebuilds the times,
 * fetches again and posts message 11 to redraw. The point lists, time arrays, attrss, size fields
 * and progress dialog are shared by all these steps.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.fragment.data.javabean.YearMonthDayDataBean;
import com.gizwits.aircondition.fragment.data.javabean.YearMonthDayDataBean.Attrss;
import com.gizwits.aircondition.fragment.shape.ChartHorizontalLine_Week;
import com.gizwits.aircondition.fragment.shape.PointBean;
import com.gizwits.aircondition.fragment.shape.ThreeZhuXingView_Week;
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

/**
 * 数据显示-周界面
 * 
 */
public class WeekData extends Fragment {
	private TextView averageTemp, lowTemp, highTemp, weekdata;
	private ImageView quxian;// 折线/柱形切换按钮
	private ChartHorizontalLine_Week horizontalLine;// 底部平线的自定义控件
	private RelativeLayout Rehorline;// 底部平线的RelativeLayout
	private LinearLayout llzhuxing;

	
	/**
	 * Points for the maximum, average and minimum series; chart views get these same list objects,
	 * so messages 9 and 11 clear and refill them instead of replacing them.
	 */
	private List<PointBean> list_middle = new ArrayList<PointBean>();
	private List<PointBean> list_left = new ArrayList<PointBean>();
	private List<PointBean> list_right = new ArrayList<PointBean>();
	private ThreeZhuXingView_Week zhuxing;

	/**
	 * Both pre-draw listeners write height and width, one from the axis container and one from the
	 * chart container, so they hold the size from whichever listener ran last; every chart view is
	 * built with them.
	 */
	private int height; // 柱形图的高度
	private int width; // 柱形图的宽度
	/**
	 * Each flag is set on its listener's first pre-draw pass so the layout work runs once; the
	 * listeners stay attached and just return true afterwards.
	 */
	private boolean hasMeasured = false, hasMeasured1 = false;
	/**
	 * false means bars and true means lines; it is passed as the first argument of SetInfo.
	 */
	private boolean isquxian = false;
	private TextView tv_weight_Value1, tv_weight_Value2, tv_weight_Value3,
			tv_weight_Value4, tv_weight_Value5;
	private Dialog dialog;
	private YearMonthDayDataBean fromJson;
	/**
	 * Entries of the last parsed response, written by worker threads and read by messages 9 and 11
	 * on the main thread after the worker posts them.
	 */
	private List<Attrss> attrss = new ArrayList<Attrss>();
	private Context context;
	/**
	 * Holds characters 8 and 9 of each entry's converted stop time; messages 9 and 11 use only its
	 * size, because they label points by weekday.
	 */
	private List<String> months = new ArrayList<String>();// 用来存放日期
	private List<Integer> midvalues = new ArrayList<Integer>(); // 用来存放最大值
	private List<Integer> leftvalues = new ArrayList<Integer>();// 用来存放平均值
	private List<Integer> rightvalues = new ArrayList<Integer>();// 用来存放最小值
	private TextView unit;// 单位
	private SettingManager setmanager;
	private boolean isCentigrade = true;// true温度显示为℃，false温度显示为°F

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_week, container, false);
		initView(view);
		context = getActivity();
		setmanager = new SettingManager(getActivity());
		// The unit setting is read once here, so a change needs a new view to take effect.
		isCentigrade = setmanager.getUnit();
		drawHorizontalLine(view);
		// 计算当前所在周的起止日期
		String currenttime = getNowTime();
		// cal2 gives the dates of the week holding today; the first and last, with '-' turned into
		// '/', become the range "start-end" that getweekday and getWeekTime parse.
		List<String> list=TimeMethodUtils.cal2(currenttime);
		String firstday=list.get(0).replace("-", "/");
		String endday=list.get(list.size()-1).replace("-", "/");
		firstday = TimeMethodUtils.standardTime(firstday);
		endday = TimeMethodUtils.standardTime(endday);
		String day = firstday + "-" + endday;
		System.out.println("time=" + day);
		weekdata.setText(getweekday(day));
		// getWeekTime gives per-day start times with true and end times with false; message 0
		// later writes into these arrays, which keep the length set here.
		List<String> days = TimeMethodUtils.getWeekTime(day, true);
		startTimes=new String[days.size()];
		for (int i = 0; i < days.size(); i++) {
			startTimes[i]=days.get(i);
		}
		List<String> enddays = TimeMethodUtils.getWeekTime(day, false);
		endTimes=new String[enddays.size()];
		for (int i = 0; i < enddays.size(); i++) {
			endTimes[i]=enddays.get(i);
		}
		// 画柱形
		drawThreeZhuxing(view, months, midvalues, leftvalues, rightvalues,isCentigrade);
		// The dialog stays up until message 9 or the failure branch closes it.
		dialog = DialogManager.showProgress(getActivity());
		new Thread(){
			@Override
			public void run() {
				// The fetch runs on this worker thread; a JSON syntax error leaves fromJson null
				// and takes the failure branch.
				String hsg = HttpUtils
						.getDatas(XpgApplication.path,XpgApplication.deviceDid,startTimes, endTimes);
				System.out.println("##hsg="+hsg);
				Gson gson = new Gson();
				try {
					fromJson = gson.fromJson(HttpUtils.removeBOM(hsg),
							YearMonthDayDataBean.class);
				} catch (JsonSyntaxException e) {
					fromJson = null;
				}
				if (fromJson != null) {
					attrss = fromJson.getAttrs();
					months = new ArrayList<String>();
					midvalues = new ArrayList<Integer>();
					leftvalues = new ArrayList<Integer>();
					rightvalues = new ArrayList<Integer>();
					// Each entry gives one day; the int cast truncates, so 23.6 becomes 23 in the
					// chart while message 9 rounds the label to 24.
					for (Attrss a : attrss) {

						System.out	.println("##a=" + a.getAvg() + ";" + a.getMax()+ ";" + a.getMin() + ";time="+ HttpUtils.convertTotime(a.getStop()).substring(8, 10));
						months.add(HttpUtils.convertTotime(a.getStop()).substring(8, 10));
						midvalues.add((int) a.getMax());// 最大值
						leftvalues.add((int) a.getAvg());// 平均值
						rightvalues.add((int) a.getMin());// 最小值
					}
					System.out.println("attrss " + months.size());
					// Sent only when parsing gave a result; otherwise message 9 never runs and the
					// progress dialog is closed here.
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
		// The receiver is registered here and removed in onDestroy; it reacts only to the WEEK
		// action.
		getActivity().registerReceiver(receiver, BroadcastConfig.getfilter());
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onCreate goes with the fragment.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		averageTemp = (TextView) view.findViewById(R.id.averageTemp);
		lowTemp = (TextView) view.findViewById(R.id.lowTemp);
		highTemp = (TextView) view.findViewById(R.id.highTemp);
		weekdata = (TextView) view.findViewById(R.id.weekdata);
		tv_weight_Value1 = (TextView) view.findViewById(R.id.tv_weight_Value1);
		tv_weight_Value2 = (TextView) view.findViewById(R.id.tv_weight_Value2);
		tv_weight_Value3 = (TextView) view.findViewById(R.id.tv_weight_Value3);
		tv_weight_Value4 = (TextView) view.findViewById(R.id.tv_weight_Value4);
		tv_weight_Value5 = (TextView) view.findViewById(R.id.tv_weight_Value5);
		quxian = (ImageView) view.findViewById(R.id.quxian);
		// Each tap flips isquxian, swaps the icon and builds a new chart view over the same point
		// lists and stored size, replacing whatever llzhuxing held.
		quxian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();

				if (id == R.id.quxian) {
					isquxian = !isquxian;
					if (isquxian) {
						quxian.setBackgroundResource(R.drawable.z_ioc);
						System.out.println("##zexian");
						zhuxing = new ThreeZhuXingView_Week(context);
						zhuxing.SetInfo(true, averageTemp, highTemp, lowTemp,
								list_middle, list_left, list_right, width,
								height, false, isCentigrade);
						llzhuxing.removeAllViews();
						llzhuxing.addView(zhuxing);
					} else {
						quxian.setBackgroundResource(R.drawable.q_ioc);
						System.out.println("##zhuxing");
						zhuxing = new ThreeZhuXingView_Week(context);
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

	private String[] startTimes;
	private String[] endTimes;
	/**
	 * 画三个柱形
	 * 
	 * @param view
	 * @param months
	 * @param midvalues
	 * @param leftvalues
	 * @param rightvalues
	 */
	private void drawThreeZhuxing(View view, final List<String> months,
			final List<Integer> midvalues, final List<Integer> leftvalues,
			final List<Integer> rightvalues,final boolean isCentigrade) {
		llzhuxing = (LinearLayout) view.findViewById(R.id.zhuxing);
		zhuxing = new ThreeZhuXingView_Week(context);
		// On the first pre-draw pass llzhuxing has been measured, so its size is taken, the value
		// lists become points labelled with months, and a bar chart is installed; returning true
		// lets every draw go ahead.
		ViewTreeObserver vto1 = llzhuxing.getViewTreeObserver();
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured1) {
					height = llzhuxing.getMeasuredHeight();
					width = llzhuxing.getMeasuredWidth();
					hasMeasured1 = true;
					// The three value lists are read at the same index, so they must be at least
					// as long as months.
					for (int i = 0; i < months.size(); i++) {
						PointBean midpbean = new PointBean();
						midpbean.setTime(months.get(i));
						midpbean.setY("" + midvalues.get(i));

						PointBean leftpbean = new PointBean();
						leftpbean.setTime(months.get(i));
						leftpbean.setY("" + leftvalues.get(i));

						PointBean rightpbean = new PointBean();
						rightpbean.setTime(months.get(i));
						rightpbean.setY("" + rightvalues.get(i));
						list_middle.add(midpbean);
						list_left.add(leftpbean);
						list_right.add(rightpbean);
					}
					 
					
					zhuxing.SetInfo(false, averageTemp, highTemp, lowTemp, list_middle,
							list_left, list_right, width, height, false,isCentigrade);
					llzhuxing.removeAllViews();
					llzhuxing.addView(zhuxing);
					return true;
				} else {
					return true;
				}

			}
		});
	}

	/**
	 * Labels from Sunday to Saturday; messages 9 and 11 give point i the label weekday[i], so at
	 * most seven entries can be labelled.
	 */
	String[] weekday={
			"日",
            "一",
            "二",
            "三",
            "四",
            "五",
            "六"
	};
	/**
	 * 获取周
	 * @param week
	 * @return
	 */
	public static String getweekday(String week) {
		// Expects yyyy/MM/dd-yyyy/MM/dd with two-digit month and day fields; for Y/03/02-Y/03/08
		// the parts are Y, 03, 02-Y, 03, 08 and the result is Y年3月2日-Y年3月8日.
		String[] splite = week.split("/");
		String month, next_month, day;
		// A value below 10 is taken to have a leading zero, which substring removes, so "03"
		// becomes "3".
		if (Integer.parseInt(splite[1]) < 10) {
			month = splite[1].substring(1, splite[1].length());
		} else {
			month = splite[1];
		}
		if (Integer.parseInt(splite[3]) < 10) {
			next_month = splite[3].substring(1, splite[3].length());
		} else {
			next_month = splite[3];
		}
		if (Integer.parseInt(splite[4]) < 10) {
			day = splite[4].substring(1, splite[4].length());
		} else {
			day = splite[4];
		}
		String day_hou = null;
		// The third part is the first day joined by '-' to the second year, so its first two
		// characters are the day and the rest, "-" plus the year, follows 日.
		if (Integer.parseInt(splite[2].substring(0, 2)) < 10) {
			day_hou = splite[2].substring(1, 2) + "日"
					+ splite[2].substring(2, splite[2].length());
		} else {
			day_hou = splite[2].substring(0, 2) + "日"
					+ splite[2].substring(2, splite[2].length());
		}
		return splite[0] + "年" + month + "月" + day_hou + "年" + next_month + "月"
				+ day + "日";
	}

	/**
	 * 画底部平线
	 * 
	 * @param view
	 */
	private void drawHorizontalLine(View view) {
		Rehorline = (RelativeLayout) view.findViewById(R.id.horizontalline);

		horizontalLine = new ChartHorizontalLine_Week(context);

		// On the first pre-draw pass this takes Rehorline's size and gives the axis view the x
		// labels 1 to 12 and the y labels 20 to 40 in steps of 5, the same values message 9 writes
		// to the tv_weight labels.
		ViewTreeObserver vto = Rehorline.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {	
				if (!hasMeasured) {
					height = Rehorline.getHeight();
					width = Rehorline.getWidth();
					hasMeasured = true;
					List<String> x_list = new ArrayList<String>();
					for (int i = 1; i <= 12; i++) {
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
				} else {
					return true;
				}
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, and
	 * workers post to it so that views are touched only in handleMessage.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// week_week was set by the receiver before it posted this message.
				weekdata.setText(getweekday(week_week));
				System.out.println("##week" + week_week);
				List<String> starttime = TimeMethodUtils
						.getWeekTime(week_week, true);
				List<String> endtime = TimeMethodUtils.getWeekTime(week_week,
						false);
				// These writes go into the arrays made in onCreateView, so the new week must not
				// have more days than those arrays.
				for (int i = 0; i < starttime.size(); i++) {
					startTimes[i] = starttime.get(i);
					endTimes[i] = endtime.get(i);
				}
				new Thread() {

					@Override
					public void run() {
						String hsg = HttpUtils.getDatas(XpgApplication.path,XpgApplication.deviceDid,startTimes, endTimes);
						System.out.println("##" + hsg);
						Gson gson = new Gson();
						try {
							fromJson = gson.fromJson(HttpUtils.removeBOM(hsg),
									YearMonthDayDataBean.class);
						} catch (JsonSyntaxException e) {
							fromJson = null;
						}
						if (fromJson != null) {
							attrss = fromJson.getAttrs();
							// Unlike the first load, the value lists for a new week are rebuilt on
							// the main thread in message 11.
							mHandler.sendEmptyMessage(11);
						} else {
							dialog.dismiss();
						}
					};
				}.start();

				break;
			case 9:
				if (isCentigrade) {
					// Rounded to the nearest degree, also below zero, e.g. 23.6 gives 24. A week
					// with no entries leaves the labels empty.
					if (!attrss.isEmpty()) {
						// The labels show the last entry of the response, and stay unchanged when
						// it has no entries.
						averageTemp
								.setText(Math.round(attrss.get(attrss.size() - 1)
										.getAvg()) + "℃");
						highTemp
								.setText(Math.round(attrss.get(attrss.size() - 1)
										.getMax()) + "℃");
						lowTemp
								.setText(Math.round(attrss.get(attrss.size() - 1)
										.getMin()) + "℃");
					}
					tv_weight_Value1.setText("40");
					tv_weight_Value2.setText("35");
					tv_weight_Value3.setText("30");
					tv_weight_Value4.setText("25");
					tv_weight_Value5.setText("20");
					unit.setText("℃");
				} else {
					if (!attrss.isEmpty()) {
						// The Celsius value is rounded before getCelToFah converts it, so only
						// whole degrees are converted.
						averageTemp
								.setText(DateUtil
										.getCelToFah(Math.round(attrss.get(attrss.size() - 1)
												.getAvg()))+ "°F");
						highTemp
								.setText(DateUtil
										.getCelToFah(Math.round(attrss.get(attrss.size() - 1)
												.getMax())) + "°F");
						lowTemp
								.setText(DateUtil
										.getCelToFah(Math.round(attrss.get(attrss.size() - 1)
												.getMin())) + "°F");
					}
					// The axis labels go through the same conversion as the temperatures, so they
					// match the ℃ scale 40 to 20.
					tv_weight_Value1.setText(DateUtil.getCelToFah(40)+"");
					tv_weight_Value2.setText(DateUtil.getCelToFah(35)+"");
					tv_weight_Value3.setText(DateUtil.getCelToFah(30)+"");
					tv_weight_Value4.setText(DateUtil.getCelToFah(25)+"");
					tv_weight_Value5.setText(DateUtil.getCelToFah(20)+"");
					unit.setText("°F");
				}

				// The point lists are cleared first, so a new view does not add to the old points.
				list_middle.clear();
				list_left.clear();
				list_right.clear();
				for (int i = 0; i < months.size(); i++) {
					PointBean midpbean = new PointBean();
					midpbean.setTime(weekday[i]);
					midpbean.setY("" + midvalues.get(i));

					PointBean leftpbean = new PointBean();
					leftpbean.setTime(weekday[i]);
					leftpbean.setY("" + leftvalues.get(i));

					PointBean rightpbean = new PointBean();
					rightpbean.setTime(weekday[i]);
					rightpbean.setY("" + rightvalues.get(i));
					list_middle.add(midpbean);
					list_left.add(leftpbean);
					list_right.add(rightpbean);
				}
				
				// Message 9 reuses the view made in drawThreeZhuxing and always draws bars,
				// whatever the toggle shows.
				zhuxing.SetInfo(false, averageTemp, highTemp, lowTemp, list_middle,
						list_left, list_right, width, height, false,isCentigrade);
				llzhuxing.removeAllViews();
				llzhuxing.addView(zhuxing);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 11:
				months = new ArrayList<String>();
				midvalues = new ArrayList<Integer>();
				leftvalues = new ArrayList<Integer>();
				rightvalues = new ArrayList<Integer>();
				for (Attrss a : attrss) {
					months.add(HttpUtils
							.convertTotime(a.getStop()).substring(8, 10));
					midvalues.add((int) a.getMax());// 最大值
					leftvalues.add((int) a.getAvg());// 平均值
					rightvalues.add((int) a.getMin());// 最小值
				}
				// Closing here ends the progress dialog shown by the receiver for this week.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Cleared here, as in message 9, because these lists already hold the previous
				// week's points.
				list_middle.clear();
				list_left.clear();
				list_right.clear();
				for (int i = 0; i < months.size(); i++) {
					PointBean midpbean = new PointBean();
					midpbean.setTime(weekday[i]);
					midpbean.setY("" + midvalues.get(i));

					PointBean leftpbean = new PointBean();
					leftpbean.setTime(weekday[i]);
					leftpbean.setY("" + leftvalues.get(i));

					PointBean rightpbean = new PointBean();
					rightpbean.setTime(weekday[i]);
					rightpbean.setY("" + rightvalues.get(i));
					list_middle.add(midpbean);
					list_left.add(leftpbean);
					list_right.add(rightpbean);
				}
				 
				// A new chart view, in the mode the toggle shows, is made for each week instead of
				// reusing the current one.
				zhuxing = new ThreeZhuXingView_Week(context);
				zhuxing.SetInfo(isquxian, averageTemp, highTemp, lowTemp, list_middle, list_left,
						list_right, width, height, false, isCentigrade);
				llzhuxing.removeAllViews();
				llzhuxing.addView(zhuxing);

				break;
			}
		}
	};

	private String week_week;
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastConfig.WEEK)) {
				// The "code" extra holds a week range in the form getweekday and getWeekTime
				// parse.
				week_week = intent.getStringExtra("code");
				System.out.println("====code:" + week_week);
				mHandler.sendEmptyMessage(0);
				// onReceive and handleMessage both run on the main thread, so this dialog exists
				// before message 0 runs and before its worker can close it.
				dialog = DialogManager.showProgress(getActivity());
			}
		}
	};

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowTime() {
		// Today's date in the default time zone as yyyy-MM-dd, the form passed to cal2.
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(System.currentTimeMillis());
		return sp.format(d);
	}

}
