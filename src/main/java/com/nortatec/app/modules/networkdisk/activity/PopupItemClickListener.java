package com.nortatec.app.modules.networkdisk.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 右上菜单：第一行新建文件夹，第二行上传文件（选图片或拍照）
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final NetworkDiskMainActivity activity;

	PopupItemClickListener(NetworkDiskMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu closes whatever row was tapped; rows other than 0 and 1 do nothing.
		activity.dismissPopupMenu();
		if (position == 0) {
			// null means no existing file, so the dialog creates a folder.
			activity.showEditDialog(null);
		} else if (position == 1) {
			activity.showPhotoChooseDialog();
		}
	}
}
