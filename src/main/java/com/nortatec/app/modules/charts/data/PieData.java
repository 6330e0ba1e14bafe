package com.nortatec.app.modules.charts.data;

import java.util.Collections;
import java.util.List;

/** One pie data set; the x labels name its slices, in entry order. */
public class PieData extends ChartData<PieDataSet> {

	public PieData(List<String> xVals, PieDataSet dataSet) {
		// The set is wrapped as the only one, so getDataSet always reads index 0.
		super(xVals, Collections.singletonList(dataSet));
	}

	public PieDataSet getDataSet() {
		return getDataSetByIndex(0);
	}

	/** Sum of the slices' values. */
	public float getYValueSum() {
		float sum = 0;
		PieDataSet set = getDataSet();
		// With no set or no entries the sum is 0; negative values lower it.
		if (set != null) {
			for (Entry e : set.getYVals()) {
				sum += e.getVal();
			}
		}
		return sum;
	}
}
