/*
 * Shows a year of temperature history for the device as three monthly series (maximum, average and
 * minimum) over a fixed background ruler. onCreateView fetches the current year on a background
 * thread. A YEAR broadcast fetches another year through message 0. Each fetch parses the JSON into
 * attrss and posts message 9 or 11 to mHandler, which rebuilds the point lists and swaps the chart
 * view inside llzhuxing on the main thread. The pre-draw listeners supply the width and height
 * that each chart view is built with, and the icon toggle rebuilds the view from the same point
 * lists.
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
import com.gizwits.aircondition.fragment.shape.ChartHorizontalLine_Year;
import com.gizwits.aircondition.fragment.shape.PointBean;
import com.gizwits.aircondition.fragment.shape.ThreeZhuXingView_Year;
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

@SuppressLint("HandlerLeak")
public class YearData extends Fragment {

	private View view;
	/**
	 * Chart view. A click and message 11 replace it with a new instance, but message 9 calls
	 * SetInfo on whichever instance is current.
	 */
	private ThreeZhuXingView_Year zhuxing;
	private ChartHorizontalLine_Year horizontalLine;

		private TextView highTemp;
	private TextView lowTemp;
	private TextView averageTemp;
	private TextView unit;
	private TextView yeardata;
	
	private TextView  tv_weight_Value1;
	private TextView tv_weight_Value2;
	private TextView tv_weight_Value3;
	private TextView tv_weight_Value4;
	private TextView tv_weight_Value5;
	
	private RelativeLayout Rehorline;
	
	private LinearLayout llzhuxing;//柱状图容器
	private Context context;
	private Dialog dialog;
	
	
	
	/**
	 * Point lists passed to every chart view: middle holds monthly maxima, left the averages and
	 * right the minima, and each point is labelled with its month. They are cleared and refilled
	 * in place, never replaced, so each new view gets these same three lists.
	 */
	private List<PointBean> list_middle=new ArrayList<PointBean>();
	private List<PointBean> list_left=new ArrayList<PointBean>();
	private List<PointBean> list_right=new ArrayList<PointBean>();
	
	
	/**
	 * Both pre-draw listeners, the ruler's and the chart's, write these fields, so later chart
	 * views get whichever size was written last.
	 */
	private int height;//控件高度
	private int width;//控件宽度
	/**
	 * Guard the one-time work in drawHorizontalLine and drawThreeZhuxing. The listeners stay
	 * registered and return true on every later frame.
	 */
	private boolean hasMeasured =false;
	private boolean hasMeasured1 =false;
	private ImageView quxian;
	/**
	 * Chart mode set by the icon. Each click flips it, and it is passed to the chart on a click
	 * and on message 11.
	 */
	private boolean isquxian=false;
	private SettingManager setmanager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_year, container, false);
		initView(view);
		context = getActivity();
		setmanager = new SettingManager(getActivity());
		// Read only here, so a unit change in settings shows only after this view is created
		// again.
		isCentigrade = setmanager.getUnit();
		//画横线
		drawHorizontalLine(view);
		// getNowTime returns yyyy-MM-dd, so the first four characters are the year used for the
		// title and for the queried time range.
		String currentYear = getNowTime();
		System.out.println("##time="+currentYear.substring(0,4));
		yeardata.setText(currentYear.substring(0,4)+"年");
		starttimes = TimeMethodUtils.yearStartTime(currentYear.substring(0, 4));
		endtimes = TimeMethodUtils.yearEndTime(currentYear.substring(0, 4));
		// 画柱状图
		drawThreeZhuxing(view,months,midvalues,leftvalues,rightvalues,isCentigrade);
		
		// The progress dialog is dismissed by message 9 or message 11. If the request fails or the
		// response does not parse, no message is sent and getDataFromNet dismisses it.
		dialog = DialogManager.showProgress(getActivity());
		getDataFromNet();
		return view;
	}
	private String year_year;
	private String[] starttimes;
	private String[] endtimes;
	private YearMonthDayDataBean fromJson;
	/**
	 * Fetches the range in starttimes and endtimes off the main thread. On a parsed response it
	 * rebuilds months and the three value lists from attrss and posts message 9, which reads those
	 * fields on the main thread.
	 */
	private void getDataFromNet() {
		new Thread() {
			@Override
			public void run() {
				String msg = 
						HttpUtils.getDatas(XpgApplication.path, XpgApplication.deviceDid, starttimes, endtimes);
				System.out.println("##msg="+msg);
				Gson gson = new Gson();
				try {
					// The byte order mark is stripped before parsing, and a syntax error is
					// handled the same as no data.
					fromJson = gson.fromJson(HttpUtils.removeBOM(msg),
							YearMonthDayDataBean.class);
				} catch (JsonSyntaxException e) {
					fromJson = null;
				}
				if (fromJson != null) {
					attrss = fromJson.getAttrs();
					months = new ArrayList<String>();
	    			midvalues = new ArrayList<Integer>();
	    			leftvalues = new ArrayList<Integer>();
	    			rightvalues =new ArrayList<Integer>();
					for (YearMonthDayDataBean.Attrss attr : attrss) {
						System.out.println("##a="+attr.getAvg()+";"+attr.getMax()+";"+attr.getMin()+";time="+HttpUtils.convertTotime(attr.getStop()));
						// Characters 5 and 6 of the converted stop time are kept as the month.
						// Message 9 parses them as a number and uses it to index monthday, so the
						// value must be 01 to 12.
						months.add(HttpUtils.convertTotime(attr.getStop()).substring(5, 7));
						// The int casts cut the fraction toward zero, so a maximum of 23.9 plots
						// as 23, while the label in message 9 rounds it to 24.
						midvalues.add((int)attr.getMax());
						leftvalues.add((int)attr.getAvg());
						rightvalues.add((int)attr.getMin());
						
					}
					System.out.println("attrss "+months.size());
					mHandler.sendEmptyMessage(9);
				
				} else {
					// Dialog.dismiss may be called from any thread.
					dialog.dismiss();
				}
			}
		}.start();

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		yeardata = (TextView) view.findViewById(R.id.yeardata);
		tv_weight_Value1 = (TextView) view.findViewById(R.id.tv_weight_Value1);
		tv_weight_Value2 = (TextView) view.findViewById(R.id.tv_weight_Value2);
		tv_weight_Value3 = (TextView) view.findViewById(R.id.tv_weight_Value3);
		tv_weight_Value4 = (TextView) view.findViewById(R.id.tv_weight_Value4);
		tv_weight_Value5 = (TextView) view.findViewById(R.id.tv_weight_Value5);
		quxian= (ImageView) view.findViewById(R.id.quxian);
		// Each click flips isquxian, swaps the icon and builds a fresh chart view from the current
		// point lists and size. The two branches differ only in the icon and the flag.
		quxian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getId()==R.id.quxian) {
					
					isquxian = !isquxian;
					
					if(isquxian)
					{
						quxian.setBackgroundResource(R.drawable.z_ioc);
						System.out.println("##zexian");
						zhuxing=new ThreeZhuXingView_Year(context);
						zhuxing.SetInfo(true, averageTemp,  highTemp,
								lowTemp, list_middle, list_left, list_right, width, height,false,isCentigrade);
						llzhuxing.removeAllViews();
						llzhuxing.addView(zhuxing);
						
					}
					else {
						quxian.setBackgroundResource(R.drawable.q_ioc);
						System.out.println("##zhuxing");
						zhuxing=new ThreeZhuXingView_Year(context);
						zhuxing.SetInfo(false, averageTemp,  highTemp,
								lowTemp, list_middle, list_left, list_right, width, height,false,isCentigrade);
						llzhuxing.removeAllViews();
						llzhuxing.addView(zhuxing);
					}
				}
				
			}
		});
	
		unit = (TextView) view.findViewById(R.id.unit);
	}
	/* 
	 * 画柱状图
	 */
	private void drawThreeZhuxing(View view, final List<String> months, final List<Integer> midvalues, final List<Integer> leftvalues, final List<Integer> rightvalues, final boolean isCentigrade) {
		// The listener keeps the lists passed in here, not the fields. getDataFromNet and message
		// 11 assign new lists to the fields, so fetched data reaches the chart only through
		// messages 9 and 11, and this first pass draws whatever the passed lists held.
		llzhuxing = (LinearLayout) view.findViewById(R.id.zhuxing);
		zhuxing=new ThreeZhuXingView_Year(context);

		ViewTreeObserver vto1 = llzhuxing.getViewTreeObserver();  
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() { 
			if (!hasMeasured1) {
				// The measured size is used because this runs before the first draw. It overwrites
				// the same fields that the ruler listener sets.
				height = llzhuxing.getMeasuredHeight();
				width = llzhuxing.getMeasuredWidth();
				hasMeasured1 = true;
					for (int i = 0; i < months.size(); i++) {
						PointBean midPoint = new PointBean();
						midPoint.setTime(months.get(i));
						midPoint.setY(""+midvalues.get(i));
						
						PointBean leftPoint = new PointBean();
						leftPoint.setTime(months.get(i));
						leftPoint.setY(""+leftvalues.get(i));
						
						PointBean rightPoint = new PointBean();
						rightPoint.setTime(months.get(i));
						rightPoint.setY(""+rightvalues.get(i));
						
						list_middle.add(midPoint);
						list_left.add(leftPoint);
						list_right.add(rightPoint);
						
						
					}
					zhuxing.SetInfo(false, averageTemp,  highTemp,
							lowTemp, list_middle, list_left, list_right, width, height,false,isCentigrade);
					llzhuxing.removeAllViews();
					llzhuxing.addView(zhuxing);
					

				// Returning true lets the pending frame draw.
				return true;
			}
			return true; 

			}
		});
	}
	

	/*
	 * 画横线
	 */
	private void drawHorizontalLine(final View view) {
		Rehorline = (RelativeLayout) view.findViewById(R.id.horizontalline);
		horizontalLine = new ChartHorizontalLine_Year(context);

		ViewTreeObserver vto = Rehorline.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
			@Override 
			public boolean onPreDraw() {
			if (!hasMeasured) {
				height = Rehorline.getHeight();
				width = Rehorline.getWidth();
				hasMeasured = true;

				// 横线的数据
				List<String> x_list = new ArrayList<String>();
					// There are twelve x labels, one per month from 1 to 12. The y labels are
					// fixed at 0 to 100 in steps of 20 and do not change with the unit.
					for (int i = 1; i <= 12; i++) {
						x_list.add(i+"");
					}
				List<String> y_list = new ArrayList<String>();
				{
					y_list.add("0");
					y_list.add("20");
					y_list.add("40");
					y_list.add("60");
					y_list.add("80");
					y_list.add("100");
				}

				horizontalLine.SetInfo(x_list, y_list, width, height);
				Rehorline.addView(horizontalLine);

				return true;
			}
			return true; 

			} 
		});

	}

	
	/**
	 * Month labels for the chart, picked by the month of each entry's stop time.
	 */
	String[] monthday = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12"};
	/**
	 * Entries of the last parsed response. Message 9 takes its labels from the last element, and
	 * message 11 rebuilds the value lists from all of them.
	 */
	private List<YearMonthDayDataBean.Attrss> attrss=new ArrayList<YearMonthDayDataBean.Attrss>();
	private List<String> months=new ArrayList<String>();
	private List<Integer> midvalues=new ArrayList<Integer>();
	private List<Integer> leftvalues=new ArrayList<Integer>();
	private List<Integer> rightvalues=new ArrayList<Integer>();
	/**
	 * Bound to the looper of the thread that constructs the fragment. Message 0 starts a fetch for
	 * the broadcast year, 11 redraws after that fetch, and 9 redraws after the first fetch and
	 * also sets the labels and scale marks.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// year_year holds the broadcast code, shown as the title as it is. Dropping its
				// last character gives the bare year for the query, the reverse of the 年 suffix
				// that onCreateView adds.
				yeardata.setText(year_year);
				String year = year_year.substring(0, year_year.length() - 1);
				System.out.println("year="+year);
				starttimes = TimeMethodUtils.yearStartTime(year);
				endtimes = TimeMethodUtils.yearEndTime(year);
				// The same fetch as getDataFromNet, except only attrss is set here. Message 11
				// builds the lists on the main thread.
				new Thread(){
					public void run() {
						String msg = HttpUtils
								.getDatas(XpgApplication.path, XpgApplication.deviceDid,starttimes,endtimes);
						System.out.println("##"+msg);
						Gson gson = new Gson();
						try {
							fromJson = gson
									.fromJson(HttpUtils.removeBOM(msg),
											YearMonthDayDataBean.class);
						} catch (JsonSyntaxException e) {
							fromJson = null;
						}
						if (fromJson != null) {
							attrss = fromJson.getAttrs();
							mHandler.sendEmptyMessage(11);
						
						} else {
							dialog.dismiss();
						}
					};
				}.start();
				
				break;
			case 11:
				// Unlike message 9, this leaves the temperature labels, scale marks and unit as
				// they were.
				months = new ArrayList<String>();
    			midvalues = new ArrayList<Integer>();
    			leftvalues = new ArrayList<Integer>();
    			rightvalues =new ArrayList<Integer>();
				for (YearMonthDayDataBean.Attrss attr : attrss) {
					months.add(HttpUtils.convertTotime(attr.getStop()).substring(5, 7));
					midvalues.add((int)attr.getMax());
					leftvalues.add((int)attr.getAvg());
					rightvalues.add((int)attr.getMin());
					
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			
				list_middle.clear();
				list_left.clear();
				list_right.clear();
				
				for (int i = 0; i < months.size(); i++) {
					PointBean midPoint = new PointBean();
					// A month of "03" parses to 3 and picks monthday[2], "3", so the leading zero
					// is dropped. A value outside 01 to 12 throws here.
					midPoint.setTime(monthday[Integer.parseInt(months.get(i)) - 1]);
					midPoint.setY(""+midvalues.get(i));
					
					PointBean leftPoint = new PointBean();
					leftPoint.setTime(monthday[Integer.parseInt(months.get(i)) - 1]);
					leftPoint.setY(""+leftvalues.get(i));
					
					PointBean rightPoint = new PointBean();
					rightPoint.setTime(monthday[Integer.parseInt(months.get(i)) - 1]);
					rightPoint.setY(""+rightvalues.get(i));
					
					list_middle.add(midPoint);
					list_left.add(leftPoint);
					list_right.add(rightPoint);
					
					
					
				}
				// A new view is built with isquxian as its mode, so the icon choice survives a
				// year change. Message 9 passes false instead.
				zhuxing=new ThreeZhuXingView_Year(context);
				zhuxing.SetInfo(isquxian, averageTemp,  highTemp,
						lowTemp, list_middle, list_left, list_right, width, height,false,isCentigrade);
				llzhuxing.removeAllViews();
				llzhuxing.addView(zhuxing);
				break;
			// Labels show the last entry in attrss, rounded to the nearest degree also below zero,
			// so 23.5 shows as 24. An empty attrss leaves them empty.
			case 9:
				// isCentigrade true means metric (°C). Otherwise the values and the fixed scale marks
				// 40..20 are converted to °F.
				if (isCentigrade) {
					if (!attrss.isEmpty()) {
						averageTemp.setText(Math.round(attrss.get(attrss.size()-1).getAvg())+"℃");
						highTemp.setText(Math.round(attrss.get(attrss.size()-1).getMax())+"℃");
						lowTemp.setText(Math.round(attrss.get(attrss.size()-1).getMin())+"℃");
					}
					tv_weight_Value1.setText("40");
					tv_weight_Value2.setText("35");
					tv_weight_Value3.setText("30");
					tv_weight_Value4.setText("25");
					tv_weight_Value5.setText("20");
					unit.setText("℃");
					
					
				}
				else {
					if (!attrss.isEmpty()) {
						averageTemp.setText(DateUtil.getCelToFah(Math.round(attrss.get(attrss.size()-1).getAvg()))+"°F");
						highTemp.setText(DateUtil.getCelToFah(Math.round(attrss.get(attrss.size()-1).getMax()))+"°F");
						lowTemp.setText(DateUtil.getCelToFah(Math.round(attrss.get(attrss.size()-1).getMin()))+"°F");
					}
					tv_weight_Value1.setText(DateUtil.getCelToFah(40)+"");
					tv_weight_Value2.setText(DateUtil.getCelToFah(35)+"");
					tv_weight_Value3.setText(DateUtil.getCelToFah(30)+"");
					tv_weight_Value4.setText(DateUtil.getCelToFah(25)+"");
					tv_weight_Value5.setText(DateUtil.getCelToFah(20)+"");
					unit.setText("°F");
					
				}
				System.out.println("##m"+" ---------------------");
				// The lists are cleared first, so a new view does not add to the old points.
				list_middle.clear();
				list_left.clear();
				list_right.clear();
				for (int i = 0; i < months.size(); i++) {
					PointBean midPoint = new PointBean();
					// Same mapping as in message 11: "11" selects monthday[10], which is "11".
					midPoint.setTime(monthday[Integer.parseInt(months.get(i)) - 1]);
					midPoint.setY(""+midvalues.get(i));
					
					PointBean leftPoint = new PointBean();
					leftPoint.setTime(monthday[Integer.parseInt(months.get(i)) - 1]);
					leftPoint.setY(""+leftvalues.get(i));
					
					PointBean rightPoint = new PointBean();
					rightPoint.setTime(monthday[Integer.parseInt(months.get(i)) - 1]);
					rightPoint.setY(""+rightvalues.get(i));
					
					list_middle.add(midPoint);
					list_left.add(leftPoint);
					list_right.add(rightPoint);
					
					
				}
				System.out.println("##m"+list_middle.size()+" "+list_left.size());
				// Reuses the current view instance and always passes false as the mode, whatever
				// isquxian holds.
				zhuxing.SetInfo(false, averageTemp,  highTemp,
						lowTemp, list_middle, list_left, list_right, width, height,false,isCentigrade);
				llzhuxing.removeAllViews();
				llzhuxing.addView(zhuxing);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				break;
			default:
				break;
			}
		}

	};
	private boolean isCentigrade=true;//true公制,false英制
	/**
	 * A receiver registered without a handler runs on the main thread, so dialog is assigned
	 * before message 0 is handled. The dialog shown here is the one that message 11 or a failed
	 * fetch dismisses.
	 */
	BroadcastReceiver receiver=new BroadcastReceiver() {
		public void onReceive(Context contextR, Intent intent) {
			if (intent.getAction().equals(BroadcastConfig.YEAR)) {
				year_year = intent.getStringExtra("code");
				System.out.println("====code:"+year_year);
				mHandler.sendEmptyMessage(0);
				dialog = DialogManager.showProgress(getActivity());
			}
			
		}
	};

	@SuppressLint("SimpleDateFormat")
	public static String getNowTime(){
		// A new formatter is made on each call, and it formats in the device's default time zone.
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		Date d=new Date(System.currentTimeMillis());
		return sp.format(d);
	}
}
