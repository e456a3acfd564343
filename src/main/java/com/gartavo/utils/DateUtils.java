package com.gartavo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and arithmetic. A long time is in seconds since the epoch, as the server sends
 * it.
 */
public class DateUtils {

	private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** e.g. "2016-03-08 14:30". */
	public static String format(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	/** Seconds to "2016-03-08". */
	public static String formatDay(long seconds) {
		return format("yyyy-MM-dd", new Date(seconds * 1000));
	}

	/** Seconds to "2016-03-08 14:30". */
	public static String formatMinute(long seconds) {
		return format(new Date(seconds * 1000));
	}

	/** e.g. "03月08日". */
	public static String formatMonthDay(Date date) {
		return format("MM月dd日", date);
	}

	/** e.g. "14:30". */
	public static String formatHM(Date date) {
		return format("HH:mm", date);
	}

	/** "HH:mm" to minutes after midnight, e.g. "13:30" gives 810. */
	public static long getHmTime(String hm) {
		String[] parts = hm.trim().split(":");
		return Integer.parseInt(parts[0]) * 60L + Integer.parseInt(parts[1]);
	}

	/** "周一" to "周日". */
	public static String getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static boolean isSameDay(Date a, Date b) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	public static Date addDay(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addMinite(Date date, int minutes) {
		return add(date, Calendar.MINUTE, minutes);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, amount);
		return cal.getTime();
	}

	/** Parses text in the given pattern; text that does not parse gives the current time. */
	public static Calendar str2Calendar(String text, String pattern) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
		} catch (ParseException e) {
			LogUtils.error(e.getMessage(), e);
		}
		return cal;
	}
}
