/*
 * Stand-in for AndBase's AbSlidingButton: an on/off switch drawn from five images (the sliding
 * bottom, the frame, a mask, the knob up and pressed). Tapping toggles it and calls the
 * OnCheckedChangeListener; checked puts the knob on the right. The mask image is only kept: the
 * bottom is clipped to the frame's rectangle.
 */
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

public class AbSlidingButton extends CompoundButton {

	private Drawable bottom;
	private Drawable frame;
	private Drawable mask;
	private Drawable knob;
	private Drawable knobPressed;

	public AbSlidingButton(Context context) {
		this(context, null);
	}

	public AbSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setImageResource(int bottomRes, int frameRes, int maskRes, int unpressedRes, int pressedRes) {
		Context c = getContext();
		bottom = c.getDrawable(bottomRes);
		frame = c.getDrawable(frameRes);
		mask = c.getDrawable(maskRes);
		knob = c.getDrawable(unpressedRes);
		knobPressed = c.getDrawable(pressedRes);
		requestLayout();
		invalidate();
	}

	private int frameWidth() {
		return frame != null && frame.getIntrinsicWidth() > 0 ? frame.getIntrinsicWidth() : dp(56);
	}

	private int frameHeight() {
		return frame != null && frame.getIntrinsicHeight() > 0 ? frame.getIntrinsicHeight() : dp(28);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(frameWidth(), widthMeasureSpec), resolveSize(frameHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = frameWidth();
		int h = frameHeight();
		Drawable k = isPressed() && knobPressed != null ? knobPressed : knob;
		int kw = k != null && k.getIntrinsicWidth() > 0 ? k.getIntrinsicWidth() : h;
		int knobLeft = isChecked() ? w - kw : 0;
		canvas.save();
		canvas.clipRect(0, 0, w, h);
		if (bottom != null) {
			int bw = bottom.getIntrinsicWidth() > w ? bottom.getIntrinsicWidth() : w;
			// the bottom slides with the knob: its left part shows when checked
			int left = isChecked() ? 0 : w - bw;
			bottom.setBounds(left, 0, left + bw, h);
			bottom.draw(canvas);
		}
		canvas.restore();
		if (frame != null) {
			frame.setBounds(0, 0, w, h);
			frame.draw(canvas);
		}
		if (k != null) {
			k.setBounds(knobLeft, 0, knobLeft + kw, h);
			k.draw(canvas);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}
}
