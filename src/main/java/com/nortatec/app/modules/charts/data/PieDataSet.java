package com.nortatec.app.modules.charts.data;

import java.util.List;

/**
 * The slices of a pie, one per entry, coloured in turn; values are written inside the slices or
 * outside them at the end of a two-part line.
 */
public class PieDataSet extends BaseDataSet<Entry> {

	public enum ValuePosition {
		INSIDE_SLICE, OUTSIDE_SLICE
	}

	private float sliceSpace;
	private float selectionShift = 18f;
	/**
	 * Values are written inside the slices until this is changed.
	 */
	private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
	/**
	 * 75 means the value line starts at three quarters of the radius.
	 */
	private float valueLinePart1OffsetPercentage = 75f;
	private float valueLinePart1Length = 0.3f;
	private float valueLinePart2Length = 0.4f;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** Gap between slices in dp. */
	public void setSliceSpace(float space) {
		// The space is clamped to 0..20: -3 becomes 0, and 25 becomes 20.
		sliceSpace = Math.max(0f, Math.min(space, 20f));
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/** How far a selected slice moves out, in dp. */
	public void setSelectionShift(float shift) {
		// The shift is not clamped.
		selectionShift = shift;
	}

	public float getSelectionShift() {
		return selectionShift;
	}

	public void setYValuePosition(ValuePosition position) {
		yValuePosition = position;
	}

	public ValuePosition getYValuePosition() {
		return yValuePosition;
	}

	/** Where the value line starts, in percent of the radius. */
	public void setValueLinePart1OffsetPercentage(float percent) {
		// These line settings are stored without any check or clamping.
		valueLinePart1OffsetPercentage = percent;
	}

	public float getValueLinePart1OffsetPercentage() {
		return valueLinePart1OffsetPercentage;
	}

	/** Length of the line's outward part, as a share of the radius. */
	public void setValueLinePart1Length(float length) {
		valueLinePart1Length = length;
	}

	public float getValueLinePart1Length() {
		return valueLinePart1Length;
	}

	/** Length of the line's level part, as a share of the radius. */
	public void setValueLinePart2Length(float length) {
		valueLinePart2Length = length;
	}

	public float getValueLinePart2Length() {
		return valueLinePart2Length;
	}
}
