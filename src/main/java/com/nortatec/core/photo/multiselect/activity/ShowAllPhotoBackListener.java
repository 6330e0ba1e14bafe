/*
 * Closes the ShowAllPhoto screen it was created with when the view it is attached to is clicked.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.view.View;

class ShowAllPhotoBackListener implements View.OnClickListener {
	final ShowAllPhoto showAllPhoto;

	ShowAllPhotoBackListener(ShowAllPhoto showAllPhoto) {
		this.showAllPhoto = showAllPhoto;
	}

	@Override
	public void onClick(View v) {
		showAllPhoto.finish();
	}
}
