/*
 * Finishes the image viewer activity when the photo on a page built from event images is tapped,
 * using the activity held by the page adapter.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.view.View;

import com.nortatec.app.modules.im.widget.photoview.PhotoViewAttacher;

class PhotoTapFinishListener implements PhotoViewAttacher.OnPhotoTapListener {
	final DynamicPageAdapter pageAdapter;
	PhotoTapFinishListener(DynamicPageAdapter pageAdapter){
		this.pageAdapter = pageAdapter;
	}
	@Override
	public void onPhotoTap(View view, float x, float y) {
		pageAdapter.viewerActivity.finish();
	}
}
