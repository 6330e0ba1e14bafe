/*
 * Removes a picked image from the attachment screen's selection when the grid reports a delete,
 * then refreshes the grid so it redraws from the shortened list.
 */
package com.nortatec.app.modules.office.task.activity;

import com.nortatec.core.photo.multiselect.adapter.ImageGridAdapter;

class PicDeleteListener implements ImageGridAdapter.OnDeleteSelectPicListener {
	final TaskLookAttamentActivity activity;

	PicDeleteListener(TaskLookAttamentActivity taskLookAttamentActivity2) {
		activity = taskLookAttamentActivity2;
	}

	@Override
	public void onDeleteSelectPic(int position) {
		activity.imageItems.remove(position);
		activity.imageAdapter.notifyDataSetChanged();
	}
}
