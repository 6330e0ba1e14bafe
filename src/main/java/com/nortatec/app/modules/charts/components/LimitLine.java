package com.nortatec.app.modules.charts.components;

import android.graphics.DashPathEffect;

/** A line across the chart at a fixed value, with a label. */
public class LimitLine extends ComponentBase {

	public enum LimitLabelPosition {
		RIGHT_TOP, RIGHT_BOTTOM
	}

	/**
	 * The value and label are fixed at construction; only the look can change later.
	 */
	private final float limit;
	private final String label;
	private float lineWidth = 2f;
	/**
	 * Null until enableDashedLine is called.
	 */
	private DashPathEffect dashPathEffect;
	private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	/** Width in dp, kept between 0.2 and 12. */
	public void setLineWidth(float width) {
		// Clamped rather than refused: 0.1 becomes 0.2 and 20 becomes 12.
		lineWidth = Math.max(0.2f, Math.min(width, 12f));
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public void setLabelPosition(LimitLabelPosition position) {
		labelPosition = position;
	}
}
