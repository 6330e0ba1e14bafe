package com.nortatec.app.modules.charts.formatter;

import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.highlight.Highlight;

import java.text.DecimalFormat;

/** Grouped digits with a fixed number of decimals: 2 decimals print 1234.5 as "1,234.50". */
public class DefaultValueFormatter implements ValueFormatter, YAxisValueFormatter {
	private final DecimalFormat format;

	public DefaultValueFormatter(int decimals) {
		StringBuilder pattern = new StringBuilder("###,###,###,##0");
		// The first decimal adds ".0" and each further one adds "0", so 3 gives
		// "###,###,###,##0.000". A count of 0 or less adds no decimal point.
		for (int i = 0; i < decimals; i++) {
			pattern.append(i == 0 ? ".0" : "0");
		}
		// DecimalFormat uses the default locale's symbols, so the grouping mark and the decimal
		// mark may differ from "," and ".".
		format = new DecimalFormat(pattern.toString());
	}

	public String getFormattedValue(float value) {
		return format.format(value);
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
