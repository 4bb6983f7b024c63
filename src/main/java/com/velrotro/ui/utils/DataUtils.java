/*
 * Does calendar arithmetic on date strings by fixed character positions, so "2013-03-26" and
 * "2013/03/26" parse alike. getCurrentDay gives the day of the year. Computer adds whole years
 * using leapYear to get a day difference. nextSevenDate steps a date forward and returns the slash
 * form. getDate chains these calls to split a range into weekly "start-end" labels.
 */
package com.velrotro.ui.utils;

import java.util.ArrayList;
import java.util.List;

public class DataUtils
{
	public static List<String> getDate(String startDateString, String endDateString)
	{
		int Diffdays = Computer(startDateString, endDateString);
		List<String> list = new ArrayList<String>();
		// Runs once per started week. For 2013-03-01 to 2013-03-15, the difference is 14 days,
		// which gives the labels "2013-03-01-2013/03/07" and "2013/03/08-2013/03/14".
		for (int i = 0; i < Diffdays; i += 7)
		{
			String tempString1 = startDateString;
			
			String s = tempString1 + "-" + nextSevenDate(startDateString, 7);
			// Each next week starts one day after the current week's end, and from the second week
			// on it is in slash form.
			startDateString = nextSevenDate(nextSevenDate(tempString1, 7), 1);
			list.add(s);
		}
		
		return list;
	}
	
	/**
	 * 计算所给的两个时间中间间隔了多少天，endDateString - startDateString
	 * 
	 * @param startDateString
	 *            较小的时间2013-03-26
	 * @param endDateString
	 *            较大的时间2014-05-17
	 * @return
	 */
	public static int Computer(String startDateString, String endDateString)
	{
		int day = 0;
		int StartDay = getCurrentDay(startDateString);
		int EndDay = getCurrentDay(endDateString);
		// Adds 365 or 366 for each year from the start year up to, but not including, the end
		// year. For example, 2013-12-31 to 2014-01-01 gives 365 + 1 - 365 = 1.
		for (int i = Integer.parseInt(startDateString.substring(0, 4)); i < Integer
				.parseInt(endDateString.substring(0, 4)); i++)
		{
			if (i % 400 == 0 || (i % 4 == 0 && i % 100 != 0))
			{
				day = day + 366;
			}
			else
				day = day + 365;
		}
		day = EndDay + day - StartDay;
		return day;
	}
	
	/**
	 * 判断对应给出的日期哪一年的第几天
	 * 
	 * @param DateString
	 *            2013-03-26
	 * @return 85
	 */
	public static int getCurrentDay(String DateString)
	{
		int year, month, day;
		int[] month_len =
		{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // 代表每个月的天数
		year = Integer.parseInt(DateString.substring(0, 4));
		month = Integer.parseInt(DateString.substring(5, 7));
		day = Integer.parseInt(DateString.substring(8, 10));
		
		if (leapYear(year)) // 判断现在是否是闰年
		{
			month_len[1] = 29;
		}
		int tempday = 0;
		// Sums the lengths of the months before the given one, using 29 days for February in a
		// leap year.
		for (int i = 0; i < month - 1; i++)
		{
			tempday = tempday + month_len[i];
		}
		tempday = tempday + day;
		return tempday;
	}
	
	/**
	 * 2013-03-26
	 * 
	 * @param date
	 *            起始日期
	 * @param daynext
	 *            为7时往后推6天，其他值往后推1天
	 * @return 下七天的日期
	 */
	public static String nextSevenDate(String date, int daynext)
	{
		int year, month, day;
		String str;
		String nextDate;
		int[] month_len =
		{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // 代表每个月的天数
		year = Integer.parseInt(date.substring(0, 4));
		month = Integer.parseInt(date.substring(5, 7));
		day = Integer.parseInt(date.substring(8, 10));
		
		if (leapYear(year)) // 判断现在是否是闰年
		{
			month_len[1] = 29;
		}
		
		if (daynext == 7)
		{
			day = day + 6;
		}
		else
		{
			day = day + 1;
		}
		
		// The modulo wraps the day into the next month. For example, 2013-03-28 plus 6 is 34, and
		// 34 % 31 = 3, which gives 2013/04/03.
		boolean flag = day >= month_len[month - 1];
		day = day % month_len[month - 1];
		if (flag)
		{
			// An exact fit such as 2013-03-25 plus 6 = 31 stays in the same month on its last day.
			if (day == 0)
			{ // 判断day是否为零，如果为零可能加上7天后正好整除
				day = month_len[month - 1];
			}
			else
			{
				month++;
			}
			
			// Only a December overflow changes the year: 2013-12-30 plus 6 gives 2014/01/05.
			year = month > 12 ? year + 1 : year; // 判断年份
			month = month > 12 ? 1 : month; // 判断月份
		}
		str = (month < 10) ? "0" + month : "" + month;
		str += "/";
		str += (day < 10) ? "0" + day : "" + day;
		nextDate = year + "/" + str;
		return nextDate;
	}
	
	/**
	 * Gregorian rule: 2000 is a leap year, 1900 is not, and 2012 is.
	 */
	public static boolean leapYear(int year) // 判断是否是闰年
	{
		if (year % 400 == 0)
			return true;
		if (year % 4 == 0)
		{
			if (year % 100 == 0)
				return false;
			else
				return true;
		}
		return false;
	}
	
}
