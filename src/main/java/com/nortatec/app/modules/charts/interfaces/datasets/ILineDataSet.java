package com.nortatec.app.modules.charts.interfaces.datasets;

/** A data set drawn as a line through its values, with a circle on each and the area under it filled if asked. */
public interface ILineDataSet extends DataSet {
	float getLineWidth();

	float getCircleRadius();

	int getCircleColor(int index);

	boolean isDrawCircleHoleEnabled();

	boolean isDrawCubicEnabled();

	float getCubicIntensity();

	int getFillColor();

	int getFillAlpha();

	/** Whether the area under the line is filled: true once a fill colour is set. */
	boolean isDrawFilledEnabled();
}
