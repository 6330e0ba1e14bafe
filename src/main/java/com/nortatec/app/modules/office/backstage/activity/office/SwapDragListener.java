/*
 * Starts a manual drag through the shared ItemTouchHelper, first hiding the soft keyboard and then
 * vibrating the device briefly. Header row 0 is never dragged, so it stays first, as the save
 * click and the type picker expect.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.modules.office.backstage.adapter.ApprovalProcessAdapter;
import com.nortatec.app.modules.office.project.utils.DeviceVibrator;

/**
 * 拖拽的监听类
 */
class SwapDragListener implements ApprovalProcessAdapter.OnSwapListener {
    final ApprovalProcessAddOrEditActivity activity;

    final ItemTouchHelper touchHelper;

    SwapDragListener(ApprovalProcessAddOrEditActivity activity, ItemTouchHelper touchHelper) {
        super();
        this.activity = activity;
        this.touchHelper = touchHelper;
    }

    @Override
    public void swap(RecyclerView.ViewHolder holder) {
        if (holder.getLayoutPosition() != 0) {
            KeyboardUtils.hideSoftKeybord(activity);
            touchHelper.startDrag(holder);
            DeviceVibrator.Vibrate(activity, 70L);
        }
    }
}
