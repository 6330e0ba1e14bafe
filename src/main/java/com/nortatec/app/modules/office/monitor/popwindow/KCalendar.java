package com.nortatec.app.modules.office.monitor.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: a row of week days and six rows of seven days, starting on Sunday, with the
 * days of the neighbouring months that fill the grid. Days are named "yyyy-MM-dd"; a tap on a day
 * reports its row, column and name, and a change of month reports the new year and month.
 */
public class KCalendar extends LinearLayout {

	/** A tap on a day of the grid. */
	public interface DayClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/** The shown month changed; the second call also names the day kept selected. */
	public interface DateChangeListener {
		void onCalendarDateChanged(int year, int month);

		void onCalendarDateChanged(int year, int month, int day);
	}

	/**
	 * Starts on Sunday, to match the grid, whose first column is always a Sunday.
	 */
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	/**
	 * 6 rows of 7 hold any month. A 31-day month starting on Saturday needs 6 + 31 = 37 cells,
	 * more than 5 rows give.
	 */
	private final TextView[][] cells = new TextView[6][7];
	/**
	 * Runs parallel to cells, holding the "yyyy-MM-dd" name of each shown day.
	 */
	private final String[][] dates = new String[6][7];
	/**
	 * Keyed by the date name, not the cell, so a mark follows its day when the month changes.
	 */
	private final Map<String, Integer> dayBgs = new HashMap<String, Integer>();
	private int calendarYear;
	private int calendarMonth;
	private int selectedDay = 1;
	private DayClickListener clickListener;
	private DateChangeListener dateChangeListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout head = new LinearLayout(context);
		for (String w : WEEK) {
			head.addView(cell(context, w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(head);
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView day = cell(context, "");
				final int fr = r, fc = c;
				day.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// substring(8) is the day part of "yyyy-MM-dd", so "07" gives 7. A tap on
						// a neighbouring month's day sets that number without changing the month.
						selectedDay = Integer.parseInt(dates[fr][fc].substring(8));
						if (clickListener != null) {
							clickListener.onCalendarClick(fr, fc, dates[fr][fc]);
						}
					}
				});
				cells[r][c] = day;
				row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		Calendar now = Calendar.getInstance();
		selectedDay = now.get(Calendar.DAY_OF_MONTH);
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private static TextView cell(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
		view.setText(text);
		return view;
	}

	/** Shows the month (1 to 12) of the year. */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar day = Calendar.getInstance();
		// clear() drops the current time of day, so only the date fields count.
		day.clear();
		day.set(year, month - 1, 1);
		// Steps back to the Sunday on or before the 1st. If the 1st is a Wednesday (DAY_OF_WEEK
		// 4), it goes back 4 - 1 = 3 days.
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				int m = day.get(Calendar.MONTH) + 1;
				// Locale.US keeps the digits ASCII whatever the device locale, so the names match
				// the keys in dayBgs.
				dates[r][c] = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), m,
						day.get(Calendar.DAY_OF_MONTH));
				cells[r][c].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				cells[r][c].setTextColor(m == month ? Color.BLACK : Color.LTGRAY);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		paintBgs();
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int by) {
		Calendar month = Calendar.getInstance();
		month.clear();
		// The lenient Calendar rolls the month over: index 12 becomes January of the next year,
		// and -1 December of the previous.
		month.set(calendarYear, calendarMonth - 1 + by, 1);
		showCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
		// The kept day is clamped to the new month's length, for example 31 to 30. selectedDay
		// itself is not changed.
		int day = Math.min(selectedDay, month.getActualMaximum(Calendar.DAY_OF_MONTH));
		if (dateChangeListener != null) {
			// Both callbacks fire, the two-argument one first.
			dateChangeListener.onCalendarDateChanged(calendarYear, calendarMonth);
			dateChangeListener.onCalendarDateChanged(calendarYear, calendarMonth, day);
		}
	}

	/** Marks the day ("yyyy-MM-dd") with the drawable; it stays marked across months. */
	public void setCalendarDayBgColor(String date, int resId) {
		dayBgs.put(date, resId);
		paintBgs();
	}

	public void removeAllBgColor() {
		dayBgs.clear();
		paintBgs();
	}

	private void paintBgs() {
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				Integer bg = dayBgs.get(dates[r][c]);
				if (bg == null) {
					// Cells without a mark are reset, so the previous grid's marks do not stay on
					// reused cells.
					cells[r][c].setBackgroundColor(Color.TRANSPARENT);
				} else {
					cells[r][c].setBackgroundResource(bg);
				}
			}
		}
	}

	public void setOnCalendarClickListener(DayClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnCalendarDateChangedListener(DateChangeListener listener) {
		this.dateChangeListener = listener;
	}
}
