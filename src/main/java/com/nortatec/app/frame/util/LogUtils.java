/*
 * Static wrappers around android.util.Log. Each one adds the prefix "LogUtils-->" to the message
 * and passes the tag through unchanged. info just calls i, and one e variant also logs a
 * Throwable's stack trace.
 */
package com.nortatec.app.frame.util;

import android.util.Log;

/** 
 * 说明：日志打印工具类
 */
public class LogUtils {

	public static void v(String tag, String message) {
		Log.v(tag, "LogUtils-->" + message);
	}
	
	public static void d(String tag, String message) {
		Log.d(tag, "LogUtils-->" + message);
	}
	
	public static void i(String tag, String message) { 
		Log.i(tag, "LogUtils-->" + message);
	}
	
	/** 同 i：信息级日志 */
	public static void info(String tag, String message) {
		i(tag, message);
	}
	
	public static void w(String tag, String message) {
		Log.w(tag, "LogUtils-->" + message);
	}
	
	public static void e(String tag, String message, Throwable throwable) {
		Log.e(tag, "LogUtils-->" + message, throwable);
	}
	
	public static void e(String tag, String message) {
		Log.e(tag, "LogUtils-->" + message);
	}
	
}
