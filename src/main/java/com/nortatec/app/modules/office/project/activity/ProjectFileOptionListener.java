/*
 * Delete confirmation for one project file. It calls the activity's deleteFile with a null first
 * argument, the file and the row position captured when the listener was built, then closes the
 * dialog.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;

class ProjectFileOptionListener implements View.OnClickListener {
    final ProjectFileActivity activity;
    final NetworkDiskFile file;
    final int position;
    final Dialog dialog;

    ProjectFileOptionListener(ProjectFileActivity activity, NetworkDiskFile file, int position, Dialog dialog) {
        this.activity = activity;
        this.file = file;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFile(null, file, position);
        // The dialog is dismissed only after deleteFile has returned.
        dialog.dismiss();
    }
}
