package com.nortatec.core.view.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换动画：离开中间的页面缩小并变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			// 屏幕外的页面
			page.setAlpha(0);
			return;
		}
		// Position 0.1 gives scale 0.9; beyond 0.15 from centre the scale stays at 0.85.
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float vertMargin = page.getHeight() * (1 - scale) / 2;
		float horzMargin = page.getWidth() * (1 - scale) / 2;
		// Keeps the shrunken page next to its neighbour instead of drifting to the middle.
		page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
		page.setScaleX(scale);
		page.setScaleY(scale);
		// Maps scale 0.85..1 onto alpha 0.5..1; scale 0.9 gives 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67.
		page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
