/* Stand-in for the calling SDK's media log: writes to the Android log. */
package com.beltanex.mediastream;

import android.util.Log;

import java.util.Arrays;

public final class MediaLog {

	public static void error(Object... args) {
		Log.e("MediaLog", Arrays.toString(args));
	}

	public static void warn(Object... args) {
		Log.w("MediaLog", Arrays.toString(args));
	}
}
