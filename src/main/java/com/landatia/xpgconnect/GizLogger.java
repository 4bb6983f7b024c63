/*
 * Formats debug and error lines and hands them, together with business events, to GWifiSDK print
 * calls. d and e build a head holding the level, a timestamp and the caller's position through
 * getLogHead, then append the tag and message in brackets. b passes its three strings straight on.
 * Null messages and descriptions become empty strings first.
 */
package com.landatia.xpgconnect;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GizLogger {

	/**
	 * One formatter is shared by every log call; getRunTime uses it one thread at a time.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

	protected static void b(String bizCode, String errorString, String discription) {
		// biz
		GWifiSDK.PrintBiz(bizCode, errorString == null ? "" : errorString, discription == null ? "" : discription);
	}

	protected static void d(String tag, String msg) {
		String message = msg == null ? "" : msg;
		GWifiSDK.PrintDebug( (new StringBuilder()).append(getLogHead("SYS][DEBUG"))
								.append("[").append(tag)
								.append(" ").append(message).append("]")
								.toString());
	}

	protected static void e(String tag, String msg) {
		String message = msg == null ? "" : msg;
		GWifiSDK.PrintDebug( (new StringBuilder()).append(getLogHead("SYS][ERROR"))
								.append("[").append(tag)
								.append(" ").append(message).append("]")
								.toString());
	}

	private static synchronized String getRunTime() {

		GregorianCalendar calender = new GregorianCalendar();
		return dateFormat.format(calender.getTime());
	}

	private static String getLogHead(String level) {
		// Frame 0 is getLogHead and frame 1 is d or e, so frame 2 is the code that called the
		// logger. With fewer frames the head is null, and the builder appends the text null.
		StackTraceElement[] stacks = (new Throwable()).getStackTrace();
		if (stacks != null && stacks.length >= 3) {
			return (new StringBuilder()).append("[" + level + "]")
											.append("[" + getRunTime() + "]")
											.append("[" + stacks[2].getFileName() + " : " + stacks[2].getLineNumber()
											+ "  " + stacks[2].getMethodName() + "]")
											.toString();
		} else {
			return null;
		}
	}
}
