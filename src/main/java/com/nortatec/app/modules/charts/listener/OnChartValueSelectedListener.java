package com.nortatec.app.modules.charts.listener;

import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.highlight.Highlight;

/** Told when a tap selects a value of the chart, or a tap beside the values clears it. */
public interface OnChartValueSelectedListener {
	/**
	 * This is called when a tap selects a value; e belongs to the set at dataSetIndex.
	 */
	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}
