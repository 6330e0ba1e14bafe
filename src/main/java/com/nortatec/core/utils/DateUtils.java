package com.nortatec.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具：当前日期、月份、季度、相隔天数等，日期串为 "yyyy-MM-dd"，时间串为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtils {

	private static final String DAY = "yyyy-MM-dd";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/** 按格式输出日期 */
	public static String format(String pattern, Date date) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** 今天，"yyyy-MM-dd" */
	public static String getCurrDate() {
		return format(DAY, new Date());
	}

	/** 现在，"yyyy-MM-dd HH:mm:ss" */
	public static String getTime() {
		return format(TIME, new Date());
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份，1 到 12 */
	public static int getMonth() {
		// Calendar.MONTH counts from 0.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/** 月份（1 到 12）所在的季度，1 到 4 */
	public static int getQuarter(int month) {
		// E.g. month 5 gives 4 / 3 + 1 = 2, and month 12 gives 4.
		return (month - 1) / 3 + 1;
	}

	/** 日历所在的月，"yyyy-MM" */
	public static String getMonthStr(Calendar calendar) {
		return format("yyyy-MM", calendar.getTime());
	}

	/** 本月第一天，"yyyy-MM-dd" */
	public static String getFirstDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return format(DAY, calendar.getTime());
	}

	/** 本月最后一天，"yyyy-MM-dd" */
	public static String getLastDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum follows month length and leap years, e.g. 29 in a leap February.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(DAY, calendar.getTime());
	}

	/** 今天之后 n 天（n 为负即之前）的日期，"yyyy-MM-dd" */
	public static String nDaysAftertoday(int n) {
		Calendar calendar = Calendar.getInstance();
		// add carries across month and year ends.
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return format(DAY, calendar.getTime());
	}

	/**
	 * 从第一个日期到第二个日期相隔的天数（"yyyy-MM-dd"），第二个较早时为负。
	 * 日期无法解析时抛出 IllegalArgumentException。
	 */
	public static int nDaysBetweenTwoDate(String firstDate, String secondDate) {
		SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.getDefault());
		// 按 UTC 解析，每天都是整 24 小时，不受夏令时影响
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			long millis = format.parse(secondDate).getTime() - format.parse(firstDate).getTime();
			// Both dates parse to UTC midnight, so the difference is a whole number of days. E.g.
			// the 1st to the 31st of a month gives 30.
			return (int) (millis / (24L * 60 * 60 * 1000));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 解析 "yyyy-MM-dd HH:mm:ss" */
	public static Date stringToDate(String time) throws ParseException {
		return new SimpleDateFormat(TIME, Locale.getDefault()).parse(time);
	}
}
