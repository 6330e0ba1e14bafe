package com.nortatec.app.feiyun.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored call settings read when InCallActivity places an outgoing call: whether the callee
 * sees this phone's number, and whether the call is recorded. Both are off until set.
 */
public final class CallSettings {

	/**
	 * Renaming the file or a key loses the stored values, which then read as false.
	 */
	private static final String PREFS = "feiyu_call_settings";
	private static final String KEY_SHOW_NUMBER = "show_number";
	private static final String KEY_RECORD = "record";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean getIsShowNumber(Context context) {
		return prefs(context).getBoolean(KEY_SHOW_NUMBER, false);
	}

	public static void saveIsShowNumber(Context context, boolean isShowNumber) {
		// commit writes before returning, so a call placed right after reads the new value.
		prefs(context).edit().putBoolean(KEY_SHOW_NUMBER, isShowNumber).commit();
	}

	public static boolean getIsRecord(Context context) {
		return prefs(context).getBoolean(KEY_RECORD, false);
	}

	public static void saveIsRecord(Context context, boolean isRecord) {
		prefs(context).edit().putBoolean(KEY_RECORD, isRecord).commit();
	}
}
