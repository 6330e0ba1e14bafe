/*
 * Keeps the emoji page indicators in step with the pager: on each page selection, the indicator
 * whose index equals the selected page gets the checked image and every other indicator gets the
 * default one.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.support.v4.view.ViewPager;

import com.nortatec.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final SignReportPlaceActivity activity;
	
	PageChangeListener(SignReportPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int index) {
		for (int i = 0; i < activity.expressionPages.size(); i++) {
			if (i == index) {
				activity.expressionPages.get(i)
						.setImageResource(R.drawable.expression_page_checked);
			} else {
				activity.expressionPages.get(i)
						.setImageResource(R.drawable.expression_page_default);
			}
		}
	}
}
