/*
 * Turns timestamp strings in the "yyyy-MM-dd HH:mm:ss" pattern into display text and numeric
 * offsets, adding static helpers to AbDateUtil. The predicates isToday, isTommorrow, isYesterday
 * and isThisYear each parse the string and compare calendar fields with the device's current time.
 * The formatting methods call these predicates in a fixed order and use the first match. They then
 * cut date parts out of the string at fixed character positions, or call getWeek, which looks up
 * the day of week in a string-array resource. The class has no fields, and each parse uses a
 * freshly created SimpleDateFormat and Calendar. On a parse failure the predicates return false,
 * the offset methods return 0, and several formatters fall back to the input or to an empty
 * string.
 */
package com.nortatec.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ab.util.AbDateUtil;
import com.nortatec.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 功能描述：时间的操作类
 * 
 */
public class NortatecDateUtil extends AbDateUtil {

	/**
	 * 根据时间来显示相隔时间，例如：刚刚，半小时前，昨天等
	 * @param context
	 * @param dateString
	 * @return
	 */
	public static String formatDate(Context context, String dateString) {
		// Stays empty for a null or empty input, which skips all parsing.
		String outputString = "";
		Resources resources = context.getResources();
		if (!TextUtils.isEmpty(dateString)) {
			if (isToday(dateString)) {
				// Despite the variable name, this offset is in milliseconds (now minus input), so
				// a later time today gives a negative value and lands in the first branch.
				long minutes = getOffectCurrentMillis(dateString);
				if (minutes < 1 * 1000 * 60) {
					outputString = resources.getString(R.string.just_now);
				} else if (minutes < 1 * 1000 * 60 * 60) {
					// Whole minutes by truncation: an offset of 150000 ms gives 150000 / 60000 =
					// 2, shown as "2 " followed by the min_before string.
					outputString = (int) (minutes / (1000 * 60)) + " " + resources.getString(R.string.min_before);
				} else {
					// Same day but an hour or more ago, so only the clock time is shown, via the
					// inherited AbDateUtil helper.
					outputString = AbDateUtil.getStringByFormat(dateString, "HH:mm");
				}
			} else if (isYesterday(dateString)) {
				// Tomorrow is not tested here, so a time tomorrow falls through to the this-year
				// or full-date branches.
				outputString = resources.getString(R.string.yesterday) + " " + AbDateUtil.getStringByFormat(dateString, "HH:mm");
			} else if (isThisYear(dateString)) {
				outputString = AbDateUtil.getStringByFormat(dateString, "MM-dd HH:mm");
			} else {
				outputString = AbDateUtil.getStringByFormat(dateString, "yyyy-MM-dd HH:mm");
			}
		}
		return outputString ;
	}
	/**
	 * 格式化后面加上星期
	 * @return
	 */
	public static String formatDateHasWeek(Context context, String dateString) {
		try {
			// Keeps the first ten characters (the yyyy-MM-dd part), then two spaces and the
			// weekday from getWeek; any exception, such as a string shorter than ten characters,
			// leaves the input to be returned unchanged.
			dateString = dateString.substring(0, 10) + "  " + NortatecDateUtil.getWeek(context, dateString);
		} catch (Exception e) {
		}
		return dateString;
	}

	/**
	 * 获取当前毫秒与需要比较时间的毫秒差
	 * @param duInputTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getOffectCurrentMillis(String duInputTime) {
		// Stays 0 if parsing fails, so a result of 0 can mean either an unparseable string or an
		// input equal to now.
		long offect = 0;
		try {
			Calendar calendar = Calendar.getInstance();
			Calendar inputCalendar = Calendar.getInstance();
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date inputDate = originalFormat.parse(duInputTime);
			inputCalendar.setTime(inputDate);

			long currMillis = calendar.getTimeInMillis();
			long inputMillis = inputCalendar.getTimeInMillis();

			// Positive when the input lies in the past, e.g. a time 90 seconds ago gives 90000.
			offect = currMillis - inputMillis;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return offect;
	}
	
	/**
	 * 获取当前毫秒与需要比较时间的分钟对比
	 * @param duInputTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getOffectCurrentMinutes(String duInputTime) {
		int offect = 0;
		try {
			Calendar calendar = Calendar.getInstance();
			Calendar inputCalendar = Calendar.getInstance();
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date inputDate = originalFormat.parse(duInputTime);
			inputCalendar.setTime(inputDate);

			int currMinute = calendar.get(Calendar.MINUTE);
			int inputMinute = inputCalendar.get(Calendar.MINUTE);
			
			int currHour = getOffectHour(calendar.getTimeInMillis(), inputCalendar.getTimeInMillis());

			// Adds the hour count from getOffectHour, times 60, to the raw difference of the
			// minute fields, which may be negative: an hour count of 2 with current minute 10 and
			// input minute 40 gives 120 + (10 - 40) = 90.
			offect =  currHour * 60 + (currMinute - inputMinute);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return offect;
	}
	
	/**
	 * 获取输入两个日期的分钟差
	 * @param duInputTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getOffectCurrentMinutes(String duInputTime, String duInputTime2) {
		int offect = 0;
		try {
			Calendar calendar = Calendar.getInstance();
			Calendar inputCalendar = Calendar.getInstance();
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date inputDate = originalFormat.parse(duInputTime);
			Date inputDate2 = originalFormat.parse(duInputTime2);
			// The first argument goes into calendar and the second into inputCalendar, so below
			// the second date plays the role of "current".
			calendar.setTime(inputDate); // 日期1
			inputCalendar.setTime(inputDate2); // 日期2
			int currMinute = calendar.get(Calendar.MINUTE);
			int inputMinute = inputCalendar.get(Calendar.MINUTE);
			int currHour = getOffectHour(inputCalendar.getTimeInMillis(), calendar.getTimeInMillis());

			// getOffectHour receives the second date first, and the minute difference is second
			// minus first, so a later second date counts as positive.
			offect =  currHour * 60 + (inputMinute - currMinute);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return offect;
	}
	
	/**
	 * 获取输入两个日期毫秒差
	 * @param dateInput
	 * @param dateInput2
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getOffectMillis(String dateInput, String dateInput2) {
		long offect = 0;
		try {
			Calendar calendar = Calendar.getInstance();
			Calendar inputCalendar = Calendar.getInstance();
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date inputDate = originalFormat.parse(dateInput); //日期1
			Date inputDate2 = originalFormat.parse(dateInput2); //日期2
			calendar.setTime(inputDate); //日期1
			inputCalendar.setTime(inputDate2); //日期2

			long currMillis = inputCalendar.getTimeInMillis();
			long inputMillis = calendar.getTimeInMillis();

			// Second date minus first: a second date one minute after the first gives 60000; 0 is
			// also returned on a parse failure.
			offect = currMillis - inputMillis;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return offect;
	}
	
	/**
	 * Returns the weekday name from the R.array.week resource, or an empty string if parsing
	 * fails; the yyyy-MM-dd pattern parses only the leading date, so a full yyyy-MM-dd HH:mm:ss
	 * string also works, which the newFormatDate methods rely on.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getWeek(Context context, String dateString) {
		Resources resources = context.getResources();
		String outputString = "";
		SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		String[] weeks = resources.getStringArray(R.array.week);
		try {
			Date inputDate = inputSdf.parse(dateString);
			calendar.setTime(inputDate);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), giving index 0 to 6, so the array
			// must hold at least seven entries beginning with Sunday.
			outputString = outputString + (weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outputString;
	}
	
	/**
	 * 求星期几
	 * @param context
	 * @param dateString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getWeekTo(Context context, String dateString) {
		Resources resources = context.getResources();
		String outputString = "";
		SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Same lookup as getWeek but from the week_xingqi array, with the same seven-entry,
		// Sunday-first requirement.
		String[] weeks = resources.getStringArray(R.array.week_xingqi);
		try {
			Date inputDate = inputSdf.parse(dateString);
			calendar.setTime(inputDate);
			outputString = outputString + (weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outputString;
		
	}
	
	/**
	 * 验证是否为今年时间
	 * @param dateString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isThisYear(String dateString) {
		// Starts true and is cleared on a year mismatch or on any exception, so only a successful
		// parse in the current year returns true.
		boolean flag = true;
		try {
			Calendar today = new GregorianCalendar();
			// The current year must be read before setTime below reuses this calendar for the
			// parsed date; in the other order the input would be compared with itself.
			int year = today.get(Calendar.YEAR);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateString);
			today.setTime(date);
			int y = today.get(Calendar.YEAR);
			if (year != y) {
				flag = false;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;

		}
		return flag;
	}
	/**
	 * 验证是否为今天
	 * @param dateString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isToday(String dateString) {
		boolean flag = true;
		try {
			Calendar today = new GregorianCalendar();

			int year = today.get(Calendar.YEAR);
			int month = today.get(Calendar.MONTH);
			int day = today.get(Calendar.DAY_OF_MONTH);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateString);
			today.setTime(date);

			// MONTH is zero-based on both sides, so the comparison holds; the time of day is
			// ignored.
			if (year != today.get(Calendar.YEAR) || month != today.get(Calendar.MONTH) || day != today.get(Calendar.DAY_OF_MONTH)) {
				flag = false;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;

		}
		return flag;
	}

	/**
	 * 验证是否为今天
	 * @param dateString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isToday(String dateString, String format) {
		boolean flag = true;
		try {
			Calendar today = new GregorianCalendar();

			int year = today.get(Calendar.YEAR);
			int month = today.get(Calendar.MONTH);
			int day = today.get(Calendar.DAY_OF_MONTH);

			// The caller supplies the pattern; an invalid pattern makes the SimpleDateFormat
			// constructor throw IllegalArgumentException, which the catch turns into false.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date date = sdf.parse(dateString);
			today.setTime(date);

			if (year != today.get(Calendar.YEAR) || month != today.get(Calendar.MONTH) || day != today.get(Calendar.DAY_OF_MONTH)) {
				flag = false;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;

		}
		return flag;
	}
	
	/**
	 * 验证是否为明天时间
	 * @param dateString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isTommorrow(String dateString) {
		boolean flag = true;
		try {
			Calendar tommorrow = Calendar.getInstance();
			// add carries over month and year ends, so the last day of a month moves to the first
			// day of the next.
			tommorrow.add(Calendar.DAY_OF_MONTH, 1);

			int year = tommorrow.get(Calendar.YEAR);
			int month = tommorrow.get(Calendar.MONTH);
			int day = tommorrow.get(Calendar.DAY_OF_MONTH);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar dateCalendar = Calendar.getInstance();
			Date date = sdf.parse(dateString);
			dateCalendar.setTime(date);
			int yearDate = dateCalendar.get(Calendar.YEAR);
			int monthDate = dateCalendar.get(Calendar.MONTH);
			int dayDate = dateCalendar.get(Calendar.DAY_OF_MONTH);

			if (year != yearDate || month != monthDate || day != dayDate) {
				flag = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;

		}
		return flag;
	}

	/**
	 * 验证是否为昨天时间
	 * @param dateString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isYesterday(String dateString) {
		boolean flag = true;
		try {
			Calendar yesterday = Calendar.getInstance();
			// Calendar.DATE is the same field as DAY_OF_MONTH; subtracting one day carries back
			// across month and year starts.
			yesterday.add(Calendar.DATE, -1);

			int year = yesterday.get(Calendar.YEAR);
			int month = yesterday.get(Calendar.MONTH);
			int day = yesterday.get(Calendar.DAY_OF_MONTH);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar dateCalendar = Calendar.getInstance();
			Date date = sdf.parse(dateString);
			dateCalendar.setTime(date);
			int yearDate = dateCalendar.get(Calendar.YEAR);
			int monthDate = dateCalendar.get(Calendar.MONTH);
			int dayDate = dateCalendar.get(Calendar.DAY_OF_MONTH);

			if (year != yearDate || month != monthDate || day != dayDate) {
				flag = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 输入秒
	 * @param second秒
	 * @return
	 */
	public static String millionToTimebySecond(long second) {
		long hours = 0;
		if (second >= 3600) {
			hours = second / 3600;
		}
		// Leftover seconds are dropped: 3725 seconds gives hours 1 and minutes 125 / 60 = 2, so
		// "01:02"; 45 seconds gives "00:00"; hours of 100 or more print all their digits.
		long minutes = second % 3600 / 60;

		String strMinutes = (minutes >= 10 ? minutes + "" : "0" + minutes);
		String strHours = "00";
		if (hours > 0) {
			strHours = hours >= 10 ? hours + "" : "0" + hours;
		}
		return strHours + ":" + strMinutes;
	}

	public static String newFormatDate(Context context, String dateString) {
		Resources resources = context.getResources();
		// Any exception, such as a null or too-short string, leaves this input as the result.
		String outputString = dateString;
		try {
			// The first match wins, in this order: today, tomorrow, yesterday, this year;
			// substring(11, 16) is the HH:mm part of a yyyy-MM-dd HH:mm:ss string.
			if (isToday(dateString)) {
				outputString = resources.getString(R.string.date_today) + " " + dateString.substring(11, 16);
			} else if (isTommorrow(dateString)) {
				outputString = resources.getString(R.string.tomorrow) + " " + dateString.substring(11, 16);
			} else if (isYesterday(dateString)) {
				outputString = resources.getString(R.string.yesterday) + " " + dateString.substring(11, 16);
			} else if (isThisYear(dateString)) {
				// substring(5, 10) is the MM-dd part, and getWeek supplies the weekday shown in
				// parentheses.
				outputString = dateString.substring(5, 10) + " (" + getWeek(context, dateString) + ") " + dateString.substring(11, 16);
			} else {
				outputString = dateString.substring(0, 10) + " (" + getWeek(context, dateString) + ") " + dateString.substring(11, 16);
			}
		} catch (Exception e) {
		}
		return outputString;
	}
	
	/**
	 * 精简后的月日输出
	 * @param context
	 * @param dateString
	 * @return
	 */
	public static String newFormatDateTo(Context context, String dateString) {
		Resources resources = context.getResources();
		String outputString = "";
		try {
			if (isToday(dateString)) {
				outputString = resources.getString(R.string.date_today) + " ";
			} else if (isTommorrow(dateString)) {
				outputString = resources.getString(R.string.tomorrow) + " ";
			} else if (isYesterday(dateString)) {
				outputString = resources.getString(R.string.yesterday) + " ";
			} else if (isThisYear(dateString)) {
				// Only the date part is kept; unlike newFormatDate, no time or weekday is added.
				outputString = dateString.substring(5, 10) + " ";
			} else {
				outputString = dateString.substring(0, 10) + " ";
			}
		} catch (Exception e) {
			// On an exception the input itself is returned, with the same trailing space as the
			// other branches.
			outputString = dateString + " ";
		}
		return outputString;
	}
	
	/**
	 * 精简后的月日输出,星期不带括号
	 * @param context
	 * @param dateString
	 * @return
	 */
	public static String newFormatDateToWeekNobracket(Context context, String dateString) {
		Resources resources = context.getResources();
		String outputString = dateString;
		try {
			if (isToday(dateString)) {
				outputString = resources.getString(R.string.date_today) + " " + dateString.substring(11, 16);
			} else if (isTommorrow(dateString)) {
				outputString = resources.getString(R.string.tomorrow) + " " + dateString.substring(11, 16);
			} else if (isYesterday(dateString)) {
				outputString = resources.getString(R.string.yesterday) + " " + dateString.substring(11, 16);
			} else if (isThisYear(dateString)) {
				// Same layout as newFormatDate, but without parentheses around the weekday.
				outputString = dateString.substring(5, 10) + " " + getWeek(context, dateString) +" " + dateString.substring(11, 16);
			} else {
				outputString = dateString.substring(0, 10) + " " + getWeek(context, dateString) + " " + dateString.substring(11, 16);
			}
		} catch (Exception e) {
		}
		return outputString;
	}
}
