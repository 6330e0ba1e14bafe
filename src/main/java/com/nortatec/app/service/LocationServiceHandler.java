package com.nortatec.app.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 在监控时间段内开启轨迹，时间段外关闭
 */
class LocationServiceHandler implements Handler.Callback {
	static final int CHECK_TRACK = 1;

	final QkyLocationService service;

	LocationServiceHandler(QkyLocationService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other message codes are left to the handler's own handleMessage.
		if (msg.what != CHECK_TRACK) {
			return false;
		}
		// Tracking needs state "1" and a current time inside the window. An unset time counts as
		// outside.
		boolean inTime = "1".equals(service.regState) && TimeWindow.isNow(service.regStartTime, service.regEndTime);
		// Preferences and the broadcast change only when tracking flips, not on every check.
		if (inTime != service.tracking) {
			service.tracking = inTime;
			service.prefsEditor.putBoolean("track", inTime);
			service.prefsEditor.apply();
			service.sendBroadcast(new Intent(inTime ? "com.nortatec.NortatecService.OPEN_TRACK_RECEIVER"
					: "com.nortatec.NortatecService.CLOSE_TRACK_RECEIVER"));
		}
		return true;
	}
}
