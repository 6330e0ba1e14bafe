package com.nortatec.app.modules.charts.interfaces.datasets;

import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.formatter.ValueFormatter;

import java.util.List;

/**
 * A series of entries as the charts read it: label, entries, their range, colours and how values
 * are written.
 */
public interface DataSet {
	String getLabel();

	List<? extends Entry> getYVals();

	/**
	 * ChartData skips sets whose count is 0 when it computes ranges.
	 */
	int getEntryCount();

	/** Recomputes getYMin and getYMax after the entries changed. */
	void calcMinMax();

	/**
	 * getYMin and getYMax are valid only after calcMinMax; ChartData calls calcMinMax before it
	 * reads them.
	 */
	float getYMin();

	float getYMax();

	int getColor();

	/** The colour for the given entry (or stack part), the colours taken in turn. */
	int getColor(int index);

	List<Integer> getColors();

	void setDrawValues(boolean enabled);

	boolean isDrawValuesEnabled();

	void setHighlightEnabled(boolean enabled);

	boolean isHighlightEnabled();

	void setValueTextSize(float size);

	float getValueTextSize();

	void setValueTextColor(int color);

	int getValueTextColor();

	void setValueFormatter(ValueFormatter formatter);

	/** The formatter for values written on the chart, null for the default one. */
	ValueFormatter getValueFormatter();

	/**
	 * ChartData.getYRange groups the sets by this axis.
	 */
	YAxis.AxisDependency getAxisDependency();
}
