package com.nortatec.core.photo.multiselect.activity;

import android.view.View;

/**
 * 完成：把已选图片返回
 */
class ShowAllPhotoOkListener implements View.OnClickListener {
	final ShowAllPhoto activity;

	ShowAllPhotoOkListener(ShowAllPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Even an empty selection is returned with RESULT_OK.
		activity.returnSelection();
	}
}
