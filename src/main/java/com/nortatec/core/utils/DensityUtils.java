package com.nortatec.core.utils;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtils {

	/** dp 换算为像素，四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results, e.g. 3 dp at 1.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
