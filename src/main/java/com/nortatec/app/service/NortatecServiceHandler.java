package com.nortatec.app.service;

import android.os.Handler;
import android.os.Message;

/**
 * 定时任务在主线程中的处理：1 自动签到检查，2 强制监控上传位置
 */
class NortatecServiceHandler implements Handler.Callback {
	static final int CHECK_SIGN = 1;
	static final int MONITOR_TRACK = 2;

	final NortatecService service;

	NortatecServiceHandler(NortatecService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CHECK_SIGN:
			// 今天已签到则不再请求
			if (service.todaySignin == null || service.todaySignin.getList() == null
					|| service.todaySignin.getList().isEmpty()) {
				service.requestTodaySignin();
			}
			return true;
		case MONITOR_TRACK:
			// Outside the window, or with either time unset, nothing is uploaded.
			if (TimeWindow.isNow(service.prefs.getString("ActiveStartTime", null),
					service.prefs.getString("ActiveEndTime", null))) {
				service.startTracking();
				service.uploadTrack();
			}
			return true;
		default:
			// Unknown codes return false, so the handler's own handleMessage gets them.
			return false;
		}
	}
}
