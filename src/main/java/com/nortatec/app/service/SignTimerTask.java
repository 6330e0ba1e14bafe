package com.nortatec.app.service;

import java.util.TimerTask;

/**
 * 每分钟检查一次是否需要自动签到
 */
class SignTimerTask extends TimerTask {
	final NortatecService service;

	SignTimerTask(NortatecService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// This is posted to the handler, so the check runs on its thread, not the Timer's.
		service.handler.sendEmptyMessage(NortatecServiceHandler.CHECK_SIGN);
	}
}
