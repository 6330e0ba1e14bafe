/*
 * Main-thread handler for the download service: a message with what 2 triggers APK installation,
 * and every other message is ignored.
 */
package com.nortatec.app.modules.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final  UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 2:
			service.installApk();
			break;
		default:
			break;
		}
	}
}
