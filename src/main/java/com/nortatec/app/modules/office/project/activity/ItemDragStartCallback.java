/*
 * Starts a drag in the task type editor list when the adapter asks for one, except for the row at
 * layout position 0, and vibrates for 70 ms as feedback. TaskTypeListHandler places a sysid "0"
 * entry at index 0 of the same activity's list.
 */
package com.nortatec.app.modules.office.project.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.nortatec.app.modules.office.project.adapter.TaskTypeEditAdapter;
import com.nortatec.app.modules.office.project.utils.DeviceVibrator;

class ItemDragStartCallback implements TaskTypeEditAdapter.OnSwapListener {
    final ProjectTaskTypeActivity activity;
    final ItemTouchHelper itemTouchHelper;

    ItemDragStartCallback(ProjectTaskTypeActivity activity, ItemTouchHelper itemTouchHelper) {
        this.activity = activity;
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * 开始拖拽
     */
    @Override
    public void swap(RecyclerView.ViewHolder viewHolder) {
        // 位置为0的项目不进行拖拽操作
        int layoutPosition = viewHolder.getLayoutPosition();
        if (layoutPosition != 0) {
            // startDrag hands the holder to the ItemTouchHelper, whose callback then carries out
            // the moves.
            itemTouchHelper.startDrag(viewHolder);
            // 调用震动
            DeviceVibrator.Vibrate(activity, 70L);
        }
    }
}
