/*
 * Defines five broadcast action strings. getfilter builds a new IntentFilter matching all five, so
 * a receiver registered with it gets the day, week, month, year and updatetempunit broadcasts.
 */
package com.velrotro.ui.utils;

import android.content.IntentFilter;

public class BroadcastConfig
{
	public static final String DAY = "day";
	public static final String WEEK = "week";
	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String UPDATETEMP = "updatetempunit";
	
	public static IntentFilter getfilter()
	{
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction(DAY);
		updateFilter.addAction(WEEK);
		updateFilter.addAction(MONTH);
		updateFilter.addAction(YEAR);
		updateFilter.addAction(UPDATETEMP);
		return updateFilter;
	}
	
}
