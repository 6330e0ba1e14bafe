/*
 * Closes the GalleryActivity it was created with when the view it is attached to is clicked.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.view.View;

class GalleryBackListener implements View.OnClickListener {
	final GalleryActivity galleryActivity;

	GalleryBackListener(GalleryActivity galleryActivity) {
		this.galleryActivity = galleryActivity;
	}

	@Override
	public void onClick(View v) {
		galleryActivity.finish();
	}
}
