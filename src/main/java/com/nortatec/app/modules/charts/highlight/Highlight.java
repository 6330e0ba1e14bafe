package com.nortatec.app.modules.charts.highlight;

/** A selected value: the x index of its entry and the index of its data set. */
public class Highlight {
	/**
	 * Both values are fixed at creation. dataSetIndex indexes ChartData's data sets, and xIndex
	 * matches Entry.getXIndex.
	 */
	private final int xIndex;
	private final int dataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		this.xIndex = xIndex;
		this.dataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return xIndex;
	}

	public int getDataSetIndex() {
		return dataSetIndex;
	}
}
