package com.nortatec.app.modules.charts.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortatec.app.modules.charts.animation.Easing;
import com.nortatec.app.modules.charts.components.Legend;
import com.nortatec.app.modules.charts.data.ChartData;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.formatter.DefaultValueFormatter;
import com.nortatec.app.modules.charts.formatter.ValueFormatter;
import com.nortatec.app.modules.charts.highlight.Highlight;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;
import com.nortatec.app.modules.charts.listener.ChartTouchListener;
import com.nortatec.app.modules.charts.listener.OnChartGestureListener;
import com.nortatec.app.modules.charts.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws chart data: without data it writes the no-data texts; with data the
 * subclass draws into the content area that is left once the legend (and its axes) have their
 * room. Taps select values, and the build-up animations scale the drawing along x or y.
 */
public abstract class Chart<T extends ChartData<? extends DataSet>> extends View {
	protected T data;
	private String description = "";
	private String noDataText = "";
	private String noDataTextDescription;
	private final Legend legend = new Legend();
	private boolean touchEnabled = true;
	private float dragDecelerationFrictionCoef = 0.9f;
	protected Highlight[] highlighted;
	private OnChartValueSelectedListener selectionListener;
	private OnChartGestureListener gestureListener;
	private ChartTouchListener touchListener;
	private ValueAnimator animator;

	/** Share of the data shown along x and of the height of the values, for animations. */
	protected float phaseX = 1f;
	protected float phaseY = 1f;

	/** The area the data is drawn in. */
	protected final RectF content = new RectF();
	protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		super(context);
		init();
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		infoPaint.setColor(Color.rgb(247, 189, 51));
		infoPaint.setTextAlign(Paint.Align.CENTER);
		infoPaint.setTextSize(dp(12f));
		touchListener = new ChartTouchListener(this);
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	/** Shows new data (null shows the no-data texts); earlier selections are dropped. */
	public void setData(T data) {
		this.data = data;
		highlighted = null;
		notifyDataSetChanged();
	}

	public T getData() {
		return data;
	}

	/** Removes the data: the chart shows its no-data texts. */
	public void clear() {
		data = null;
		highlighted = null;
		invalidate();
	}

	/** Takes in changes made to the data's entries or labels since it was set. */
	public void notifyDataSetChanged() {
		if (data != null) {
			data.notifyDataChanged();
			calcMinMax();
		}
		invalidate();
	}

	/** Works out the ranges that drawing needs from the data. */
	protected void calcMinMax() {
	}

	protected boolean hasNoData() {
		return data == null || data.getEntryCount() == 0;
	}

	/** Text written in the lower right corner. */
	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	/** Text shown in place of a chart without data. */
	public void setNoDataText(String text) {
		noDataText = text;
	}

	/** A second line under the no-data text. */
	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/** Friction for a flung chart, from 0 to almost 1; kept, as these charts stop with the finger. */
	public void setDragDecelerationFrictionCoef(float coef) {
		dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
	}

	public float getDragDecelerationFrictionCoef() {
		return dragDecelerationFrictionCoef;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		selectionListener = listener;
	}

	public void setOnChartGestureListener(OnChartGestureListener listener) {
		gestureListener = listener;
	}

	public OnChartGestureListener getOnChartGestureListener() {
		return gestureListener;
	}

	/** Marks the given values as selected; null clears the selection. */
	public void highlightValues(Highlight[] highs) {
		highlighted = highs;
		invalidate();
	}

	protected boolean isHighlighted(int dataSetIndex, int xIndex) {
		if (highlighted == null) {
			return false;
		}
		for (Highlight h : highlighted) {
			if (h != null && h.getDataSetIndex() == dataSetIndex && h.getXIndex() == xIndex) {
				return true;
			}
		}
		return false;
	}

	/** The value under a point of the view, or null. */
	public abstract Highlight getHighlightByTouchPoint(float x, float y);

	/**
	 * Selects the value under a tap and tells the listener; a tap on the selected value or beside
	 * the values clears the selection.
	 */
	public void highlightTouch(Highlight h) {
		if (data == null || !data.isHighlightEnabled()) {
			return;
		}
		Entry entry = h == null ? null : entryFor(h);
		if (entry == null || isHighlighted(h.getDataSetIndex(), h.getXIndex())) {
			highlighted = null;
			if (selectionListener != null) {
				selectionListener.onNothingSelected();
			}
		} else {
			highlighted = new Highlight[] { h };
			if (selectionListener != null) {
				selectionListener.onValueSelected(entry, h.getDataSetIndex(), h);
			}
		}
		invalidate();
	}

	/** Called for a drag on the chart by dx, dy pixels (the way the finger went). */
	public void dragBy(MotionEvent event, float dx, float dy) {
	}

	/** Called for a pinch that scales by scaleX, scaleY around the point x, y. */
	public void scaleBy(float scaleX, float scaleY, float x, float y) {
	}

	protected Entry entryFor(Highlight h) {
		DataSet set = data.getDataSetByIndex(h.getDataSetIndex());
		if (set == null) {
			return null;
		}
		for (Entry e : set.getYVals()) {
			if (e != null && e.getXIndex() == h.getXIndex()) {
				return e;
			}
		}
		return null;
	}

	public void animateX(int durationMillis) {
		animateX(durationMillis, Easing.EasingOption.Linear);
	}

	/** Draws the data from left to right over the given time. */
	public void animateX(int durationMillis, Easing.EasingOption easing) {
		animate(durationMillis, easing, true);
	}

	public void animateY(int durationMillis) {
		animateY(durationMillis, Easing.EasingOption.Linear);
	}

	/** Grows the values from zero to full height (a pie's slices to full size). */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		animate(durationMillis, easing, false);
	}

	private void animate(int durationMillis, Easing.EasingOption easing, final boolean alongX) {
		if (animator != null) {
			animator.end();
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.setInterpolator(Easing.getEasingFunction(easing));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float phase = (Float) animation.getAnimatedValue();
				if (alongX) {
					phaseX = phase;
				} else {
					phaseY = phase;
				}
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || hasNoData()) {
			return super.onTouchEvent(event);
		}
		return touchListener.onTouch(event);
	}

	/** Text for a value written on the chart, through the data set's formatter. */
	protected String formatValue(DataSet set, float value, Entry entry, int dataSetIndex) {
		ValueFormatter formatter = set.getValueFormatter();
		if (formatter == null) {
			formatter = new DefaultValueFormatter(value == Math.round(value) ? 0 : 1);
		}
		Highlight h = isHighlighted(dataSetIndex, entry.getXIndex())
				? new Highlight(entry.getXIndex(), dataSetIndex) : null;
		return formatter.getFormattedValue(value, entry, dataSetIndex, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasNoData()) {
			drawNoData(canvas);
			return;
		}
		List<String> labels = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		if (legend.isEnabled()) {
			legendEntries(labels, colors);
		}
		content.set(0, 0, getWidth(), getHeight());
		RectF legendArea = placeLegend(labels);
		computeContent(content);
		drawChart(canvas);
		drawLegend(canvas, legendArea, labels, colors);
		if (!TextUtils.isEmpty(description)) {
			labelPaint.setTextSize(dp(9f));
			labelPaint.setColor(Color.BLACK);
			labelPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - dp(10f), getHeight() - dp(10f), labelPaint);
		}
	}

	private void drawNoData(Canvas canvas) {
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		if (!TextUtils.isEmpty(noDataText)) {
			canvas.drawText(noDataText, x, y, infoPaint);
			y += infoPaint.getTextSize() * 1.5f;
		}
		if (!TextUtils.isEmpty(noDataTextDescription)) {
			canvas.drawText(noDataTextDescription, x, y, infoPaint);
		}
	}

	/** The legend's labels and colours: one per data set, or one per slice for a pie. */
	protected void legendEntries(List<String> labels, List<Integer> colors) {
		for (int i = 0; i < data.getDataSetCount(); i++) {
			DataSet set = data.getDataSetByIndex(i);
			if (!TextUtils.isEmpty(set.getLabel())) {
				labels.add(set.getLabel());
				colors.add(set.getColor());
			}
		}
	}

	/** Narrows the content area for whatever the subclass draws around the data. */
	protected abstract void computeContent(RectF content);

	protected abstract void drawChart(Canvas canvas);

	/** Takes the legend's room off the content area and returns the room, or null. */
	private RectF placeLegend(List<String> labels) {
		if (labels.isEmpty()) {
			return null;
		}
		labelPaint.setTextSize(dp(legend.getTextSize()));
		float lineHeight = lineHeight();
		float offset = dp(legend.getYOffset());
		if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER) {
			float width = 0;
			for (String label : labels) {
				width = Math.max(width, entryWidth(label));
			}
			width = Math.min(width + 2 * offset, getWidth() / 2f);
			content.right -= width;
			return new RectF(content.right, 0, getWidth(), getHeight());
		}
		int rows = rowsOf(labels, getWidth() - 2 * offset).size();
		float height = rows * lineHeight + (rows - 1) * dp(legend.getYEntrySpace()) + 2 * offset;
		content.bottom -= height;
		return new RectF(0, content.bottom, getWidth(), getHeight());
	}

	private float lineHeight() {
		Paint.FontMetrics fm = labelPaint.getFontMetrics();
		return Math.max(fm.descent - fm.ascent, dp(legend.getFormSize()));
	}

	private float entryWidth(String label) {
		return dp(legend.getFormSize()) + dp(legend.getFormToTextSpace()) + labelPaint.measureText(label);
	}

	/** Splits the legend entries into rows no wider than maxWidth; each row holds indexes. */
	private List<List<Integer>> rowsOf(List<String> labels, float maxWidth) {
		List<List<Integer>> rows = new ArrayList<List<Integer>>();
		List<Integer> row = new ArrayList<Integer>();
		float width = 0;
		for (int i = 0; i < labels.size(); i++) {
			float w = entryWidth(labels.get(i)) + (row.isEmpty() ? 0 : dp(legend.getXEntrySpace()));
			if (!row.isEmpty() && width + w > maxWidth) {
				rows.add(row);
				row = new ArrayList<Integer>();
				w = entryWidth(labels.get(i));
				width = 0;
			}
			row.add(i);
			width += w;
		}
		rows.add(row);
		return rows;
	}

	private void drawLegend(Canvas canvas, RectF area, List<String> labels, List<Integer> colors) {
		if (area == null) {
			return;
		}
		labelPaint.setTextSize(dp(legend.getTextSize()));
		labelPaint.setColor(legend.getTextColor());
		labelPaint.setTextAlign(Paint.Align.LEFT);
		float lineHeight = lineHeight();
		float offset = dp(legend.getYOffset());
		float rowStep = lineHeight + dp(legend.getYEntrySpace());
		if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER) {
			float y = area.centerY() - (labels.size() * rowStep - dp(legend.getYEntrySpace())) / 2f;
			for (int i = 0; i < labels.size(); i++) {
				drawLegendEntry(canvas, area.left + offset, y, lineHeight, labels.get(i), colors.get(i));
				y += rowStep;
			}
			return;
		}
		float y = area.top + offset;
		for (List<Integer> row : rowsOf(labels, area.width() - 2 * offset)) {
			float rowWidth = 0;
			for (int i : row) {
				rowWidth += entryWidth(labels.get(i));
			}
			rowWidth += (row.size() - 1) * dp(legend.getXEntrySpace());
			float x = area.left + offset;
			if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {
				x = area.centerX() - rowWidth / 2f;
			} else if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT) {
				x = area.right - offset - rowWidth;
			}
			for (int i : row) {
				drawLegendEntry(canvas, x, y, lineHeight, labels.get(i), colors.get(i));
				x += entryWidth(labels.get(i)) + dp(legend.getXEntrySpace());
			}
			y += rowStep;
		}
	}

	private void drawLegendEntry(Canvas canvas, float x, float top, float lineHeight, String label, int color) {
		float form = dp(legend.getFormSize());
		float formTop = top + (lineHeight - form) / 2f;
		renderPaint.setStyle(Paint.Style.FILL);
		renderPaint.setColor(color);
		canvas.drawRect(x, formTop, x + form, formTop + form, renderPaint);
		Paint.FontMetrics fm = labelPaint.getFontMetrics();
		float baseline = top + (lineHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
		canvas.drawText(label, x + form + dp(legend.getFormToTextSpace()), baseline, labelPaint);
	}
}
