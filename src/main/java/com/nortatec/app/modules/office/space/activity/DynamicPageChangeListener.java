/*
 * Keeps the page-indicator images in step with the selected ViewPager page. Only page selection is
 * handled; the scroll callbacks are left empty.
 */
package com.nortatec.app.modules.office.space.activity;

import android.support.v4.view.ViewPager;

import com.nortatec.R;

/**
 * 页面滑动切换监听,更新页面标记图
 */
class DynamicPageChangeListener implements ViewPager.OnPageChangeListener {
	/** 外部类的引用 */
	final DynamicCreateActivity activity;

	DynamicPageChangeListener(DynamicCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		/** 循环设置当前页的标记图 */
		for (int i = 0; i < activity.pageIndicators.size(); i++) {
			// Exactly one indicator gets the checked image. With three indicators and page 1
			// selected, indices 0 and 2 show the default image and 1 shows checked; if arg0 is not
			// a valid index, all of them show default.
			if (i == arg0) {
				activity.pageIndicators.get(i)
						.setImageResource(R.drawable.expression_page_checked);
			} else {
				activity.pageIndicators.get(i)
						.setImageResource(R.drawable.expression_page_default);
			}
		}
	}
}
