package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;

/**
 * 文件操作框里的“重命名”：关闭操作框，打开填好原名的编辑框
 */
class EditFileClickListener implements View.OnClickListener {
	final NetworkDiskMainActivity activity;
	final NetworkDiskFile file;
	final Dialog dialog;

	EditFileClickListener(NetworkDiskMainActivity activity, NetworkDiskFile file, Dialog dialog) {
		this.activity = activity;
		this.file = file;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The menu closes first, so only the edit dialog is left on screen.
		dialog.dismiss();
		// The same dialog opened with null creates a new folder instead.
		activity.showEditDialog(file);
	}
}
