/*
 * Removes a task-type row from a TaskTypeEditAdapter's shared list when its delete control is
 * tapped, then tells the RecyclerView which row went away.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 删除分类的监听器
 */
class DeleteClickListener implements View.OnClickListener {
	
	final TaskTypeEditAdapter adapter ;
	final RecyclerView.ViewHolder holder;
	
	DeleteClickListener(TaskTypeEditAdapter adapter, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The position is read when the click happens, so earlier removals or moves are taken into
		// account.
		int position = holder.getAdapterPosition();
		// getAdapterPosition returns a negative value while the holder's position is unknown, so
		// such clicks are ignored.
		if (position < 0 || position >= adapter.tasks.size()) return;
		adapter.tasks.remove(position);
		adapter.notifyItemRemoved(position);
	}

}
