package com.nortatec.app.modules.charts.components;

/**
 * The key of a chart: a small coloured square and a label per data set (per slice for a pie),
 * in a row below the chart or in a column at its right.
 */
public class Legend extends ComponentBase {

	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, RIGHT_OF_CHART_CENTER
	}

	/**
	 * Defaults, in dp: an 8 dp square, 6 dp to its label and between entries, no extra space
	 * between rows, and 5 dp from the chart.
	 */
	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private float formSize = 8f;
	private float formToTextSpace = 6f;
	private float xEntrySpace = 6f;
	private float yEntrySpace;
	private float yOffset = 5f;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public LegendPosition getPosition() {
		return position;
	}

	/** Size of the coloured square, in dp. */
	public void setFormSize(float size) {
		// None of the legend's sizes are clamped; every value, even a negative one, is kept as
		// given.
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	/** Space between the square and its label, in dp. */
	public void setFormToTextSpace(float space) {
		formToTextSpace = space;
	}

	public float getFormToTextSpace() {
		return formToTextSpace;
	}

	/** Space between two entries side by side, in dp. */
	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public float getXEntrySpace() {
		return xEntrySpace;
	}

	/** Extra space between two entries one above the other, in dp. */
	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public float getYEntrySpace() {
		return yEntrySpace;
	}

	/** Space between the chart and the legend, in dp. */
	public void setYOffset(float offset) {
		yOffset = offset;
	}

	public float getYOffset() {
		return yOffset;
	}
}
