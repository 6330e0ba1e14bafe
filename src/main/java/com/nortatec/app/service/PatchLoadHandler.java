package com.nortatec.app.service;

import android.os.Handler;
import android.os.Message;

import com.nortatec.app.global.application.QKYApplication;

import java.io.IOException;

/**
 * 补丁下载完成后加载补丁并停止服务
 * 
 */
class PatchLoadHandler extends Handler {
	final AndFixService service;

	PatchLoadHandler(AndFixService androidMakefile) {
		this.service = androidMakefile;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			QKYApplication app = (QKYApplication) service.getApplicationContext();
			service.patchManager = app.getmPatchManager();
			
			try {
				if (service.patchManager != null) {
					service.patchManager.addPatch(service.patchDir + "/" + service.patchFileName);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			service.stopSelf();

			break;
		}
	}
}
