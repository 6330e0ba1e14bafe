/*
 * Closes the image viewer activity when a placeholder page's view is tapped, reaching the activity
 * through the page adapter's viewerActivity field.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.view.View;

import com.nortatec.app.modules.im.widget.photoview.PhotoViewAttacher;

class PageViewTapListener implements PhotoViewAttacher.OnViewTapListener {
	final DynamicPageAdapter pageAdapter;

	PageViewTapListener(DynamicPageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		pageAdapter.viewerActivity.finish();
	}
}
