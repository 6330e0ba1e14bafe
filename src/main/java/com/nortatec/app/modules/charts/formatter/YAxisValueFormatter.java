package com.nortatec.app.modules.charts.formatter;

import com.nortatec.app.modules.charts.components.YAxis;

/** Text for a label of the y axis. */
public interface YAxisValueFormatter {
	/**
	 * The labelled axis is passed in, so one formatter can tell the axes apart.
	 */
	String getFormattedValue(float value, YAxis yAxis);
}
