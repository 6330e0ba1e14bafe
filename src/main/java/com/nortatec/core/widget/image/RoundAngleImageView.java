package com.nortatec.core.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（头像等）：图片按圆角矩形裁剪后显示
 */
public class RoundAngleImageView extends ImageView {

	/** 圆角半径（dp） */
	private static final int ROUND_DP = 8;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private float radius;

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 8 dp in pixels; 24 px at density 3.
		radius = ROUND_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw so the clip follows size changes.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Restored after drawing so the clip does not apply to anything drawn on this canvas
		// afterwards.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
