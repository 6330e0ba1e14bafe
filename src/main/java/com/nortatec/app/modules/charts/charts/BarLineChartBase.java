package com.nortatec.app.modules.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.ChartData;
import com.nortatec.app.modules.charts.highlight.Highlight;
import com.nortatec.app.modules.charts.interfaces.datasets.DataSet;

import java.util.List;

/**
 * A chart with an x axis of labels and a value axis on each side. It can be zoomed and dragged
 * along x only: the y range always fits the data. Each x index takes one unit of the x axis.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet>> extends Chart<T> {
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
	private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
	private boolean drawGridBackground = true;
	private boolean pinchZoom;
	private boolean scaleXEnabled = true;
	private boolean scaleYEnabled = true;
	private boolean dragEnabled = true;
	private boolean highlightPerDragEnabled = true;
	private int maxVisibleValueCount = 100;

	/** Horizontal zoom (1 shows everything) and how far the view is moved, in content widths. */
	private float zoomX = 1f;
	private float offsetX = 0f;

	protected final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	/** True scales both directions together; this chart scales along x only either way. */
	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setScaleXEnabled(boolean enabled) {
		scaleXEnabled = enabled;
	}

	/** The y range always fits the data, so only the x scale can change. */
	public void setScaleYEnabled(boolean enabled) {
		scaleYEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	/** Whether dragging over the values moves the selection along with the finger. */
	public void setHighlightPerDragEnabled(boolean enabled) {
		highlightPerDragEnabled = enabled;
	}

	/** Values are written only while fewer entries than this are in view. */
	public void setMaxVisibleValueCount(int count) {
		maxVisibleValueCount = count;
	}

	protected boolean valuesFit() {
		// An estimate of the entries in view: 300 entries at zoom 4 count as 75, below the default
		// of 100.
		return data.getEntryCount() / zoomX < maxVisibleValueCount;
	}

	/** Zooms along x by scaleX around the view point x (scaleY is not used). */
	public void zoom(float scaleX, float scaleY, float x, float y) {
		float width = content.width();
		// The finger's place as a share of the content width; 0 when the content has no width.
		float at = width > 0 ? (x - content.left) / width : 0f;
		// The point under the finger as a share of the full zoomed-out width, kept in place by the
		// new offset: at 0.5 with zoom going from 1 to 2, the offset becomes 0.5 × 2 - 0.5 = 0.5.
		float fraction = (at + offsetX) / zoomX;
		// Zoom never goes below 1, which shows everything.
		zoomX = Math.max(1f, zoomX * scaleX);
		offsetX = fraction * zoomX - at;
		clampOffset();
		invalidate();
	}

	/** Back to no zoom. */
	public void fitScreen() {
		zoomX = 1f;
		offsetX = 0f;
		invalidate();
	}

	private void clampOffset() {
		// Keeps the view within the data: the offset runs from 0 to zoomX - 1, so at zoom 1 it is
		// always 0.
		offsetX = Math.max(0f, Math.min(offsetX, zoomX - 1f));
	}

	@Override
	public void scaleBy(float scaleX, float scaleY, float x, float y) {
		if (scaleXEnabled) {
			zoom(scaleX, 1f, x, y);
		}
	}

	@Override
	public void dragBy(MotionEvent event, float dx, float dy) {
		// While a value is selected, a drag moves the selection instead of the view; a drag beside
		// the values clears it.
		if (highlightPerDragEnabled && highlighted != null && data.isHighlightEnabled()) {
			Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
			highlightValues(h == null ? null : new Highlight[] { h });
		} else if (dragEnabled && content.width() > 0) {
			// A finger moving right moves the view towards the start of the data.
			offsetX -= dx / content.width();
			clampOffset();
			invalidate();
		}
	}

	@Override
	protected void calcMinMax() {
		float[] left = data.getYRange(YAxis.AxisDependency.LEFT);
		float[] right = data.getYRange(YAxis.AxisDependency.RIGHT);
		// An axis with no data sets of its own takes the other's range; with neither, both get 0
		// to 0.
		if (left == null) {
			left = right != null ? right : new float[] { 0f, 0f };
		}
		if (right == null) {
			right = left;
		}
		axisLeft.calculate(left[0], left[1]);
		axisRight.calculate(right[0], right[1]);
	}

	/** The x range shown at no zoom, in x index units. */
	protected abstract float xMin();

	protected abstract float xMax();

	protected int xCount() {
		// The larger of the label count and the highest entry index + 1, so entries beyond the
		// labels still get a place.
		int count = data.getXValCount();
		for (int i = 0; i < data.getDataSetCount(); i++) {
			DataSet set = data.getDataSetByIndex(i);
			for (int j = 0; j < set.getEntryCount(); j++) {
				count = Math.max(count, set.getYVals().get(j).getXIndex() + 1);
			}
		}
		return count;
	}

	/** Pixel position of an x value. */
	protected float pixelX(float x) {
		// With 10 indexes (-0.5 to 9.5), x = 4.5 is at 0.5 of the data; at zoom 2 and offset 0.5
		// that is 0.5 × 2 - 0.5 = 0.5, the middle of the content.
		return content.left + ((x - xMin()) / (xMax() - xMin()) * zoomX - offsetX) * content.width();
	}

	/** The x value at a pixel position. */
	protected float valueX(float pixel) {
		// The inverse of pixelX; a content width of 0 counts as 1, which avoids dividing by zero.
		float width = content.width() > 0 ? content.width() : 1f;
		return xMin() + ((pixel - content.left) / width + offsetX) / zoomX * (xMax() - xMin());
	}

	/** Pixel position of a value on the axis its data set goes with. */
	protected float pixelY(float value, DataSet set) {
		YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
		return pixelY(value, axis);
	}

	private float pixelY(float value, YAxis axis) {
		float range = axis.getAxisMaximum() - axis.getAxisMinimum();
		// The axis minimum is at the content bottom and the maximum at the top.
		return content.bottom - (value - axis.getAxisMinimum()) / range * content.height();
	}

	@Override
	protected void computeContent(RectF content) {
		float pad = dp(8f);
		// The legend has already taken its room, so these amounts come off what is left; y labels
		// sit outside the content.
		content.left += axisLeft.isEnabled() ? widestLabel(axisLeft) + pad : pad;
		content.right -= axisRight.isEnabled() ? widestLabel(axisRight) + pad : pad;
		content.top += dp(12f);
		content.bottom -= pad;
		if (xAxis.isEnabled()) {
			labelPaint.setTextSize(dp(xAxis.getTextSize()));
			float height = labelPaint.getFontSpacing() + dp(4f);
			if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
				content.bottom -= height;
			} else {
				content.top += height;
			}
		}
	}

	private float widestLabel(YAxis axis) {
		labelPaint.setTextSize(dp(axis.getTextSize()));
		float widest = 0;
		for (float v : axis.getEntries()) {
			widest = Math.max(widest, labelPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
		}
		return widest;
	}

	@Override
	protected void drawChart(Canvas canvas) {
		if (drawGridBackground) {
			renderPaint.setStyle(Paint.Style.FILL);
			renderPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(content, renderPaint);
		}
		// Worked out once, so the x grid lines and the labels fall on the same indexes.
		int modulus = labelModulus();
		drawGrid(canvas, modulus);
		canvas.save();
		// Clipped sideways to the content plus 8dp so bars dragged aside stay off the axis labels,
		// but not vertically, so values above the bars are not cut off.
		canvas.clipRect(content.left - dp(8f), 0, content.right + dp(8f), getHeight());
		drawData(canvas);
		canvas.restore();
		// Axes are drawn last so they lie on top of the data.
		drawAxes(canvas, modulus);
	}

	/** Draws the data sets (and their values) inside the content area. */
	protected abstract void drawData(Canvas canvas);

	/** Every how many x labels one is written, so that they keep their distance. */
	private int labelModulus() {
		List<String> labels = data.getXVals();
		labelPaint.setTextSize(dp(xAxis.getTextSize()));
		float widest = 0;
		for (String label : labels) {
			widest = Math.max(widest, labelPaint.measureText(label == null ? "" : label));
		}
		float needed = widest + xAxis.getSpaceBetweenLabels() * labelPaint.measureText("h");
		// Pixels per x unit at the current zoom; labels 60px wide at 25px per index give a modulus
		// of 3.
		float perIndex = content.width() * zoomX / (xMax() - xMin());
		return perIndex <= 0 ? 1 : Math.max(1, (int) Math.ceil(needed / perIndex));
	}

	private void drawGrid(Canvas canvas, int modulus) {
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(dp(0.8f));
		if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
			gridPaint.setColor(xAxis.getGridColor());
			gridPaint.setPathEffect(xAxis.getGridDashEffect());
			for (int i = 0; i < data.getXValCount(); i += modulus) {
				float x = pixelX(i);
				if (x >= content.left && x <= content.right) {
					canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
				}
			}
		}
		for (YAxis axis : new YAxis[] { axisLeft, axisRight }) {
			if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
				gridPaint.setColor(axis.getGridColor());
				gridPaint.setPathEffect(axis.getGridDashEffect());
				for (float v : axis.getEntries()) {
					float y = pixelY(v, axis);
					canvas.drawLine(content.left, y, content.right, y, gridPaint);
				}
			}
		}
		// Reset, because drawAxes uses the same paint and its lines should be solid.
		gridPaint.setPathEffect(null);
	}

	private void drawAxes(Canvas canvas, int modulus) {
		gridPaint.setStrokeWidth(dp(1f));
		gridPaint.setColor(Color.GRAY);
		if (xAxis.isEnabled()) {
			boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
			float lineY = bottom ? content.bottom : content.top;
			if (xAxis.isDrawAxisLineEnabled()) {
				canvas.drawLine(content.left, lineY, content.right, lineY, gridPaint);
			}
			labelPaint.setTextSize(dp(xAxis.getTextSize()));
			labelPaint.setColor(xAxis.getTextColor());
			labelPaint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = labelPaint.getFontMetrics();
			// Ascent is negative, so subtracting it puts the top of the text 4dp below the line;
			// above the line, the descent sits 4dp above it.
			float baseline = bottom ? lineY + dp(4f) - fm.ascent : lineY - dp(4f) - fm.descent;
			List<String> labels = data.getXVals();
			for (int i = 0; i < labels.size(); i += modulus) {
				float x = pixelX(i);
				if (x < content.left - 1 || x > content.right + 1 || labels.get(i) == null) {
					continue;
				}
				float half = labelPaint.measureText(labels.get(i)) / 2f;
				// A label near an edge is moved inward so it stays whole within the view.
				x = Math.max(half, Math.min(x, getWidth() - half));
				canvas.drawText(labels.get(i), x, baseline, labelPaint);
			}
		}
		drawYAxis(canvas, axisLeft, content.left);
		drawYAxis(canvas, axisRight, content.right);
	}

	private void drawYAxis(Canvas canvas, YAxis axis, float x) {
		if (!axis.isEnabled()) {
			return;
		}
		if (axis.isDrawAxisLineEnabled()) {
			canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
		}
		boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
		labelPaint.setTextSize(dp(axis.getTextSize()));
		labelPaint.setColor(axis.getTextColor());
		labelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float textX = left ? x - dp(4f) : x + dp(4f);
		Paint.FontMetrics fm = labelPaint.getFontMetrics();
		for (float v : axis.getEntries()) {
			// Centres the text on its grid line: (ascent + descent) / 2 is the middle of the text
			// relative to the baseline.
			float y = pixelY(v, axis) - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), textX, y, labelPaint);
		}
	}

	/** Writes a value centred on x with its baseline at y. */
	protected void drawValue(Canvas canvas, String text, float x, float y, DataSet set) {
		valuePaint.setTextSize(dp(set.getValueTextSize()));
		valuePaint.setColor(set.getValueTextColor());
		canvas.drawText(text, x, y, valuePaint);
	}
}
