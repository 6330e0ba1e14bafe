package com.nortatec.core.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片裁剪为圆形，外加一圈边框（颜色可设置）
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Border 2 dp wide.
		borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.WHITE);
	}

	/** 边框颜色 */
	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Half the shorter side, so the circle fits a non-square view; 100 × 80 gives radius 40.
		float r = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, r, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// The border is drawn after restoring, outside the image clip.
		canvas.restoreToCount(save);
		float half = borderPaint.getStrokeWidth() / 2f;
		// Pulled in by half the stroke so the whole ring lies inside the circle; 2 dp at density 2
		// is 4 px, so radius r − 2.
		canvas.drawCircle(cx, cy, r - half, borderPaint);
	}
}
