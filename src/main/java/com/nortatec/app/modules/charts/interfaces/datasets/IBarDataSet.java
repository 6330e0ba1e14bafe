package com.nortatec.app.modules.charts.interfaces.datasets;

/** A data set drawn as bars. */
public interface IBarDataSet extends DataSet {
	/** Part of each bar's slot left empty, in percent. */
	float getBarSpacePercent();

	/** Names of the parts of stacked bars, or null. */
	String[] getStackLabels();
}
