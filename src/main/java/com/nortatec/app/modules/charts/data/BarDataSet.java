package com.nortatec.app.modules.charts.data;

import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars, one per entry; the colours go to the parts of stacked bars, or to the bars in turn. */
public class BarDataSet extends BaseDataSet<BarEntry> implements IBarDataSet {
	private float barSpacePercent = 15f;
	private String[] stackLabels;

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	/** A stack is drawn part on part from the bottom, so it reaches to each running sum of its parts. */
	@Override
	protected float lowest(BarEntry e) {
		float sum = 0, low = e.getVal();
		for (float v : e.getVals() != null ? e.getVals() : new float[0]) {
			sum += v;
			low = Math.min(low, sum);
		}
		return low;
	}

	@Override
	protected float highest(BarEntry e) {
		float sum = 0, high = e.getVal();
		for (float v : e.getVals() != null ? e.getVals() : new float[0]) {
			sum += v;
			high = Math.max(high, sum);
		}
		return high;
	}

	/** How much of each bar's slot stays empty, in percent (35 makes bars 65 % of the slot). */
	public void setBarSpacePercent(float percent) {
		barSpacePercent = percent;
	}

	@Override
	public float getBarSpacePercent() {
		return barSpacePercent;
	}

	/** Names of the parts of stacked bars, bottom first, shown in the legend. */
	public void setStackLabels(String[] labels) {
		stackLabels = labels;
	}

	@Override
	public String[] getStackLabels() {
		return stackLabels;
	}
}
