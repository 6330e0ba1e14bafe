/*
 * Formats chart values and Y-axis labels as hour strings by printing two decimals and turning the
 * decimal point into a colon, so 1.5 becomes "1.50" and then "1:50".
 */
package com.nortatec.app.modules.statistics;

import com.nortatec.app.modules.charts.formatter.ValueFormatter;
import com.nortatec.app.modules.charts.formatter.YAxisValueFormatter;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.highlight.Highlight;

import java.text.DecimalFormat;

public class HourTimeFormatter implements ValueFormatter, YAxisValueFormatter {
	private String formatHours(float value) {
		DecimalFormat mFormat = new DecimalFormat("#.00");
		String text = mFormat.format(value);
		// "#.00" alone would print zero as ".00", so zero is mapped to "0:00"; other values below
		// 1 keep no leading digit, e.g. 0.25 gives ":25".
		if (value == 0) {
			text = "0:00";
		} else {
			text = text.replace(".", ":");
		}
		return text;
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		return formatHours(value);
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, Highlight viewPortHandler) {
		return formatHours(value);
	}

}
