package com.nortatec.app.modules.charts.data;

import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bar data sets; with several, each x label gets a group of bars, one per data set. */
public class BarData extends ChartData<IBarDataSet> {
	/**
	 * By default the gap between groups is 0.8 of one bar's slot; the value is not clamped.
	 */
	private float groupSpace = 80f;

	public BarData(List<String> xVals, List<? extends DataSet> dataSets) {
		super(xVals, dataSets);
	}

	/** Space between two groups of bars, in percent of one bar's slot. */
	public void setGroupSpace(float percent) {
		groupSpace = percent;
	}

	public float getGroupSpace() {
		return groupSpace;
	}
}
