package com.nortatec.app.service;

import java.util.TimerTask;

/**
 * 每分钟检查一次是否在离岗监控时间段内
 */
class LocationTimerTask extends TimerTask {
	final QkyLocationService service;

	LocationTimerTask(QkyLocationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// This runs on the Timer thread; the handler moves the check onto its own thread.
		service.handler.sendEmptyMessage(LocationServiceHandler.CHECK_TRACK);
	}
}
