package com.nortatec.app.modules.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.highlight.Highlight;
import com.nortatec.app.modules.charts.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Vertical bars, one per entry at its x index; several data sets stand side by side in a group
 * per index, and an entry of several values is drawn as a stack. Values are written above the
 * bars (or inside their tops).
 */
public class BarChart extends BarLineChartBase<BarData> {
	private boolean drawBarShadow;
	private boolean drawHighlightArrow;
	private boolean drawValueAboveBar = true;
	private final RectF bar = new RectF();

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Draws a grey band over the whole height behind each bar. */
	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	/** Draws an arrow above a selected bar. */
	public void setDrawHighlightArrow(boolean enabled) {
		drawHighlightArrow = enabled;
	}

	/** True writes values above the bars, false inside their tops. */
	public void setDrawValueAboveBar(boolean enabled) {
		drawValueAboveBar = enabled;
	}

	@Override
	protected float xMin() {
		// Half a unit on each side of the first and last index, so their bars are not cut at the
		// edges.
		return -0.5f;
	}

	@Override
	protected float xMax() {
		return xCount() - 0.5f;
	}

	/** Width of one data set's slot in a group, in x units (a group fills one unit). */
	private float slotWidth() {
		int sets = data.getDataSetCount();
		float groupSpace = sets > 1 ? data.getGroupSpace() / 100f : 0f;
		return 1f / (sets + groupSpace);
	}

	/** Left edge of a data set's slot at an x index, in x units. */
	private float slotLeft(int xIndex, int dataSetIndex) {
		float slot = slotWidth();
		// What the slots leave of the unit is split on both sides, so the group is centred on its
		// x index.
		float groupSpace = 1f - slot * data.getDataSetCount();
		return xIndex - 0.5f + groupSpace / 2f + dataSetIndex * slot;
	}

	@Override
	protected void drawData(Canvas canvas) {
		float slot = slotWidth();
		// Indexes from here on are hidden during an x animation: a phase of 0.5 over 10 indexes
		// draws indexes 0 to 4.
		int shown = (int) Math.ceil(xCount() * phaseX);
		renderPaint.setStyle(Paint.Style.FILL);
		for (int d = 0; d < data.getDataSetCount(); d++) {
			IBarDataSet set = data.getDataSetByIndex(d);
			float space = slot * set.getBarSpacePercent() / 100f;
			// Bars grow from 0, or from the axis minimum when that is above 0, so they never reach
			// below the content area.
			float base = Math.max(getAxisLeft().getAxisMinimum(), 0f);
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = (BarEntry) set.getYVals().get(i);
				if (e == null || e.getXIndex() >= shown) {
					continue;
				}
				float left = pixelX(slotLeft(e.getXIndex(), d) + space / 2f);
				float right = pixelX(slotLeft(e.getXIndex(), d) + slot - space / 2f);
				// Bars wholly outside the content area, for example when zoomed, are skipped.
				if (right < content.left || left > content.right) {
					continue;
				}
				if (drawBarShadow) {
					renderPaint.setColor(Color.rgb(215, 215, 215));
					canvas.drawRect(left, content.top, right, content.bottom, renderPaint);
				}
				float[] parts = e.getVals() != null ? e.getVals() : new float[] { e.getVal() };
				float from = base;
				for (int k = 0; k < parts.length; k++) {
					float to = from + parts[k];
					// Parts are stacked from the end of the one before; scaling both ends by
					// phaseY grows the whole stack from zero together.
					bar.set(left, pixelY(to * phaseY, set), right, pixelY(from * phaseY, set));
					// A negative part ends below where it starts, which puts its top pixel under
					// its bottom; sorting swaps them.
					bar.sort();
					// A stack is coloured by part, a single value by its entry's index.
					renderPaint.setColor(e.getVals() != null ? set.getColor(k) : set.getColor(i));
					canvas.drawRect(bar, renderPaint);
					from = to;
				}
				// The highlight and the value span from the base to the end of the whole stack, on
				// either side of the base.
				float top = pixelY(Math.max(from, base) * phaseY, set);
				float bottom = pixelY(Math.min(from, base) * phaseY, set);
				if (isHighlighted(d, e.getXIndex())) {
					drawHighlight(canvas, left, top, right, bottom);
				}
				if (set.isDrawValuesEnabled() && valuesFit()) {
					drawBarValue(canvas, set, e, d, (left + right) / 2f, top, bottom);
				}
			}
		}
	}

	private void drawHighlight(Canvas canvas, float left, float top, float right, float bottom) {
		renderPaint.setColor(Color.argb(120, 0, 0, 0));
		canvas.drawRect(left, top, right, bottom, renderPaint);
		if (drawHighlightArrow) {
			float x = (left + right) / 2f;
			// The arrow is at most half the bar's width wide on each side of the centre.
			float size = Math.min(dp(8f), (right - left) / 2f);
			Path arrow = new Path();
			arrow.moveTo(x, top - dp(2f));
			arrow.lineTo(x - size, top - dp(2f) - size);
			arrow.lineTo(x + size, top - dp(2f) - size);
			arrow.close();
			canvas.drawPath(arrow, renderPaint);
		}
	}

	private void drawBarValue(Canvas canvas, IBarDataSet set, BarEntry e, int d, float x, float top, float bottom) {
		String text = formatValue(set, e.getVal(), e, d);
		valuePaint.setTextSize(dp(set.getValueTextSize()));
		float gap = dp(4.5f);
		boolean negative = e.getVal() < 0;
		float y;
		if (drawValueAboveBar) {
			// The baseline is the text's bottom, so text below a bar also needs the text size
			// added.
			y = negative ? bottom + gap + valuePaint.getTextSize() : top - gap;
		} else {
			y = negative ? bottom - gap : top + gap + valuePaint.getTextSize();
		}
		drawValue(canvas, text, x, y, set);
	}

	/** A data set with stack labels shows one legend entry per stack part. */
	@Override
	protected void legendEntries(List<String> labels, List<Integer> colors) {
		for (int d = 0; d < data.getDataSetCount(); d++) {
			IBarDataSet set = data.getDataSetByIndex(d);
			String[] stack = set.getStackLabels();
			// Without stack labels a data set shows at most one legend entry, and none when its
			// label is empty.
			if (stack == null) {
				if (!TextUtils.isEmpty(set.getLabel())) {
					labels.add(set.getLabel());
					colors.add(set.getColor());
				}
				continue;
			}
			for (int k = 0; k < stack.length; k++) {
				labels.add(stack[k]);
				colors.add(set.getColor(k));
			}
		}
	}

	@Override
	public Highlight getHighlightByTouchPoint(float x, float y) {
		if (hasNoData() || !content.contains(x, y)) {
			return null;
		}
		float value = valueX(x);
		// Index i covers i - 0.5 to i + 0.5 along x, so rounding finds the group.
		int xIndex = Math.round(value);
		// A touch in the space around the slots gives -1 or the data set count here and is
		// rejected below.
		int dataSetIndex = (int) Math.floor((value - slotLeft(xIndex, 0)) / slotWidth());
		if (xIndex < 0 || xIndex >= xCount() || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()) {
			return null;
		}
		return new Highlight(xIndex, dataSetIndex);
	}
}
