/*
 * Closes the photo-source dialog of CEOModificationInformationActivity on cancel, so neither the
 * camera nor the gallery is started and cameraFile is not touched.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消上传照片按钮点击事件监听
 */
class CancelPhotoDialogClickListener implements View.OnClickListener
{	
	final CEOModificationInformationActivity modificationActivity;
	final Dialog dialog;
	
	CancelPhotoDialogClickListener(CEOModificationInformationActivity modificationActivity, Dialog dialog)
	{
		this.modificationActivity = modificationActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
