/*
 * Handles a tap on a list row. A type of "0" starts another NetworkDiskMainActivity with the row
 * as its folder extra, so each folder level is a separate activity on the back stack. Any other
 * type, null included, opens FileDetailActivity with the row as its file extra.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;

/**
 * 文件打开点击监听
 */
class OpenFileClickListener implements View.OnClickListener {

    final NetworkDiskMainActivity.FileListAdapter adapter;
    final String type;
    final NetworkDiskFile file;

    OpenFileClickListener(NetworkDiskMainActivity.FileListAdapter adapter, String type, NetworkDiskFile file) {
        this.adapter = adapter;
        this.type = type;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(type)) { // 文件夹
            // 点击文件夹获取列表
            Intent skipToNetworkDiskMainActivity = new Intent(
                    adapter.activity.applicationContext,
                    NetworkDiskMainActivity.class);
            // Putting the object in an Intent extra requires NetworkDiskFile to be Serializable or
            // Parcelable.
            skipToNetworkDiskMainActivity.putExtra("folder", file);
            adapter.activity.startActivity(skipToNetworkDiskMainActivity);
        } else { // 文件
            Intent intent = new Intent(adapter.activity.applicationContext, FileDetailActivity.class);
            intent.putExtra("file", file);
            adapter.activity.startActivity(intent);
        }
    }
}
