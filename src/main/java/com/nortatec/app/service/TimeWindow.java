package com.nortatec.app.service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 判断当前时间是否在 "HH:mm" 表示的时间段内
 */
final class TimeWindow {
	private TimeWindow() {
	}

	static boolean isNow(String start, String end) {
		if (start == null || end == null || start.length() == 0 || end.length() == 0) {
			return false;
		}
		String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
		// Zero-padded "HH:mm" strings sort like times, e.g. "08:30" < "09:05". Both ends are
		// inclusive. Locale.US keeps the digits ASCII.
		return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
	}
}
