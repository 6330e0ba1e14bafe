/*
 * Turns chart values and Y-axis labels into grouped numbers with an optional prefix and suffix,
 * each joined by one space. Both formatting methods share the same logic, and the pattern and unit
 * strings are fixed at construction.
 */
package com.nortatec.app.modules.statistics;

import android.text.TextUtils;

import com.nortatec.app.modules.charts.formatter.ValueFormatter;
import com.nortatec.app.modules.charts.formatter.YAxisValueFormatter;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * 将图表中的值显示具体单位
 */
public class UnitValueFormatter implements ValueFormatter, YAxisValueFormatter {
	private DecimalFormat decimalFormat;
	/**
	 * Empty by default, so the decimal-count constructor yields bare numbers; TextUtils.isEmpty
	 * also treats null as absent.
	 */
	private String prefix = "";
	private String suffix = "";

	/**
	 * Builds the pattern with decimalLength zero-padded decimals: 2 gives "###,###,###,##0.00", so
	 * 1234.5 prints as "1,234.50"; zero or a negative count adds none.
	 */
	public UnitValueFormatter(int decimalLength) {
		String newPattern = "###,###,###,##0";
		StringBuffer decimalStr = new StringBuffer();
		for (int index = 0; index < decimalLength; index++) {
			if (index == 0) {
				decimalStr.append(".");
			}
			decimalStr.append("0");
		}
		newPattern = newPattern + decimalStr.toString();
		decimalFormat = new DecimalFormat(newPattern);
	}

	/**
	 * Whole numbers only; with suffix "h" and no prefix, 1234.6 prints "1,235 h" after
	 * DecimalFormat's default half-even rounding.
	 */
	public UnitValueFormatter(String prefix, String suffix) {
		this.decimalFormat = new DecimalFormat("###,###,###,##0");
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		String formatValue = "";
		if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
			formatValue = prefix + " " + decimalFormat.format(value) + " " + suffix;
		} else if (!TextUtils.isEmpty(prefix)) {
			formatValue = prefix + " " + decimalFormat.format(value);
		} else if (!TextUtils.isEmpty(suffix)) {
			formatValue = decimalFormat.format(value) + " " + suffix;
		} else {
			formatValue = decimalFormat.format(value);
		}
		return formatValue;
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, Highlight viewPortHandler) {
		String formatValue = "";
		if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
			formatValue = prefix + " " + decimalFormat.format(value) + " " + suffix;
		} else if (!TextUtils.isEmpty(prefix)) {
			formatValue = prefix + " " + decimalFormat.format(value);
		} else if (!TextUtils.isEmpty(suffix)) {
			formatValue = decimalFormat.format(value) + " " + suffix;
		} else {
			formatValue = decimalFormat.format(value);
		}
		return formatValue;
	}

}
