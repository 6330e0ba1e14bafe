package com.nortatec.app.modules.charts.formatter;

import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.highlight.Highlight;

/** Text for a value written on the chart (on a bar, a line point or a slice). */
public interface ValueFormatter {
	/**
	 * @param value the value to write (a percentage for a pie that uses percent values)
	 * @param entry the entry it belongs to
	 * @param dataSetIndex the index of the entry's data set
	 * @param highlight the entry's highlight when it is selected, else null
	 */
	String getFormattedValue(float value, Entry entry, int dataSetIndex, Highlight highlight);
}
