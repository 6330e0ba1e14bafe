package com.nortatec.core.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 周日历：一行显示一周（周日到周六）。左右滑动翻到上一周、下一周；点击某天回调DayClickListener。
 * 日期文字的格式为“yyyy-MM-dd”，回调中的月份为1～12。
 */
public class QCalendar extends LinearLayout implements View.OnClickListener {

	/** 点击某一天 */
	public interface DayClickListener {
		/**
		 * @param row 行（周日历只有一行，为0）
		 * @param col 列（0为周日）
		 * @param dateFormat 日期，如“2016-05-09”
		 */
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/** 显示的周变化 */
	public interface DateChangeListener {
		/** 显示的月份变了（按一周的第一天算） */
		void onCalendarDateChanged(int year, int month);

		/** 翻到了新的一周，参数为这一周中与原来同一星期几的日期 */
		void onCalendarDateChanged(int year, int month, int day);
	}

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	/** 显示的这一周的周日 */
	private final Calendar weekStart = Calendar.getInstance();
	private final TextView[] dayViews = new TextView[7];
	private final Map<String, Integer> dayBgs = new HashMap<String, Integer>();
	private final GestureDetector gestureDetector;
	private DayClickListener dayClickListener;
	private DateChangeListener dateChangeListener;
	/** 翻周时保持的星期几（列） */
	private int keptColumn;

	public QCalendar(Context context) {
		this(context, null);
	}

	public QCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		gestureDetector = new GestureDetector(context, new QCalendarFlingListener(this));
		LinearLayout namesRow = new LinearLayout(context);
		LinearLayout daysRow = new LinearLayout(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < 7; i++) {
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			name.setText(WEEK_NAMES[i]);
			name.setTextColor(Color.GRAY);
			namesRow.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			dayViews[i] = new TextView(context);
			dayViews[i].setGravity(Gravity.CENTER);
			dayViews[i].setPadding(0, padding, 0, padding);
			dayViews[i].setTag(i);
			dayViews[i].setOnClickListener(this);
			daysRow.addView(dayViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(namesRow);
		addView(daysRow);
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
	}

	public void setOnCalendarClickListener(DayClickListener listener) {
		dayClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(DateChangeListener listener) {
		dateChangeListener = listener;
	}

	/** 显示包含该日期的一周（月份1～12），不回调 */
	public void showCalendar(int year, int month, int day) {
		// Clearing first drops the hour and minute of "now", so weekStart holds only a date. The
		// calendar is lenient by default, so a day of 0 or 32 rolls into the neighbouring month.
		weekStart.clear();
		weekStart.set(year, month - 1, day);
		// Sunday is the first DAY_OF_WEEK, so this gives 0 to 6. A Wednesday gives 3, and the next
		// line steps back three days to that week's Sunday.
		keptColumn = weekStart.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		weekStart.add(Calendar.DAY_OF_MONTH, -keptColumn);
		refresh();
	}

	/** 显示的一周的第一天所在的年 */
	public int getCalendarYear() {
		return weekStart.get(Calendar.YEAR);
	}

	/** 显示的一周的第一天所在的月（1～12） */
	public int getCalendarMonth() {
		return weekStart.get(Calendar.MONTH) + 1;
	}

	public void nextWeek() {
		moveWeeks(1);
	}

	public void lastWeek() {
		moveWeeks(-1);
	}

	private void moveWeeks(int weeks) {
		// The month is read before the move so the month callback fires only when the new week's
		// Sunday falls in another month. For example, a Sunday on the 29th of a 31-day month plus
		// 7 days is the 5th of the next month.
		int oldMonth = getCalendarMonth();
		weekStart.add(Calendar.DAY_OF_MONTH, 7 * weeks);
		refresh();
		if (dateChangeListener != null) {
			if (oldMonth != getCalendarMonth()) {
				dateChangeListener.onCalendarDateChanged(getCalendarYear(), getCalendarMonth());
			}
			// This callback fires on every page turn, after the optional month callback. It
			// reports the day in the kept column.
			Calendar day = dayAt(keptColumn);
			dateChangeListener.onCalendarDateChanged(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
					day.get(Calendar.DAY_OF_MONTH));
		}
	}

	/** 设置某天的背景（日期为“yyyy-MM-dd”） */
	public void setCalendarDayBgColor(String date, int resId) {
		dayBgs.put(date, resId);
		refresh();
	}

	/** 清除所有日期的背景 */
	public void removeAllBgColor() {
		dayBgs.clear();
		refresh();
	}

	private Calendar dayAt(int column) {
		// Works on a clone so weekStart itself never moves.
		Calendar day = (Calendar) weekStart.clone();
		day.add(Calendar.DAY_OF_MONTH, column);
		return day;
	}

	private static String format(Calendar day) {
		// Locale.US keeps the digits ASCII under any default locale. Keys passed to
		// setCalendarDayBgColor must match this zero-padded form exactly, so "2016-5-9" never
		// matches.
		return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH));
	}

	private void refresh() {
		for (int i = 0; i < 7; i++) {
			Calendar day = dayAt(i);
			dayViews[i].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			Integer bg = dayBgs.get(format(day));
			if (bg != null) {
				dayViews[i].setBackgroundResource(bg);
			} else {
				// The same seven views are reused for every week, so a day without a background
				// must clear the previous week's one.
				dayViews[i].setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag set in the constructor holds the column, 0 to 6.
		int column = (Integer) v.getTag();
		// The clicked weekday becomes the one kept when paging.
		keptColumn = column;
		if (dayClickListener != null) {
			dayClickListener.onCalendarClick(0, column, format(dayAt(column)));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The day cells are clickable; a horizontal fling over them still pages the week.
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of the gesture coming here, so a fling that starts outside
		// a day cell still pages.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
