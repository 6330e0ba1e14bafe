/*
 * RelativeLayout that consumes every touch event reaching its own handler, so touches that nothing
 * inside handles stop here instead of passing on to its parent.
 */
package com.nortatec.app.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 功能描述：屏蔽触摸事件
 * 
 * @ClassName CustomRelativeLayout
 */
public class CustomRelativeLayout extends RelativeLayout {

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Children still get touches first because interception is left at its default.
		return true;
	}
}
