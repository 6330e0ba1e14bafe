package com.nortatec.app.modules.charts.formatter;

import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.highlight.Highlight;

import java.text.DecimalFormat;

/** A percentage with one decimal and a percent sign: 33.33 gives "33.3 %". */
public class PercentFormatter implements ValueFormatter, YAxisValueFormatter {
	private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

	/**
	 * The value must already be a percentage; it is not multiplied, so 0.5 gives "0.5 %". 12345
	 * gives "12,345.0 %" with the locale's symbols.
	 */
	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, Highlight highlight) {
		return getFormattedValue(value);
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		return getFormattedValue(value);
	}
}
