/*
 * Handles the update dialog's confirm button. With a known download URL, it starts UpdateService
 * and opens a horizontal progress dialog on the activity; otherwise it shows a failure toast. The
 * update dialog is closed either way.
 */
package com.nortatec.app.modules.set.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.modules.update.UpdateService;

class UpdateClickListener implements View.OnClickListener {
	final Dialog dialog;
	final SettingMainActivity settingActivity;

	UpdateClickListener(SettingMainActivity activity,Dialog dialog){
		this.dialog = dialog;
		settingActivity = activity;
	}

    @Override
	public void onClick(View arg0) {
        // Both a missing VersionInfo and an empty URL lead to the failure toast, with no service
        // started.
        if (null == settingActivity.versionInfo
                || TextUtils
                        .isEmpty(settingActivity.versionInfo.getUrl())) {
            AbToastUtil.showToast(
                    settingActivity.context,
                    R.string.get_version_info_fail);
        } else {
            // 开始下载更新
            Intent intent = new Intent(
            		settingActivity.context,
                    UpdateService.class);
            intent.putExtra("apkurl",
            		settingActivity.versionInfo.getUrl());
            settingActivity.startService(intent);
            // Stored on the activity so DownloadProgressReceiver can set its max and progress in
            // kilobytes, which the "%1d kb/%2d kb" format shows, for example 500 kb/2000 kb.
            settingActivity.downloadDialog = new ProgressDialog(settingActivity.context,
                    3);
            settingActivity.downloadDialog
                    .setTitle(R.string.downloading_title);
            settingActivity.downloadDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Outside touches do not close the progress dialog; the cancel button and
            // DownloadProgressReceiver dismiss it.
            settingActivity.downloadDialog.setCanceledOnTouchOutside(false);
            settingActivity.downloadDialog
                    .setProgressNumberFormat("%1d kb/%2d kb");
            settingActivity.downloadDialog.setButton2(settingActivity.resources.getString(R.string.cancel),
            		new CancelDownloadListener(this));
            // The dismiss listener stops UpdateService, so the service ends whenever this dialog
            // closes, for any reason.
            settingActivity.downloadDialog.setOnDismissListener(new StopUpdateServiceListener(this));

            settingActivity.downloadDialog.show();
            dialog.dismiss();
        }
        dialog.dismiss();

	}
}
