package com.nortatec.app.modules.charts.components;

import com.nortatec.app.modules.charts.formatter.DefaultValueFormatter;
import com.nortatec.app.modules.charts.formatter.YAxisValueFormatter;

/**
 * A value axis. Its range comes from the data (see calculate): from zero (or below) to a bit
 * over the largest value, rounded out to a step of 1, 2 or 5 times a power of ten, with a label
 * at each step. A minimum or maximum set here is kept as it is.
 */
public class YAxis extends AxisBase {

	public enum AxisDependency {
		LEFT, RIGHT
	}

	private static final int LABEL_COUNT = 6;
	private static final float SPACE_TOP = 10f;

	private final AxisDependency dependency;
	private boolean startAtZero = true;
	/**
	 * These are boxed so null can mean "not set"; a set value of 0 is still a real minimum.
	 */
	private Float customMin;
	private Float customMax;
	private YAxisValueFormatter valueFormatter;

	private float axisMinimum;
	private float axisMaximum = 1f;
	private float[] entries = new float[0];
	private int decimals;

	public YAxis(AxisDependency dependency) {
		this.dependency = dependency;
	}

	public AxisDependency getAxisDependency() {
		return dependency;
	}

	/** Whether the range always takes in zero. */
	public void setStartAtZero(boolean enabled) {
		startAtZero = enabled;
	}

	public void setAxisMinValue(float min) {
		customMin = min;
	}

	public void setAxisMaxValue(float max) {
		customMax = max;
	}

	public void setValueFormatter(YAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** The label formatter: the one set, else grouped digits with as many decimals as the step needs. */
	public YAxisValueFormatter getValueFormatter() {
		return valueFormatter != null ? valueFormatter : new DefaultValueFormatter(decimals);
	}

	/**
	 * Sets the range and labels for data from dataMin to dataMax. Example: 0 to 130 gives the
	 * range 0 to 150 with labels 0, 50, 100, 150; 0 to 3 gives 0 to 4 with labels at each whole
	 * number; all zero gives 0 to 1.
	 */
	public void calculate(float dataMin, float dataMax) {
		// With startAtZero, zero is pulled into the range: data from 20 to 80 gives a range from 0
		// to 80.
		float min = customMin != null ? customMin : (startAtZero ? Math.min(0f, dataMin) : dataMin);
		float max = customMax != null ? customMax : (startAtZero ? Math.max(0f, dataMax) : dataMax);
		// When the range is flat, it is widened by 1 on the side that is not set: all zero gives 0
		// to 1. A set maximum pushes the minimum down instead.
		boolean flat = max <= min;
		if (flat) {
			if (customMax != null) {
				min = max - 1f;
			} else {
				max = min + 1f;
			}
		}
		float range = max - min;
		if (customMax == null && !flat) {
			// 10 % headroom goes above the top, but only when the top comes from the data.
			max += range * SPACE_TOP / 100f;
		}
		// Room goes below the bottom only when it comes from the data and is negative.
		if (customMin == null && min < 0) {
			min -= range * SPACE_TOP / 100f;
		}
		// The step is for five intervals and six labels. For 0 to 143 the raw step is 28.6, which
		// becomes 50.
		double step = niceStep((max - min) / (LABEL_COUNT - 1));
		if (customMin == null) {
			// Only the ends taken from the data are rounded out to the step; a set minimum or
			// maximum stays exact, even if no label lands on it.
			min = (float) (Math.floor(min / step) * step);
		}
		if (customMax == null) {
			max = (float) (Math.ceil(max / step) * step);
		}
		axisMinimum = min;
		axisMaximum = max;
		// Decimals come from the step: 0.2 needs 1 and 0.05 needs 2.
		decimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;

		// The first label is the first step multiple not below the minimum, which matters when a
		// set minimum is not a multiple of the step.
		double first = Math.ceil(min / step) * step;
		int count = 0;
		// The small slack keeps the last label when repeated float additions fall just past the
		// maximum.
		for (double v = first; v <= max + step * 1e-4; v += step) {
			count++;
		}
		entries = new float[count];
		for (int i = 0; i < count; i++) {
			double v = first + i * step;
			// Leftovers of rounding, such as 1e-17, are set to exactly 0.
			entries[i] = Math.abs(v) < step * 1e-4 ? 0f : (float) v;
		}
	}

	/** 1, 2, 5 or 10 times the power of ten just under raw, the first that is at least raw. */
	private static double niceStep(double raw) {
		// raw is always above 0 here, because calculate makes max greater than min. For 0.66, the
		// power of ten is 0.1, the ratio is 6.6, and the step is 1.
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double normal = raw / magnitude;
		double nice = normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10;
		return nice * magnitude;
	}

	public float getAxisMinimum() {
		return axisMinimum;
	}

	public float getAxisMaximum() {
		return axisMaximum;
	}

	/** The values that get a label and a grid line. */
	public float[] getEntries() {
		return entries;
	}
}
