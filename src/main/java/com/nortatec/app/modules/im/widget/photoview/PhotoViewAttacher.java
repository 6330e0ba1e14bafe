package com.nortatec.app.modules.im.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给ImageView加上缩放：双指缩放、双击放大/还原、放大后拖动；单击时回调点击的位置。
 * 图片先按控件大小居中完整显示，缩放在此基础上进行（1～3倍）。
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

	/** 点在图片上 */
	public interface OnPhotoTapListener {
		/** x、y为点击位置在图片宽高中的比例（0～1） */
		void onPhotoTap(View view, float x, float y);
	}

	/** 点在控件上（任意位置） */
	public interface OnViewTapListener {
		/** x、y为点击位置在控件中的坐标 */
		void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private int lastWidth, lastHeight;

	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				v.getViewTreeObserver().removeOnGlobalLayoutListener(PhotoViewAttacher.this);
				v.getViewTreeObserver().addOnGlobalLayoutListener(PhotoViewAttacher.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				v.getViewTreeObserver().removeOnGlobalLayoutListener(PhotoViewAttacher.this);
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		gestureDetector.setOnDoubleTapListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/** 图片或控件大小变了：重新居中适配并还原缩放 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, width, height);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		apply();
	}

	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** 拖动不超出图片边缘；图片比控件小时居中 */
	private void checkBounds() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float width = imageView.getWidth(), height = imageView.getHeight();
		float dx = 0, dy = 0;
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
	}

	private void apply() {
		checkBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed in, the pager behind must not take the drag.
		if (v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
		factor = target / getScale();
		suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		apply();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (getScale() > MIN_SCALE && !scaleDetector.isInProgress()) {
			suppMatrix.postTranslate(-distanceX, -distanceY);
			apply();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
		float factor = target / getScale();
		suppMatrix.postScale(factor, factor, e.getX(), e.getY());
		apply();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		RectF rect = getDisplayRect();
		if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
			photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
					(e.getY() - rect.top) / rect.height());
			return true;
		}
		if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public void onGlobalLayout() {
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			update();
		}
	}
}
