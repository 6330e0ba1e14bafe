package com.nortatec.app.service;

import android.os.Handler;
import android.os.Message;

class DownloadMessageCallback implements Handler.Callback {
	final FileDownLoadService service;

	DownloadMessageCallback(FileDownLoadService andoutService) {
		this.service = andoutService;
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			service.replyMessenger = msg.replyTo;
			new Thread(service.new DownloadTask()).start();
			break;

		case 3:
			service.cancelled = false;
			new Thread(service.new DownloadTask()).start();
			break;

		case 4:
			service.cancelled = true;
			break;

		default:
			break;
		}

		return true;
	}
}
