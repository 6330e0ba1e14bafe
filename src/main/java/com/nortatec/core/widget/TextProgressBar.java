package com.nortatec.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带百分比文字的进度条：圆角轨道（底色、边框色）上按进度画填充色，中间显示“n%”
 */
public class TextProgressBar extends ProgressBar {

	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public TextProgressBar(Context context) {
		this(context, null);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(false);
		setMax(100);
		float density = context.getResources().getDisplayMetrics().density;
		pathPaint.setColor(Color.LTGRAY);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Border one dp wide.
		borderPaint.setStrokeWidth(density);
		borderPaint.setColor(Color.GRAY);
		fillPaint.setColor(Color.BLUE);
		textPaint.setColor(Color.BLACK);
		// 12sp text, so it follows the user's font scale.
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 轨道颜色 */
	public void setPathColor(int color) {
		pathPaint.setColor(color);
		invalidate();
	}

	/** 轨道边框颜色 */
	public void setPathBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/** 进度填充颜色 */
	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Inset by half the stroke so the border is drawn entirely inside the view.
		float half = borderPaint.getStrokeWidth() / 2;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		// Half the height as radius gives fully rounded ends.
		float radius = rect.height() / 2;
		canvas.drawRoundRect(rect, radius, radius, pathPaint);
		// Falls back to 100 so the division below never uses a max of 0.
		int max = getMax() > 0 ? getMax() : 100;
		// Clamped so the fill never leaves the track; with a 200 px track, progress 30 of 100
		// fills 60 px.
		int progress = Math.max(0, Math.min(getProgress(), max));
		if (progress > 0) {
			RectF fill = new RectF(rect.left, rect.top, rect.left + rect.width() * progress / max, rect.bottom);
			canvas.drawRoundRect(fill, radius, radius, fillPaint);
		}
		canvas.drawRoundRect(rect, radius, radius, borderPaint);
		// Shows getProgress() unclamped, so it reads as a percentage only while max stays 100 as
		// set in the constructor.
		String text = getProgress() + "%";
		// Ascent is negative, so subtracting half of descent + ascent moves the baseline down and
		// centres the text vertically.
		float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, rect.centerX(), baseline, textPaint);
	}
}
