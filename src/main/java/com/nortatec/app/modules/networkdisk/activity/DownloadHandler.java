/*
 * Drives the file-detail screen's download views from messages a download service sends back,
 * reading and changing the fields of the FileDetailActivity passed in. Progress messages resize
 * the text and bar, and a failure puts the open layout back. Completion opens the saved file and
 * records it in the database through the activity's dbHelper. The activity's views, paths, URL,
 * file and dbHelper must be set before the first message arrives, since every branch reads them
 * directly.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.netdisk.NetworkDownLoadFile;
import com.nortatec.core.photo.multiselect.util.FileUtils;

import java.io.File;

/**
 * Receives download service replies. Codes 1 and 3 report progress, 2 reports completion and 4
 * reports failure; any other code is ignored but still marked as handled.
 */
class DownloadHandler implements Handler.Callback {
    final FileDetailActivity activity;

    DownloadHandler(FileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 3:
                int percent = msg.arg1;
                int downloadSize = msg.arg2;
                // msg.obj must hold an Integer total size. Unboxing a null throws, and any other
                // type fails the cast.
                int totalSize = (Integer) msg.obj;
                // An unknown total (zero or negative) only switches the bar to indeterminate and
                // leaves the text as it was. For example, arg1 50, arg2 512000 and total 1024000
                // show both sizes formatted by FileUtils.getFileSize and put the bar at 50 of 100.
                if (totalSize <= 0) {
                    activity.progressBar.setIndeterminate(true);
                } else {
                    activity.progressText.setText(activity.getString(R.string.downloading_progress,
                            FileUtils.getFileSize((long) downloadSize),
                            FileUtils.getFileSize((long) totalSize)));
                    activity.progressBar.setIndeterminate(false);
                    // The percentage comes ready-made in arg1 and is not computed here, so the bar
                    // is fixed to a 0–100 scale.
                    activity.progressBar.setMax(100);
                    activity.progressBar.setProgress(percent);
                }
                break;
            case 4:
                // The download failed: the view returns to the "download" state and says so.
                activity.progressContainer.setVisibility(View.GONE);
                activity.openLayout.setVisibility(View.VISIBLE);
                activity.progressText.setText("");
                activity.progressBar.setProgress(0);
                AbToastUtil.showToast(activity, R.string.fail);
                break;
            case 2:
                activity.progressContainer.setVisibility(View.GONE);
                activity.openLayout.setVisibility(View.VISIBLE);
                activity.openTextView.setText(R.string.open_downloaded_file);
                activity.fileState = 0;
                // The file is looked for under downloadPath with fileName and is opened only if it
                // exists.
                File file = new File(activity.downloadPath, activity.fileName);
                if (file.exists()) {
                    FileUtils.openFile(file, activity);
                }

                // A record of the name, URL, local path and the remote file's update time is
                // inserted whether or not the file was found. The database is closed right after
                // the insert.
                activity.dbHelper.startWritableDatabase(false);
                NetworkDownLoadFile downFile = new NetworkDownLoadFile();
                downFile.setFilename(activity.fileName);
                downFile.setDownloadurl(activity.fileUrl);
                downFile.setFilepath(activity.downloadPath);
                downFile.setUpdatetime(activity.file.getUpdatetime());
                activity.dbHelper.insert(downFile);
                activity.dbHelper.closeDatabase();
        }

        // Returning true for every code stops the Handler from passing the message on to its own
        // handleMessage.
        return true;
    }
}
