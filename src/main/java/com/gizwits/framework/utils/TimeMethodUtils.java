/*
 * Builds the day, week, month and year boundary strings used in statistics queries. Parsing and
 * formatting go through SimpleDateFormat in the default time zone. Any input that fails to parse
 * raises IllegalArgumentException carrying that input.
 */
package com.gizwits.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 统计用的时间段：每天从 yyyy-MM-dd 00:00:00 开始，到 yyyy-MM-dd 23:59:59 结束
 */
public class TimeMethodUtils {

	/** 所在周从周日到周六的七个日期，yyyy-MM-dd */
	public static List<String> cal2(String date) {
		Calendar c = parse(date, "yyyy-MM-dd");
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so a Wednesday (4) steps back three days
		// to its Sunday.
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			days.add(format(c, "yyyy-MM-dd"));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** 日期写成 yyyy/MM/dd */
	public static String standardTime(String date) {
		// Pads the month and day: "2015/3/7" becomes "2015/03/07".
		return format(parse(date, "yyyy/M/d"), "yyyy/MM/dd");
	}

	/** yyyy/MM/dd-yyyy/MM/dd 中每天的开始或结束时间 */
	public static List<String> getWeekTime(String range, boolean start) {
		// Splitting on '-' needs slash-separated dates: "2015/03/01-2015/03/07" yields seven
		// entries, with both ends included.
		String[] ends = range.split("-");
		Calendar c = parse(ends[0], "yyyy/MM/dd");
		Calendar last = parse(ends[1], "yyyy/MM/dd");
		List<String> times = new ArrayList<String>();
		while (!c.after(last)) {
			times.add(dayTime(c, start));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return times;
	}

	/** 某月每天的开始或结束时间 */
	public static String[] MonthTime(String year, String month, boolean start) {
		Calendar c = parse(year + "-" + month + "-01", "yyyy-MM-dd");
		// The length is the month's day count, for example 29 for year 2016 and month 02.
		String[] times = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
		for (int i = 0; i < times.length; i++) {
			times[i] = dayTime(c, start);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return times;
	}

	/** 某年每月第一天的开始时间 */
	public static String[] yearStartTime(String year) {
		return yearTime(year, true);
	}

	/** 某年每月最后一天的结束时间 */
	public static String[] yearEndTime(String year) {
		return yearTime(year, false);
	}

	private static String[] yearTime(String year, boolean start) {
		Calendar c = parse(year + "-01-01", "yyyy-MM-dd");
		String[] times = new String[12];
		for (int i = 0; i < times.length; i++) {
			c.set(Calendar.MONTH, i);
			if (!start) {
				// End times use each month's last day, for example 2015-02-28 23:59:59.
				c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
			times[i] = dayTime(c, start);
			// The reset to day 1 is needed because a day left at the 31st would roll a shorter
			// month over into the month after it.
			c.set(Calendar.DAY_OF_MONTH, 1);
		}
		return times;
	}

	private static String dayTime(Calendar c, boolean start) {
		return format(c, "yyyy-MM-dd") + (start ? " 00:00:00" : " 23:59:59");
	}

	private static Calendar parse(String date, String pattern) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat(pattern).parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
		return c;
	}

	private static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}
}
