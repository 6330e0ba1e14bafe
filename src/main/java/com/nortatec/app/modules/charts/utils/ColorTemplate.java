package com.nortatec.app.modules.charts.utils;

import android.graphics.Color;

/** Colours for charts. */
public class ColorTemplate {
	/** The light blue of Android's holo theme. */
	public static int getHoloBlue() {
		// This colour is opaque, because Color.rgb sets alpha to 255.
		return Color.rgb(51, 181, 229);
	}
}
