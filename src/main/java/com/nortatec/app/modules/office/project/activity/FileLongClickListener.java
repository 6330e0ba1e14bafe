/*
 * On a long press of a file row, reads the permission entry at index 2 from ProxyUtils and, if it
 * is true, asks the activity to show its delete dialog for that file and row position.
 */
package com.nortatec.app.modules.office.project.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortatec.app.model.netdisk.NetworkDiskFile;
import com.nortatec.app.utils.ProxyUtils;

class FileLongClickListener implements View.OnLongClickListener {
    final ProjectFileActivity.FileAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final NetworkDiskFile file;


    FileLongClickListener(ProjectFileActivity.FileAdapter adapter, RecyclerView.ViewHolder holder, NetworkDiskFile file) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public boolean onLongClick(View v) {
        // The position is read at press time rather than when the row was bound, so moves and
        // removals since then are taken into account.
        int position = holder.getAdapterPosition();

        boolean consumed = false;
        // 判断文件是否可删除的权限
        boolean hasDeletePermission = ProxyUtils.GetProxy(adapter.activity.context).get(2);
        if (hasDeletePermission) {
            // 删除事件
            adapter.activity.showDeleteDialog(file, position);
            consumed = true;
        }
        // false when the permission is missing leaves the long press unconsumed, so other handlers
        // may still act on it.
        return consumed;
    }
}
