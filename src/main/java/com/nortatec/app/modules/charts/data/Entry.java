package com.nortatec.app.modules.charts.data;

/**
 * One value of a chart, placed at a position on the x axis: xIndex is the index of its label in
 * the chart data's x values.
 */
public class Entry {
	private float val;
	private int xIndex;

	/**
	 * An entry has no setters, so a changed value needs a new Entry.
	 */
	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}


	public int getXIndex() {
		return xIndex;
	}
}
