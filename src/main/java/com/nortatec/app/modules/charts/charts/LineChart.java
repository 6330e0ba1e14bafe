package com.nortatec.app.modules.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.highlight.Highlight;
import com.nortatec.app.modules.charts.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines through each data set's values in x order, straight or smoothed, with a circle on each
 * value and the value written above it; a set that asks to be filled has the area under its line,
 * down to the bottom of the chart, filled. The first and last x labels sit at the edges.
 */
public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected float xMin() {
		return 0f;
	}

	@Override
	protected float xMax() {
		return Math.max(xCount() - 1, 1);
	}

	@Override
	protected void drawData(Canvas canvas) {
		float lastShown = (xCount() - 1) * phaseX;
		for (int d = 0; d < data.getDataSetCount(); d++) {
			ILineDataSet set = data.getDataSetByIndex(d);
			List<float[]> points = new ArrayList<float[]>();
			List<Entry> entries = new ArrayList<Entry>();
			for (Entry e : set.getYVals()) {
				if (e != null && e.getXIndex() <= lastShown + 1e-3f) {
					points.add(new float[] { pixelX(e.getXIndex()), pixelY(e.getVal() * phaseY, set) });
					entries.add(e);
				}
			}
			if (points.isEmpty()) {
				continue;
			}
			if (set.isDrawFilledEnabled()) {
				Path fill = linePath(points, set);
				fill.lineTo(points.get(points.size() - 1)[0], content.bottom);
				fill.lineTo(points.get(0)[0], content.bottom);
				fill.close();
				renderPaint.setStyle(Paint.Style.FILL);
				renderPaint.setColor(set.getFillColor());
				renderPaint.setAlpha(set.getFillAlpha());
				canvas.drawPath(fill, renderPaint);
			}
			renderPaint.setStyle(Paint.Style.STROKE);
			renderPaint.setStrokeWidth(dp(set.getLineWidth()));
			renderPaint.setColor(set.getColor());
			canvas.drawPath(linePath(points, set), renderPaint);
			drawCircles(canvas, set, points);
			for (int i = 0; i < entries.size(); i++) {
				float[] p = points.get(i);
				if (isHighlighted(d, entries.get(i).getXIndex())) {
					renderPaint.setStyle(Paint.Style.STROKE);
					renderPaint.setStrokeWidth(dp(1f));
					renderPaint.setColor(Color.rgb(255, 187, 115));
					canvas.drawLine(p[0], content.top, p[0], content.bottom, renderPaint);
				}
				if (set.isDrawValuesEnabled() && valuesFit()) {
					String text = formatValue(set, entries.get(i).getVal(), entries.get(i), d);
					drawValue(canvas, text, p[0], p[1] - dp(set.getCircleRadius()) - dp(3f), set);
				}
			}
		}
	}

	/**
	 * The line through the points; a smoothed line bends through each point with control points
	 * taken along the line from the point before to the point after, scaled by the intensity.
	 */
	private Path linePath(List<float[]> points, ILineDataSet set) {
		Path path = new Path();
		path.moveTo(points.get(0)[0], points.get(0)[1]);
		int n = points.size();
		for (int i = 1; i < n; i++) {
			float[] cur = points.get(i);
			if (!set.isDrawCubicEnabled()) {
				path.lineTo(cur[0], cur[1]);
				continue;
			}
			float[] prev = points.get(i - 1);
			float[] before = points.get(Math.max(i - 2, 0));
			float[] next = points.get(Math.min(i + 1, n - 1));
			float k = set.getCubicIntensity();
			path.cubicTo(prev[0] + (cur[0] - before[0]) * k, prev[1] + (cur[1] - before[1]) * k,
					cur[0] - (next[0] - prev[0]) * k, cur[1] - (next[1] - prev[1]) * k, cur[0], cur[1]);
		}
		return path;
	}

	private void drawCircles(Canvas canvas, ILineDataSet set, List<float[]> points) {
		float radius = dp(set.getCircleRadius());
		renderPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < points.size(); i++) {
			float[] p = points.get(i);
			renderPaint.setColor(set.getCircleColor(i));
			canvas.drawCircle(p[0], p[1], radius, renderPaint);
			if (set.isDrawCircleHoleEnabled()) {
				renderPaint.setColor(Color.WHITE);
				canvas.drawCircle(p[0], p[1], radius / 2f, renderPaint);
			}
		}
	}

	@Override
	public Highlight getHighlightByTouchPoint(float x, float y) {
		if (hasNoData() || !content.contains(x, y)) {
			return null;
		}
		int xIndex = Math.round(valueX(x));
		int best = -1;
		float bestDistance = Float.MAX_VALUE;
		for (int d = 0; d < data.getDataSetCount(); d++) {
			ILineDataSet set = data.getDataSetByIndex(d);
			for (Entry e : set.getYVals()) {
				if (e != null && e.getXIndex() == xIndex) {
					float distance = Math.abs(pixelY(e.getVal(), set) - y);
					if (distance < bestDistance) {
						bestDistance = distance;
						best = d;
					}
				}
			}
		}
		return best < 0 ? null : new Highlight(xIndex, best);
	}
}
