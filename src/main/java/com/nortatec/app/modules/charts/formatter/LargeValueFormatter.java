package com.nortatec.app.modules.charts.formatter;

import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Large numbers shortened with a suffix for thousands (k), millions (m) and billions (b), with
 * at most one decimal: 1500 gives "1.5k", 2000000 gives "2m", 950 stays "950".
 */
public class LargeValueFormatter implements ValueFormatter, YAxisValueFormatter {
	private static final String[] SUFFIX = { "", "k", "m", "b" };
	/**
	 * The suffix is chosen before rounding, so 999999 gives "1000k", not "1m".
	 */
	private final DecimalFormat format = new DecimalFormat("###0.#");

	private String shorten(float value) {
		double v = value;
		int step = 0;
		// The division stops at billions: 5000000000000 gives "5000b". The sign is kept, so -1500
		// gives "-1.5k".
		while (Math.abs(v) >= 1000 && step < SUFFIX.length - 1) {
			v /= 1000;
			step++;
		}
		return format.format(v) + SUFFIX[step];
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, Highlight highlight) {
		return shorten(value);
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		return shorten(value);
	}
}
