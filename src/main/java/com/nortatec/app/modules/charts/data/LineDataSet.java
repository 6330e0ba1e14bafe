package com.nortatec.app.modules.charts.data;

import com.nortatec.app.modules.charts.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through the entries in x order, straight or smoothed, with a circle on each value; once a
 * fill colour is set, the area under the line is filled with it.
 */
public class LineDataSet extends BaseDataSet<Entry> implements ILineDataSet {
	private float lineWidth = 1f;
	private float circleRadius = 4f;
	private List<Integer> circleColors = new ArrayList<Integer>();
	private boolean drawCircleHole = true;
	private boolean drawCubic;
	private float cubicIntensity = 0.2f;
	private int fillColor;
	private int fillAlpha = 85;
	private boolean drawFilled;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setLineWidth(float width) {
		lineWidth = Math.max(0.2f, Math.min(width, 10f));
	}

	@Override
	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public void setCircleSize(float size) {
		setCircleRadius(size);
	}

	@Override
	public float getCircleRadius() {
		return circleRadius;
	}

	public void setCircleColor(int color) {
		circleColors.clear();
		circleColors.add(color);
	}

	/** One colour per value, taken in turn (e.g. to mark some values apart). */
	public void setCircleColors(int[] colors) {
		circleColors.clear();
		for (int c : colors) {
			circleColors.add(c);
		}
	}

	@Override
	public int getCircleColor(int index) {
		return circleColors.isEmpty() ? getColor() : circleColors.get(index % circleColors.size());
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	@Override
	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	@Override
	public boolean isDrawCubicEnabled() {
		return drawCubic;
	}

	/** How round a smoothed line bends, from 0.05 to 1. */
	public void setCubicIntensity(float intensity) {
		cubicIntensity = Math.max(0.05f, Math.min(intensity, 1f));
	}

	@Override
	public float getCubicIntensity() {
		return cubicIntensity;
	}

	/** Fills the area under the line with this colour, at the fill alpha. */
	public void setFillColor(int color) {
		fillColor = color;
		drawFilled = true;
	}

	@Override
	public int getFillColor() {
		return fillColor;
	}

	/** The fill's opacity, from 0 to 255. */
	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	@Override
	public int getFillAlpha() {
		return fillAlpha;
	}

	@Override
	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}
}
