/*
 * Shows energy curves for year, month, week and day in four tabs, with one fragment per tab in a
 * shared container. A tab tap restyles the tab bar, swaps fragments in one transaction and records
 * the tab in flag. The calendar icon opens a picker popup for that tab. The picker listeners keep
 * the chosen labels in fields, and the sure buttons broadcast them as intent extras. onCreate must
 * fill allyear, allmonth, allday and endday before any popup opens, because the pickers take their
 * starting rows from these.
 */
package com.gizwits.aircondition.activity.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gizwits.aircondition.R;
import com.gizwits.aircondition.fragment.data.DayData;
import com.gizwits.aircondition.fragment.data.MonthData;
import com.gizwits.aircondition.fragment.data.WeekData;
import com.gizwits.aircondition.fragment.data.YearData;
import com.gizwits.framework.XpgApplication;
import com.gizwits.framework.utils.TimeMethodUtils;
import com.velrotro.ui.utils.BroadcastConfig;
import com.velrotro.ui.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Silences the lint warning for SimpleDateFormat built without an explicit locale, which the date
 * getters below use.
 */
@SuppressLint("SimpleDateFormat")
public class CurveActivity extends FragmentActivity implements View.OnClickListener {
	private FrameLayout content;
	private LinearLayout ll_year, ll_month, ll_week, ll_day;
	private TextView yeardata, monthdata, weekdata, daydata;
	private ImageView ivBack, calendar;

	/**
	 * Set in onCreate before setChioceItem first runs, since every tab switch begins a transaction
	 * on it.
	 */
	FragmentManager fManager;

	/**
	 * Each stays null until its tab is first chosen or it is recovered by tag. setChioceItem adds
	 * it when null and shows it otherwise.
	 */
	private YearData yearfg;
	private MonthData monthfg;
	private WeekData weekfg;
	private DayData dayfg;
	/**
	 * Rebuilt each time a popup opens. The sure handlers read their numeric values only for
	 * logging.
	 */
	private NumberPicker day_year_picker, day_month_picker, day_day_picker,
			month_year_picker, month_month_picker, week_week_picker,
			year_year_picker;
	/**
	 * Selections as display labels such as "2015年", updated by picker listeners and sent by the
	 * sure handlers.
	 */
	private String year_year, month_year, month_month, day_year, day_month,
			day_day, week_week, currenttime, endday;
	/**
	 * Buttons inside the popups, wired to this activity so their clicks reach onClick.
	 */
	private TextView day_sure;
	private TextView day_cancle;
	private TextView month_sure;
	private TextView month_cancle;
	private TextView week_sure;
	private TextView week_cancle;
	private TextView year_sure;
	private TextView year_cancle;
	/**
	 * Current tab (0 year, 1 month, 2 week, 3 day), which picks the popup the calendar icon opens.
	 */
	private int flag;

	/**
	 * Replaced in onCreate by allyear, so the pickers offer only the years through the current
	 * one.
	 */
	private String[] years = { "2013年", "2014年", "2015年", "2016年", "2017年" };
	/**
	 * Index i is month i+1, so picker value 4 maps to "05月".
	 */
	private String[] months = { "01月", "02月", "03月", "04月", "05月", "06月", "07月",
			"08月", "09月", "10月", "11月", "12月" };
	/**
	 * Always 31 labels whatever the month. Index i is day i+1.
	 */
	private String[] days = { "01日", "02日", "03日", "04日", "05日", "06日", "07日",
			"08日", "09日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日",
			"18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日",
			"28日", "29日", "30日", "31日" };
	/**
	 * Only the last element is used, to derive endday.
	 */
	private List<String> listtime;
	/**
	 * Their lengths minus one give the pickers' starting rows, i.e. today's year, month and day.
	 */
	private String[] allyear;
	private String[] allmonth;

	private String[] allday;
	/**
	 * Holds only the latest popup. Each sure or cancel dismisses whichever one was opened last.
	 */
	private PopupWindow popupWindow;

	/**
	 * 获取当前日期
	 * 
	 * @return yyyy-MM-dd 格式的日期
	 */
	public static String getNowTime() {
		// A new formatter on each call, using the default time zone. For 5 March 2015 this gives
		// "2015-03-05".
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(System.currentTimeMillis());
		return sp.format(d);
	}

	/**
	 * Four-digit year such as "2015". onCreate parses it to size allyear.
	 */
	public static String getYear() {
		// 获取当前年份
		SimpleDateFormat sp = new SimpleDateFormat("yyyy");
		Date d = new Date(System.currentTimeMillis());
		return sp.format(d);
	}

	/**
	 * Two-digit month with a leading zero, e.g. "03", which Integer.parseInt reads as 3.
	 */
	public static String getMonth() {
		// 获取当前月份
		SimpleDateFormat sp = new SimpleDateFormat("MM");
		Date d = new Date(System.currentTimeMillis());
		return sp.format(d);
	}

	/**
	 * Two-digit day, e.g. "05", which parses to 5.
	 */
	public static String getDay() {
		// 获取当前日期
		SimpleDateFormat sp = new SimpleDateFormat("dd");
		Date d = new Date(System.currentTimeMillis());
		return sp.format(d);
	}

	/**
	 * Opens the day tab by default, then precomputes the date ranges and the week end date that
	 * the popups rely on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, whose findViewById calls need the inflated layout.
		setContentView(R.layout.activity_curve);
		fManager = getSupportFragmentManager();
		// A recreated screen gets its tabs' fragments back from the fragment manager; they are
		// found by tag so that they are shown and hidden, not added a second time.
		yearfg = (YearData) fManager.findFragmentByTag("0");
		monthfg = (MonthData) fManager.findFragmentByTag("1");
		weekfg = (WeekData) fManager.findFragmentByTag("2");
		dayfg = (DayData) fManager.findFragmentByTag("3");
		initView();
		// flag is set to match, so the calendar icon opens the day popup.
		setChioceItem(3);
		flag = 3;
		currenttime = getNowTime();
		String currentyear = getYear();
		String currentmonth = getMonth();
		String currentday = getDay();
		// The last entry of cal2's list, with '-' turned into '/' and passed through standardTime,
		// becomes endday, the upper bound of the week list.
		listtime = TimeMethodUtils.cal2(currenttime);
		endday = listtime.get(listtime.size() - 1).replace("-", "/");
		endday = TimeMethodUtils.standardTime(endday);
		// One entry per year from 2013 through the current year: in 2015 this gives 2015 - 2012 =
		// 3 entries. They become the years that the pickers offer.
		allyear = new String[Integer.parseInt(currentyear) - 2012];
		for (int i = 0; i < allyear.length; i++) {
			allyear[i] = (2013 + i) + "年";
			System.out.println("###:" + allyear[i]);
		}
		// From here every year picker reads the trimmed array.
		years = allyear;
		System.out.println("##:" + currentyear + ";;;" + currentmonth + ";;;"
				+ currentday);
		// One label per month so far this year. In March, parseInt("03") = 3 gives 01月 to 03月.
		allmonth = new String[Integer.parseInt(currentmonth)];
		for (int i = 0; i < allmonth.length; i++) {
			allmonth[i] = months[i];
			System.out.println("###::" + allmonth[i]);
		}
		// On the 5th, allday holds 01日 to 05日, so the day pickers start at index 4.
		allday = new String[Integer.parseInt(currentday)];
		for (int i = 0; i < allday.length; i++) {
			allday[i] = days[i];
			System.out.println("###::" + allday[i]);
		}
	}

	/**
	 * Looks up the tab bar and content views. This activity handles clicks for back, calendar and
	 * all four tabs.
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		calendar = (ImageView) findViewById(R.id.calendar);
		ll_year = (LinearLayout) findViewById(R.id.ll_year);
		ll_month = (LinearLayout) findViewById(R.id.ll_month);
		ll_week = (LinearLayout) findViewById(R.id.ll_week);
		ll_day = (LinearLayout) findViewById(R.id.ll_day);
		yeardata = (TextView) findViewById(R.id.yeardata);
		monthdata = (TextView) findViewById(R.id.monthdata);
		weekdata = (TextView) findViewById(R.id.weekdata);
		daydata = (TextView) findViewById(R.id.daydata);
		content = (FrameLayout) findViewById(R.id.content);
		ivBack.setOnClickListener(this);
		calendar.setOnClickListener(this);
		ll_year.setOnClickListener(this);
		ll_month.setOnClickListener(this);
		ll_week.setOnClickListener(this);
		ll_day.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Resets XpgApplication.ishaszhuxing to false before closing the screen.
		case R.id.ivBack:
			XpgApplication.ishaszhuxing = false;
			finish();
			break;
		// Opens the popup that matches the current flag. A flag outside 0 to 3 opens nothing.
		case R.id.calendar:
			switch (flag) {
			case 0:
				showYearPopupWindow(view);
				break;
			case 1:

				showMonthPopupWindow(view);

				break;
			case 2:
				showWeekPopupWindow(view);
				break;
			case 3:
				showDayPopupWindow(view);
				break;
			}
			break;
		// Restyles and swaps the fragment first, then records flag so that later calendar taps
		// open the matching popup.
		case R.id.ll_year:
			setChioceItem(0);
			flag = 0;
			break;
		case R.id.ll_month:
			setChioceItem(1);
			flag = 1;
			break;
		case R.id.ll_week:
			setChioceItem(2);
			flag = 2;
			break;
		case R.id.ll_day:
			setChioceItem(3);
			flag = 3;
			break;
		// Cancel only dismisses, so no broadcast is sent and the shown period stays as it was.
		case R.id.day_cancle:
			popupWindow.dismiss();
			break;
		// Broadcasts the label strings (e.g. "2015年", "03月", "05日"), not the numeric picker
		// values, which go only to the log.
		case R.id.day_sure:
			popupWindow.dismiss();
			System.out.println("====日期选择完毕:" + day_year_picker.getValue() + ";"
					+ day_month_picker.getValue() + ";" + day_day_picker.getValue()
					+ ";;");
			this.broadcastUpdate(BroadcastConfig.DAY, day_year, day_month, day_day);
			break;
		case R.id.month_cancle:
			popupWindow.dismiss();
			break;
		// Sends the year and month labels under BroadcastConfig.MONTH.
		case R.id.month_sure:
			popupWindow.dismiss();

			System.out.println("====月日期选择完毕:" + month_year_picker.getValue()
					+ month_month_picker.getValue());
			this.broadcastUpdate(BroadcastConfig.MONTH, month_year, month_month);
			break;
		case R.id.week_cancle:
			popupWindow.dismiss();
			break;
		// Sends the chosen week label as the "code" extra.
		case R.id.week_sure:
			popupWindow.dismiss();
			System.out.println("====周日期选择完毕" + week_week_picker.getValue());
			this.broadcastUpdate(BroadcastConfig.WEEK, week_week);
			break;
		case R.id.year_cancle:
			popupWindow.dismiss();
			break;
		// The year label also travels as "code".
		case R.id.year_sure:
			popupWindow.dismiss();
			System.out.println("====年日期选择完毕:" + year_year);
			this.broadcastUpdate(BroadcastConfig.YEAR, year_year);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void setChioceItem(int index) {
		FragmentTransaction transaction = fManager.beginTransaction();
		clearChioce();
		hideFragments(transaction);
		switch (index) {
		case 0:
			yeardata.setTextColor(getResources().getColor(R.color.text_blue));
			ll_year.setBackground(getResources().getDrawable(
					R.drawable.leftconnerborder));
			if (yearfg == null) {
				yearfg = new YearData();
				// The tag "0" matches the findFragmentByTag call in onCreate, and likewise "1" to
				// "3" below.
				transaction.add(R.id.content, yearfg, "0");
			} else {
				transaction.show(yearfg);
			}
			break;
		case 1:
			monthdata.setTextColor(getResources().getColor(R.color.text_blue));
			ll_month.setBackgroundColor(getResources().getColor(R.color.white));

			if (monthfg == null) {
				monthfg = new MonthData();
				transaction.add(R.id.content, monthfg, "1");
			} else {
				transaction.show(monthfg);
			}
			break;
		case 2:
			weekdata.setTextColor(getResources().getColor(R.color.text_blue));
			ll_week.setBackgroundColor(getResources().getColor(R.color.white));
			if (weekfg == null) {
				weekfg = new WeekData();
				transaction.add(R.id.content, weekfg, "2");
			} else {
				transaction.show(weekfg);
			}
			break;
		case 3:
			daydata.setTextColor(getResources().getColor(R.color.text_blue));
			ll_day.setBackground(getResources().getDrawable(
					R.drawable.rightconnerborder));
			if (dayfg == null) {
				dayfg = new DayData();
				transaction.add(R.id.content, dayfg, "3");
			} else {
				transaction.show(dayfg);
			}
			break;
		default:
			break;
		}
		// The hide, show and add steps take effect together on commit.
		transaction.commit();
	}

	/**
	 * Skips null fields, so a tab that was never opened has nothing to hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (yearfg != null) {
			transaction.hide(yearfg);
		}
		if (monthfg != null) {
			transaction.hide(monthfg);
		}
		if (weekfg != null) {
			transaction.hide(weekfg);
		}
		if (dayfg != null) {
			transaction.hide(dayfg);
		}
	}

	@SuppressLint("NewApi")
	public void clearChioce() {
		ll_year.setBackground(getResources().getDrawable(
				R.drawable.leftconnerborder1));
		yeardata.setTextColor(getResources().getColor(R.color.white));

		ll_month.setBackground(getResources()
				.getDrawable(R.drawable.leftborder));
		monthdata.setTextColor(getResources().getColor(R.color.white));
		ll_week.setBackground(getResources().getDrawable(R.drawable.leftborder1));
		weekdata.setTextColor(getResources().getColor(R.color.white));
		daydata.setTextColor(getResources().getColor(R.color.white));
		ll_day.setBackground(getResources().getDrawable(
				R.drawable.rightconnerborder1));
	}

	/**
	 * Builds a new popup on each call. The selection fields are seeded from the pickers' starting
	 * rows, so confirming without scrolling still sends today's date.
	 */
	private void showDayPopupWindow(View view) {
		View contentView = View.inflate(getApplicationContext(),
				R.layout.day_popupwindow, null);

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Setting a background drawable lets setOutsideTouchable dismiss the popup on outside
		// touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		day_sure = (TextView) contentView.findViewById(R.id.day_sure);
		day_sure.setOnClickListener(this);
		day_cancle = (TextView) contentView.findViewById(R.id.day_cancle);
		day_cancle.setOnClickListener(this);
		day_year_picker = (NumberPicker) contentView
				.findViewById(R.id.np_year);
		day_year_picker.setDisplayedValues(years);
		day_year_picker.setMinValue(0);
		day_year_picker.setMaxValue(years.length - 1);
		// The last row of allyear is the current year, which is also the last picker row because
		// years is allyear.
		day_year_picker.setValue(allyear.length - 1);
		// Read once here, because the listener fires only on a change; otherwise day_year would
		// stay null or stale.
		day_year = years[day_year_picker.getValue()];
		day_year_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						day_year = years[newVal];
					}
				});

		// The layout's np_hour and np_minute pickers serve as the month and day pickers.
		day_month_picker = (NumberPicker) contentView
				.findViewById(R.id.np_hour);
		day_month_picker.setDisplayedValues(months);
		day_month_picker.setMinValue(0);
		day_month_picker.setMaxValue(months.length - 1);
		// In March, allmonth.length - 1 = 2 starts on 03月, while all twelve months stay
		// selectable.
		day_month_picker.setValue(allmonth.length - 1);
		day_month = months[day_month_picker.getValue()];
		day_month_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						day_month = months[newVal];
					}
				});
		day_day_picker = (NumberPicker) contentView
				.findViewById(R.id.np_minute);
		day_day_picker.setDisplayedValues(days);
		day_day_picker.setMinValue(0);
		day_day_picker.setMaxValue(days.length - 1);
		// On the 5th, allday.length - 1 = 4 selects 05日.
		day_day_picker.setValue(allday.length - 1);
		day_day = days[day_day_picker.getValue()];
		day_day_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						day_day = days[newVal];
					}
				});
		// Anchored to the activity's view that has the clicked id, at the bottom of the window
		// with no offset.
		popupWindow.showAtLocation((View) findViewById(view.getId()), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Lists the week labels that DataUtils.getDate returns between "2012/12/30" and endday, with
	 * the last label preselected.
	 */
	private void showWeekPopupWindow(View view) {
		View contentView = View.inflate(getApplicationContext(),
				R.layout.week_popupwindow, null);

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		week_sure = (TextView) contentView.findViewById(R.id.week_sure);
		week_sure.setOnClickListener(this);
		week_cancle = (TextView) contentView.findViewById(R.id.week_cancle);
		week_cancle.setOnClickListener(this);
		week_week_picker = (NumberPicker) contentView
				.findViewById(R.id.week_date);

		List<String> list = DataUtils.getDate("2012/12/30", endday);
		// Copied into a final array so the listener can index it. Picker value i maps to weeks[i].
		final String[] weeks = new String[list.size()];
		for (int i = 0, j = list.size(); i < j; i++) {
			weeks[i] = list.get(i);
		}

		week_week_picker.setDisplayedValues(weeks);
		week_week_picker.setMinValue(0);
		week_week_picker.setMaxValue(weeks.length - 1);
		week_week_picker.setValue(weeks.length - 1);
		week_week = weeks[week_week_picker.getValue()];
		week_week_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						week_week = weeks[newVal];
					}
				});
		popupWindow.showAtLocation((View) findViewById(view.getId()), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Same flow as the day popup, with year and month pickers writing month_year and month_month.
	 */
	private void showMonthPopupWindow(View view) {
		View contentView = View.inflate(getApplicationContext(),
				R.layout.month_popupwindow, null);

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		month_sure = (TextView) contentView.findViewById(R.id.month_sure);
		month_sure.setOnClickListener(this);
		month_cancle = (TextView) contentView.findViewById(R.id.month_cancle);
		month_cancle.setOnClickListener(this);
		// Looks up year_date inside month_popupwindow. The year popup looks up the same id in its
		// own layout.
		month_year_picker = (NumberPicker) contentView
				.findViewById(R.id.year_date);
		month_year_picker.setDisplayedValues(years);
		month_year_picker.setMinValue(0);
		month_year_picker.setMaxValue(years.length - 1);
		month_year_picker.setValue(allyear.length - 1);
		month_year = years[month_year_picker.getValue()];
		month_year_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						month_year = years[newVal];
					}
				});

		month_month_picker = (NumberPicker) contentView
				.findViewById(R.id.month_data);
		month_month_picker.setDisplayedValues(months);
		month_month_picker.setMinValue(0);
		month_month_picker.setMaxValue(months.length - 1);
		month_month_picker.setValue(allmonth.length - 1);
		month_month = months[month_month_picker.getValue()];
		month_month_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						month_month = months[newVal];
					}
				});
		popupWindow.showAtLocation((View) findViewById(view.getId()), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * A single year picker that starts on the current year. Its label becomes year_year.
	 */
	private void showYearPopupWindow(View view) {
		View contentView = View.inflate(getApplicationContext(),
				R.layout.year_popupwindow, null);

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		year_sure = (TextView) contentView.findViewById(R.id.year_sure);
		year_sure.setOnClickListener(this);
		year_cancle = (TextView) contentView.findViewById(R.id.year_cancle);
		year_cancle.setOnClickListener(this);
		year_year_picker = (NumberPicker) contentView
				.findViewById(R.id.year_date);
		year_year_picker.setDisplayedValues(years);
		year_year_picker.setMinValue(0);
		year_year_picker.setMaxValue(years.length - 1);
		year_year_picker.setValue(allyear.length - 1);
		year_year = years[year_year_picker.getValue()];
		year_year_picker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						year_year = years[newVal];
					}
				});
		popupWindow.showAtLocation((View) findViewById(view.getId()), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Used by the week and year cases. The selection goes in one "code" extra.
	 */
	private void broadcastUpdate(final String action, final String code) {
		final Intent intent = new Intent(action);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	/**
	 * Used by the day case. The year, month and day labels go as separate extras.
	 */
	private void broadcastUpdate(final String action, final String year,
			final String month, final String day) {
		final Intent intent = new Intent(action);
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("day", day);
		sendBroadcast(intent);
	}

	/**
	 * Used by the month case. Only the year and month extras are sent.
	 */
	private void broadcastUpdate(final String action, final String year,
			final String month) {
		final Intent intent = new Intent(action);
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		sendBroadcast(intent);
	}
}
