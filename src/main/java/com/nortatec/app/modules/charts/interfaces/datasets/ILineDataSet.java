package com.nortatec.app.modules.charts.interfaces.datasets;

/** A data set drawn as a line through its values, with a circle on each. */
public interface ILineDataSet extends DataSet {
	float getLineWidth();

	float getCircleRadius();

	/**
	 * LineDataSet wraps the index over its circle colours, so any index of 0 or more is allowed.
	 */
	int getCircleColor(int index);

	boolean isDrawCircleHoleEnabled();

	boolean isDrawCubicEnabled();

	float getCubicIntensity();
}
