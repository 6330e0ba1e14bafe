/*
 * Top tab bar without icons: it clears the icon ids before building the tabs, because init reads
 * them for each tab.
 */
package com.nortatec.app.frame.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不带图标的顶部标签栏
 */
public class CustomTopTabWidget extends TopTabWidget {
	public CustomTopTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 0);
		super.setDrawIds(null);
		super.init(context);
	}
}
