package com.nortatec.app.service;

import java.util.TimerTask;

/**
 * 强制监控：每分钟上传一次位置
 */
class TrackTimerTask extends TimerTask {
	final NortatecService service;

	TrackTimerTask(NortatecService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// This runs on the Timer thread; the upload decision is made on the handler's thread.
		service.handler.sendEmptyMessage(NortatecServiceHandler.MONITOR_TRACK);
	}
}
