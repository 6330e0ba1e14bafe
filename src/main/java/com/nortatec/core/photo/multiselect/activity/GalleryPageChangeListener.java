package com.nortatec.core.photo.multiselect.activity;

import android.support.v4.view.ViewPager;

/**
 * 预览翻页：记下当前显示的是第几张
 */
class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
	final GalleryActivity galleryActivity;

	GalleryPageChangeListener(GalleryActivity galleryActivity) {
		this.galleryActivity = galleryActivity;
	}

	@Override
	public void onPageSelected(int position) {
		galleryActivity.currentIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
