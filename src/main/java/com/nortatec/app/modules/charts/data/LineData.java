package com.nortatec.app.modules.charts.data;

import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;
import com.nortatec.app.modules.charts.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Line data sets over shared x labels. */
public class LineData extends ChartData<ILineDataSet> {

	/**
	 * Sets are cast to ILineDataSet unchecked; another set type fails only when it is read as a
	 * line set.
	 */
	public LineData(List<String> xVals, List<? extends DataSet> dataSets) {
		super(xVals, dataSets);
	}
}
