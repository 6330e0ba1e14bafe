package com.nortatec.app.modules.charts.data;

import android.graphics.Color;

import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.formatter.ValueFormatter;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * What every data set holds: its entries, a label for the legend, colours (used in turn, one per
 * entry or stack part) and how its values are written on the chart.
 */
public abstract class BaseDataSet<E extends Entry> implements DataSet {
	private String label;
	protected List<E> yVals;
	private List<Integer> colors = new ArrayList<Integer>();
	private boolean drawValues = true;
	private boolean highlightEnabled = true;
	private float valueTextSize = 10f;
	private int valueTextColor = Color.BLACK;
	private ValueFormatter valueFormatter;
	private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
	private float yMin;
	private float yMax;

	protected BaseDataSet(List<E> yVals, String label) {
		this.label = label;
		this.yVals = yVals == null ? new ArrayList<E>() : yVals;
		colors.add(Color.rgb(140, 234, 255));
		calcMinMax();
	}

	public void setYVals(List<E> yVals) {
		this.yVals = yVals == null ? new ArrayList<E>() : yVals;
		calcMinMax();
	}

	@Override
	public List<E> getYVals() {
		return yVals;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public int getEntryCount() {
		return yVals.size();
	}

	@Override
	public void calcMinMax() {
		yMin = Float.MAX_VALUE;
		yMax = -Float.MAX_VALUE;
		for (E e : yVals) {
			if (e == null) {
				continue;
			}
			yMin = Math.min(yMin, lowest(e));
			yMax = Math.max(yMax, highest(e));
		}
		if (yMin > yMax) {
			yMin = 0;
			yMax = 0;
		}
	}

	/** The lowest point an entry reaches; a stacked bar reaches down to its lowest running sum. */
	protected float lowest(E e) {
		return e.getVal();
	}

	/** The highest point an entry reaches; a stacked bar reaches up to its highest running sum. */
	protected float highest(E e) {
		return e.getVal();
	}

	@Override
	public float getYMin() {
		return yMin;
	}

	@Override
	public float getYMax() {
		return yMax;
	}

	public void setColor(int color) {
		colors.clear();
		colors.add(color);
	}

	public void setColors(List<Integer> colors) {
		this.colors = new ArrayList<Integer>(colors);
	}

	public void setColors(int[] colors) {
		this.colors = new ArrayList<Integer>();
		for (int c : colors) {
			this.colors.add(c);
		}
	}

	@Override
	public int getColor() {
		return getColor(0);
	}

	@Override
	public int getColor(int index) {
		return colors.isEmpty() ? Color.BLACK : colors.get(index % colors.size());
	}

	@Override
	public List<Integer> getColors() {
		return colors;
	}

	@Override
	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	@Override
	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	@Override
	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}

	@Override
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	@Override
	public float getValueTextSize() {
		return valueTextSize;
	}

	@Override
	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	@Override
	public int getValueTextColor() {
		return valueTextColor;
	}

	@Override
	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	@Override
	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		axisDependency = dependency;
	}

	@Override
	public YAxis.AxisDependency getAxisDependency() {
		return axisDependency;
	}
}
