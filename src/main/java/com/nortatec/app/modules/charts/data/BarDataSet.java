package com.nortatec.app.modules.charts.data;

import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars, one per entry; the colours go to the parts of stacked bars, or to the bars in turn. */
public class BarDataSet extends BaseDataSet<BarEntry> implements IBarDataSet {
	/**
	 * By default bars fill 85 % of their slot.
	 */
	private float barSpacePercent = 15f;
	private String[] stackLabels;

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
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
		// The array is kept as given, not copied, so later changes to it show up in the legend.
		stackLabels = labels;
	}

	@Override
	public String[] getStackLabels() {
		return stackLabels;
	}
}
