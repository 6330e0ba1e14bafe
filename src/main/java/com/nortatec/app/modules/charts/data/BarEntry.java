package com.nortatec.app.modules.charts.data;

/**
 * A bar's value; a bar built from several values is drawn as a stack of them, bottom first, and
 * its value is their sum.
 */
public class BarEntry extends Entry {
	private float[] vals;

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}

	public BarEntry(float[] vals, int xIndex) {
		// The bar's value is the sum of its parts: {3, -1, 2} gives 4. vals must not be null,
		// since sum loops over it. Later changes to the array do not update the sum.
		super(sum(vals), xIndex);
		this.vals = vals;
	}

	/** The stacked values, or null for a plain bar. */
	public float[] getVals() {
		return vals;
	}

	private static float sum(float[] vals) {
		float sum = 0;
		for (float v : vals) {
			sum += v;
		}
		return sum;
	}
}
