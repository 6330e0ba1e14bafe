/*
 * Stand-in for AndBase's AbLogUtil: android.util.Log with a tag taken from the given context's
 * class, class or string; openAll/closeAll switch the output on and off.
 */
package com.ab.util;

import android.content.Context;
import android.util.Log;

public class AbLogUtil {

	private static boolean enabled = true;

	public static void openAll() {
		enabled = true;
	}

	public static void closeAll() {
		enabled = false;
	}

	public static void i(String tag, String message) {
		if (enabled) {
			Log.i(tag, String.valueOf(message));
		}
	}

	public static void d(String tag, String message) {
		if (enabled) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void e(String tag, String message) {
		if (enabled) {
			Log.e(tag, String.valueOf(message));
		}
	}

	public static void i(Context context, String message) {
		i(tag(context), message);
	}

	public static void d(Context context, String message) {
		d(tag(context), message);
	}

	public static void e(Context context, String message) {
		e(tag(context), message);
	}

	public static void i(Class<?> clazz, String message) {
		i(clazz.getSimpleName(), message);
	}

	public static void d(Class<?> clazz, String message) {
		d(clazz.getSimpleName(), message);
	}

	public static void e(Class<?> clazz, String message) {
		e(clazz.getSimpleName(), message);
	}

	private static String tag(Context context) {
		return context == null ? "AbLogUtil" : context.getClass().getSimpleName();
	}
}
