package com.nortatec.core.photo.multiselect.util;

import com.nortatec.R;

/**
 * 按名字取图片资源
 */
public class DrawableUtil {

	/** R.drawable中该名字的资源id，没有时为0 */
	public static int getDrawableID(String name) {
		try {
			// Any failure, including an unknown or null name, gives 0.
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
