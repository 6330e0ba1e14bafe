/*
 * Opens FileDetailActivity for one network disk file when its row is clicked. The intent is built
 * from the activity's application context but started through the activity itself.
 */
package com.nortatec.app.modules.office.project.activity;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;
import com.nortatec.app.modules.networkdisk.activity.FileDetailActivity;

class FileDetailClickListener implements View.OnClickListener {
    final ProjectFileActivity.FileAdapter adapter;
    final NetworkDiskFile file;

    FileDetailClickListener(ProjectFileActivity.FileAdapter adapter, NetworkDiskFile file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // 进入文件详情页面
        Intent intent = new Intent(adapter.activity.applicationContext, FileDetailActivity.class);
        // The file travels as the "file" extra, so NetworkDiskFile has to be a type that putExtra
        // accepts, such as a Serializable or Parcelable one.
        intent.putExtra("file", file);
        adapter.activity.startActivity(intent);
    }
}
