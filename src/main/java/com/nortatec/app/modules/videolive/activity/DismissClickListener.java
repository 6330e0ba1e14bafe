package com.nortatec.app.modules.videolive.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消：关闭操作对话框
 */
class DismissClickListener implements View.OnClickListener {
	final VideoLiveMainActivity activity;
	final Dialog dialog;

	DismissClickListener(VideoLiveMainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the action dialog; the list is left unchanged.
		dialog.dismiss();
	}
}
