package com.nortatec.app.modules.charts.data;

import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.formatter.ValueFormatter;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The x labels of a chart and its data sets. An entry's xIndex points into the x labels. The
 * value settings given here go to every data set.
 */
public abstract class ChartData<S extends DataSet> {
	private List<String> xVals;
	private List<S> dataSets;
	private boolean highlightEnabled = true;
	private float yMin;
	private float yMax;

	/**
	 * Each set is cast to S without a check, so callers must pass sets of type S. A set of another
	 * type fails only later, when it is read as S.
	 */
	@SuppressWarnings("unchecked")
	protected ChartData(List<String> xVals, List<? extends DataSet> dataSets) {
		// A null label list becomes an empty one. A given list is kept as is, so the caller's
		// later changes to it show here.
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = new ArrayList<S>();
		if (dataSets != null) {
			for (DataSet set : dataSets) {
				this.dataSets.add((S) set);
			}
		}
		// The range is computed now, so getYMin and getYMax hold valid values as soon as the
		// object is built.
		notifyDataChanged();
	}

	/** Recomputes the y range after entries were changed or replaced. */
	public void notifyDataChanged() {
		// These start values let any real value replace them at the first min or max.
		yMin = Float.MAX_VALUE;
		yMax = -Float.MAX_VALUE;
		for (S set : dataSets) {
			// calcMinMax runs before the empty check, so every set's own range is fresh, including
			// the range of a set that has no entries.
			set.calcMinMax();
			if (set.getEntryCount() == 0) {
				continue;
			}
			yMin = Math.min(yMin, set.getYMin());
			yMax = Math.max(yMax, set.getYMax());
		}
		// When no set has entries, min stays above max, and the range falls back to 0..0.
		if (yMin > yMax) {
			yMin = 0;
			yMax = 0;
		}
	}

	public List<String> getXVals() {
		return xVals;
	}

	public void setXVals(List<String> xVals) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
	}

	public int getXValCount() {
		return xVals.size();
	}

	public List<S> getDataSets() {
		// This is the live list; changing it bypasses the range, so call notifyDataChanged
		// afterwards.
		return dataSets;
	}

	public S getDataSetByIndex(int index) {
		// An index out of range gives null instead of an exception.
		return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	/** Number of entries of all data sets together. */
	public int getEntryCount() {
		int count = 0;
		for (S set : dataSets) {
			count += set.getEntryCount();
		}
		return count;
	}

	public float getYMin() {
		return yMin;
	}

	public float getYMax() {
		return yMax;
	}

	/** The y range of the data sets that go with the given axis. */
	public float[] getYRange(YAxis.AxisDependency axis) {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (S set : dataSets) {
			if (set.getAxisDependency() == axis && set.getEntryCount() > 0) {
				min = Math.min(min, set.getYMin());
				max = Math.max(max, set.getYMax());
			}
		}
		// This is null when no set on that axis has entries, so callers must check for it.
		return min > max ? null : new float[] { min, max };
	}

	public void setHighlightEnabled(boolean enabled) {
		// The flag is also kept here, so isHighlightEnabled reports the last value set through
		// this method, not the state of each set.
		highlightEnabled = enabled;
		for (S set : dataSets) {
			set.setHighlightEnabled(enabled);
		}
	}

	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}

	public void setDrawValues(boolean enabled) {
		for (S set : dataSets) {
			set.setDrawValues(enabled);
		}
	}

	public void setValueTextSize(float size) {
		for (S set : dataSets) {
			set.setValueTextSize(size);
		}
	}

	public void setValueTextColor(int color) {
		for (S set : dataSets) {
			set.setValueTextColor(color);
		}
	}

	public void setValueFormatter(ValueFormatter formatter) {
		for (S set : dataSets) {
			set.setValueFormatter(formatter);
		}
	}
}
