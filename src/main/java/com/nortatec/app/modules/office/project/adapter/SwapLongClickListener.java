/*
 * Passes a long press on a task-type row's drag label to the TaskTypeEditAdapter's swap listener,
 * with the row's holder, so the listener can begin moving that row.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 移动位置的长按监听器
 */
class SwapLongClickListener implements View.OnLongClickListener {
	
	final TaskTypeEditAdapter adapter ;
	final RecyclerView.ViewHolder holder;
	
	SwapLongClickListener(TaskTypeEditAdapter adapter, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.swapListener != null) {
			adapter.swapListener.swap(holder);
		}
		// Returning true consumes the long press even when no listener is set.
		return true;
	}
}
