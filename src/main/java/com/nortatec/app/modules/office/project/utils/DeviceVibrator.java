package com.nortatec.app.modules.office.project.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * A short buzz, to tell that a long press has picked a row up for dragging.
 */
public class DeviceVibrator {

	public static void Vibrate(Activity activity, long milliseconds) {
		// Does nothing when the device has no vibrator service. vibrate needs the VIBRATE
		// permission.
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}
}
