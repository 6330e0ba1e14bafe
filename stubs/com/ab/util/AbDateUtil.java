/* Stand-in for AndBase's AbDateUtil: date strings reformatted, the current date, hour differences; the app's NortatecDateUtil extends it. */
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbDateUtil {

	/** The formats a date string is read with, longest first. */
	private static final String[] INPUT_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM" };

	/** Reads a date such as "2016-03-07 09:30:00" and writes it in the given format; null if it can't be read. */
	public static String getStringByFormat(String strDate, String format) {
		if (strDate == null) {
			return null;
		}
		for (String in : INPUT_FORMATS) {
			try {
				Date date = new SimpleDateFormat(in).parse(strDate.trim());
				return new SimpleDateFormat(format).format(date);
			} catch (ParseException e) {
				// try the next, shorter format
			}
		}
		return null;
	}

	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** Whole clock hours from date2 to date1 (minutes and seconds dropped before subtracting). */
	public static int getOffectHour(long date1, long date2) {
		return (int) ((toHour(date1) - toHour(date2)) / (60L * 60 * 1000));
	}

	private static long toHour(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
