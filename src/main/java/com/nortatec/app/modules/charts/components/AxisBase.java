package com.nortatec.app.modules.charts.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

/** Settings that both axes share: the axis line and the grid lines at the labels. */
public abstract class AxisBase extends ComponentBase {
	private boolean drawGridLines = true;
	private int gridColor = Color.GRAY;
	/**
	 * Stays null until enableGridDashedLine is called, so readers must allow for null.
	 */
	private DashPathEffect gridDashEffect;
	private boolean drawAxisLine = true;
	/**
	 * Final: removeAllLimitLines empties this list in place instead of replacing it.
	 */
	private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
	private boolean drawLimitLinesBehindData;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	/** Draws the grid dashed: lineLength long dashes, spaceLength apart (dp), from phase. */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		// Each call makes a new effect, replacing the last one; the two intervals alternate dash
		// and gap.
		gridDashEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public DashPathEffect getGridDashEffect() {
		return gridDashEffect;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void removeAllLimitLines() {
		limitLines.clear();
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
		drawLimitLinesBehindData = enabled;
	}
}
