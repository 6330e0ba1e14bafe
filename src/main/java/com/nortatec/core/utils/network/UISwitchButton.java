/*
 * Draws a bitmap slide switch in place of the check box and keeps its own checked flag, listeners
 * and animation. A tap starts a slide toward the opposite state; a drag moves the thumb with the
 * finger, and on release the thumb slides to the nearer end. The slide steps every 16 ms through
 * the animation handler. Only when the thumb reaches an end is setChecked posted, which redraws
 * the switch and notifies both listeners. The size comes from the styled track dimensions, kept at
 * a 90:50 ratio.
 */
package com.nortatec.core.utils.network;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.nortatec.R;

public class UISwitchButton extends CheckBox {

	private Paint paint;

	private Bitmap trackOnBitmap;
	private Bitmap trackOffBitmap;
	private Bitmap thumbBitmap;
	private Bitmap thumbPressedBitmap;

	private Bitmap currentThumb;
	private Bitmap currentTrack;

	private float trackWidth;
	private float trackHeight;

	private float thumbWidth;

	/**
	 * Thumb travel range in pixels; with the default 90 by 50 track and a 50-pixel square thumb,
	 * the range is 0 to 40.
	 */
	private float minThumbX;
	private float maxThumbX;
	private float thumbX;
	private float downX;
	private float downY;

	private float pressThumbX;
	private PressRunnable pressRunnable;
	/**
	 * The side the last drag would settle on; it is set on each move and used on release.
	 */
	private boolean targetChecked;
	private OnCheckedChangeListener listener;
	private OnCheckedChangeListener widgetListener;
	/**
	 * True while listeners are being called, so a setChecked made from inside a listener updates
	 * state and drawing but notifies nobody.
	 */
	private boolean notifying;
	private boolean animating;
	/**
	 * Slide speed in pixels per second, baseSpeedDp scaled by screen density; velocity is its
	 * signed copy for the current slide.
	 */
	private float speed;
	private float velocity;
	private float animX;

	private int pressTimeout;
	private int touchSlop;
	
	private RectF bounds;
	private final int maxAlpha = 255;
	private int alpha = maxAlpha;
	private boolean checked = false;
	
	private final float baseSpeedDp = 350;
	
	private final int defaultWidth = 90;
	
	private final int defaultHeight = 50;
	
	private Handler animationHandler = new AnimationHandler(this);

	public UISwitchButton(Context context) {
		this(context, null);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void stopAnimation() {
		animating = false;
	}

	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		Resources resources = context.getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		// Styled attributes 0 and 1 give the wanted track width and height in pixels; if either is
		// unset or zero, the track falls back to 90 by 50.
		int desiredTrackWidth = a.getDimensionPixelSize(0, 0);
		int desiredTrackHeight = a.getDimensionPixelSize(1, 0);
		a.recycle();
		// Keep the track at the default 90:50 aspect ratio
		if(desiredTrackWidth > 0 && desiredTrackHeight > 0) {
			// The longer side is cut to fit. For 180 by 50 the ratio is 3.6, above 1.8, so the
			// width becomes 90; for 90 by 100 the ratio is 0.9, so the height becomes 50.
			float ratio = desiredTrackWidth / (float)desiredTrackHeight;
			if(ratio > defaultWidth / (float)defaultHeight) {
				desiredTrackWidth = (int)(desiredTrackHeight * (defaultWidth / (float)defaultHeight));
			}
			else if(ratio < defaultWidth / (float)defaultHeight) {
				desiredTrackHeight = (int)(desiredTrackWidth / (defaultWidth / (float)defaultHeight));
			}
		}
		else {
			desiredTrackWidth = defaultWidth;
			desiredTrackHeight = defaultHeight;
		}
		pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		trackOnBitmap = BitmapFactory.decodeResource(resources, R.drawable.core_switch_btn_bg_green);
		trackOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.core_switch_btn_bg_white);
		thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.core_switch_btn_normal);
		thumbPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.core_switch_btn_pressed);
		trackOnBitmap = Bitmap.createScaledBitmap(trackOnBitmap, desiredTrackWidth, desiredTrackHeight, true);
		trackOffBitmap = Bitmap.createScaledBitmap(trackOffBitmap, desiredTrackWidth, desiredTrackHeight, true);
		thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, desiredTrackHeight, desiredTrackHeight, true);
		thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, desiredTrackHeight, desiredTrackHeight, true);
		currentThumb = thumbBitmap;
		currentTrack = checked ? trackOnBitmap : trackOffBitmap;
		trackWidth = trackOnBitmap.getWidth();
		trackHeight = trackOnBitmap.getHeight();
		thumbWidth = thumbBitmap.getWidth();
		minThumbX = 0;
		maxThumbX = trackWidth - thumbWidth;
		thumbX = checked ? maxThumbX : minThumbX;
		// Rounded to whole pixels: at density 2 this is 700 px/s, about 11 pixels per 16 ms frame.
		speed = (int)(baseSpeedDp * resources.getDisplayMetrics().density + 0.5f);
		bounds = new RectF(0, 0, trackWidth, trackHeight);
	}

	private void startAnimation(boolean targetChecked) {
		animating = true;
		velocity = targetChecked ? speed : -speed;
		animX = thumbX;
		// The first step runs at once; SlideRunnable then reschedules itself until stepAnimation
		// stops the slide.
		new SlideRunnable().run();
	}

	// Advances the thumb by one 16 ms frame and settles the state at either end
	private void stepAnimation() {
		// With speed 700 and a 40-pixel range, a full slide takes about four frames.
		animX += velocity * 16 / 1000f;
		if (animX <= minThumbX) {
			stopAnimation();
			animX = minThumbX;
			// The checked state is applied 10 ms later through a posted CheckedUpdateRunnable, not
			// during the frame.
			setCheckedDelayed(false);
		} else if (animX >= maxThumbX) {
			stopAnimation();
			animX = maxThumbX;
			setCheckedDelayed(true);
		}
		thumbX = animX;
		invalidate();
	}

	private final class SlideRunnable implements Runnable {
		public void run() {
			// After stepAnimation stops the slide, one more frame is still queued; that frame sees
			// animating false and does nothing.
			if (animating) {
				stepAnimation();
				requestAnimationFrame(this);
			}
		}
	}

	private void setCheckedDelayed(final boolean checked) {
		postDelayed(new CheckedUpdateRunnable(this, checked), 10);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws into a layer with the current alpha, so a disabled switch paints track and thumb
		// at one third opacity.
		canvas.saveLayerAlpha(bounds, alpha, Canvas.MATRIX_SAVE_FLAG |
		Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
		Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(currentTrack, 0, 0, paint);
		canvas.drawBitmap(currentThumb, thumbX, 0, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs: the view takes the size of the track bitmap.
		int measuredWidth = (int) trackWidth;
		int measuredHeight = (int) trackHeight;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int action = event.getAction();
		float currentX = event.getX();
		float currentY = event.getY();
		float deltaX = Math.abs(currentX - downX);
		float deltaY = Math.abs(currentY - downY);

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops a scrolling parent from taking over the gesture, so horizontal drags reach
				// the switch.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			downX = currentX;
			downY = currentY;
			currentThumb = thumbPressedBitmap;
			pressThumbX = checked ? maxThumbX : minThumbX;
			break;

		case MotionEvent.ACTION_MOVE:
			float time = event.getEventTime() - event.getDownTime();
			// The thumb follows the finger from where it sat at touch down, clamped to the track.
			thumbX = (pressThumbX + event.getX() - downX);
			if (thumbX >= maxThumbX) {
				thumbX = maxThumbX;
			}
			if (thumbX <= minThumbX) {
				thumbX = minThumbX;
			}
			// Past the middle means on: with a 90-pixel track and a 50-pixel thumb, that is a
			// thumbX above 20.
			targetChecked = (thumbX > (trackWidth / 2 - thumbWidth / 2));
			break;

		case MotionEvent.ACTION_UP:
			currentThumb = thumbBitmap;
			time = event.getEventTime() - event.getDownTime();
			// A short touch without movement counts as a click, otherwise slide to the nearer side
			if (deltaY < touchSlop && deltaX < touchSlop
					&& time < pressTimeout) {
				// The tap runs through a reused, posted PressRunnable; if posting fails,
				// performClick is called directly.
				if (pressRunnable == null) {
					pressRunnable = new PressRunnable();
				}
				if (!post(pressRunnable)) {
					performClick();
				}
			} else {
				startAnimation(targetChecked);
			}

			break;

		default:

		}

		invalidate();
		// A disabled switch returns early above. The return value only tells the parent whether
		// they were consumed.
		return isEnabled();
	}

	private class PressRunnable implements Runnable {

		public void run() {
			performClick();
		}
	}

	@Override
	public boolean performClick() {
		// Skips the superclass click handling; the state flips only when the slide reaches the
		// opposite end.
		startAnimation(!checked);
		return true;
	}

	public void requestAnimationFrame(Runnable runnable) {
        Message message = new Message();
        // The runnable travels in the message object with what set to 1000 and reaches the
        // animation handler after 16 ms.
        message.what = 1000;
        message.obj = runnable;
        animationHandler.sendMessageDelayed(message, 16);
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			thumbX = checked ? maxThumbX : minThumbX;
			currentTrack = checked ? trackOnBitmap : trackOffBitmap;
			invalidate();
			if (!notifying) {
				notifying = true;
				if (listener != null) {
					listener.onCheckedChanged(this, this.checked);
				}
				if (widgetListener != null) {
					widgetListener.onCheckedChanged(this, this.checked);
				}
				notifying = false;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		alpha = enabled ? maxAlpha : maxAlpha / 3;
		super.setEnabled(enabled);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Kept in this class's own field; the check box's built-in listener is never set.
		this.listener = listener;
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		this.widgetListener = listener;
	}

	@Override
	public void toggle() {
		// Jumps straight to the other state and notifies listeners, without the slide animation.
		setChecked(!checked);
	}
}
