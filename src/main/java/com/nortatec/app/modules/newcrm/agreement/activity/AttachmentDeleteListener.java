package com.nortatec.app.modules.newcrm.agreement.activity;

import android.view.View;

import com.nortatec.core.photo.multiselect.adapter.ImageGridAdapter;

/** Drops a picked image from the attachment screen's grid; the grid hides when none is left. */
class AttachmentDeleteListener implements ImageGridAdapter.OnDeleteSelectPicListener {
	final AgreementAttachmentActivity activity;

	AttachmentDeleteListener(AgreementAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDeleteSelectPic(int position) {
		// position is an index into selectedImages, the list the grid shows.
		activity.selectedImages.remove(position);
		activity.imageAdapter.notifyDataSetChanged();
		if (activity.selectedImages.isEmpty()) {
			// Once hidden, the grid is not shown again here.
			activity.gridView.setVisibility(View.GONE);
		}
	}
}
