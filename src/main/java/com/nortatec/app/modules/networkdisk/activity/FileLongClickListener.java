/*
 * Long-press handler for a list row. It reads the row's current position and opens the activity's
 * file options dialog for that file, but only when the permission check allows it.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;
import com.nortatec.app.utils.ProxyUtils;

/**
 * 文件长按监听
 */
class FileLongClickListener implements View.OnLongClickListener {

    final NetworkDiskMainActivity.FileListAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final NetworkDiskFile file;

    FileLongClickListener(NetworkDiskMainActivity.FileListAdapter adapter, RecyclerView.ViewHolder holder, NetworkDiskFile file) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public boolean onLongClick(View v) {
        // This is read at press time because rows shift after deletions. It is
        // RecyclerView.NO_POSITION (-1) while the row waits for a layout change.
        int position = holder.getAdapterPosition();
        // 获取当前权限信息
        boolean isCreater = ProxyUtils.GetProxy(adapter.activity.context).get(2);
        // Only when the entry at 2 is true does the menu open and the press count as consumed.
        // Returning false leaves the long press unhandled.
        if (isCreater) {
            adapter.activity.showFileOptionsDialog(file, position);
            return true;
        }
        return false;
    }
}
