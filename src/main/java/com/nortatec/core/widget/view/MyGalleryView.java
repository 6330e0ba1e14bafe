package com.nortatec.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 一次只滑动一项的Gallery
 */
@SuppressWarnings("deprecation")
public class MyGalleryView extends Gallery {

	public MyGalleryView(Context context) {
		super(context);
	}

	public MyGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling moves to the neighbouring item only, as the arrow keys do.
		boolean toLeft = e2 != null && e1 != null && e2.getX() > e1.getX();
		// Only the key code is passed; the KeyEvent argument is null.
		onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
