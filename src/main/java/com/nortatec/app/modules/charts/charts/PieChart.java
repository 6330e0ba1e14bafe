package com.nortatec.app.modules.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.charts.highlight.Highlight;

import java.util.List;

/**
 * A pie (or ring, with a hole) of slices sized by their share of the total, going clockwise from
 * the rotation angle; the legend names the slices with the x labels. Values are written on the
 * slices, or outside at the end of a line; with percent values on, a slice's value is its share
 * in percent.
 */
public class PieChart extends Chart<PieData> {
	private boolean usePercentValues;
	private boolean drawHole = true;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private int transparentCircleColor = Color.WHITE;
	private boolean drawCenterText = true;
	private String centerText = "";
	private boolean drawSliceText = true;
	private float rotationAngle = 270f;
	private boolean rotationEnabled = true;

	private final RectF circle = new RectF();
	private float radius;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Whether values are written as each slice's share of the total, in percent. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	/** Radius of the hole, in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	/** Radius of the see-through ring around the hole, in percent of the pie's radius. */
	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	/** Text written in the hole. */
	public void setCenterText(String text) {
		// Null is stored as an empty string, so drawHole only needs the emptiness test.
		centerText = text == null ? "" : text;
	}

	/** Whether each slice shows its x label. */
	public void setDrawSliceText(boolean enabled) {
		drawSliceText = enabled;
	}

	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	public void setRotationAngle(float angle) {
		// Java's % keeps the sign, so the angle stays between -360 and 360: 400 becomes 40, and
		// -400 becomes -40.
		rotationAngle = angle % 360f;
	}

	/** Whether a drag turns the pie. */
	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	@Override
	protected void legendEntries(List<String> labels, List<Integer> colors) {
		PieDataSet set = data.getDataSet();
		List<String> xVals = data.getXVals();
		for (int i = 0; i < set.getEntryCount() && i < xVals.size(); i++) {
			labels.add(xVals.get(i) == null ? "" : xVals.get(i));
			colors.add(set.getColor(i));
		}
	}

	@Override
	protected void computeContent(RectF content) {
		float pad = dp(8f);
		content.inset(pad, pad);
		PieDataSet set = data.getDataSet();
		float shift = dp(set.getSelectionShift());
		// The selection shift is held back from the radius so a highlighted slice, pushed
		// outwards, stays inside the content.
		float half = Math.min(content.width(), content.height()) / 2f - shift;
		if (set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
			// Room for the value lines and their texts around the pie.
			valuePaint.setTextSize(dp(set.getValueTextSize()));
			// reach is the bend of the value line as a fraction of the radius. For an offset of 75
			// and a first part of 0.3, reach is 1.05; with a second part of 0.4, the text starts
			// at 1.45 radii from the centre.
			float reach = set.getValueLinePart1OffsetPercentage() / 100f + set.getValueLinePart1Length();
			// The width of five digits is the room kept for a value text beside the line.
			float textWidth = valuePaint.measureText("00000");
			half = Math.min((content.width() / 2f - textWidth) / (reach + set.getValueLinePart2Length()),
					(content.height() / 2f - valuePaint.getTextSize()) / reach) - shift;
		}
		// At least 10 dp, so a small view or wide outside texts never leave a zero or negative
		// radius.
		radius = Math.max(half, dp(10f));
		circle.set(content.centerX() - radius, content.centerY() - radius,
				content.centerX() + radius, content.centerY() + radius);
	}

	@Override
	protected void drawChart(Canvas canvas) {
		PieDataSet set = data.getDataSet();
		float total = data.getYValueSum();
		List<Entry> entries = set.getYVals();
		float angle = rotationAngle;
		renderPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			// A zero total gives every slice a zero sweep, so nothing is drawn and nothing divides
			// by zero. phaseY grows the slices during the animation.
			float sweep = total == 0 ? 0 : e.getVal() / total * 360f * phaseY;
			if (sweep > 0) {
				// The slice space is an arc length, turned into degrees as length / radius: 3 px
				// at a radius of 100 px is 0.03 rad, about 1.7°. A lone slice has no neighbour to
				// keep apart from.
				float gap = entries.size() > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
				float shift = isHighlighted(0, e.getXIndex()) ? dp(set.getSelectionShift()) : 0f;
				double middle = Math.toRadians(angle + sweep / 2f);
				RectF oval = new RectF(circle);
				// A highlighted slice moves outwards along the line through its middle.
				oval.offset((float) Math.cos(middle) * shift, (float) Math.sin(middle) * shift);
				renderPaint.setColor(set.getColor(i));
				// A slice that fills the whole pie is drawn as a full oval, with no gap and no
				// seam.
				if (sweep >= 360f - 1e-3f) {
					canvas.drawOval(oval, renderPaint);
				} else if (sweep > gap) {
					canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, renderPaint);
				}
			}
			// The angle advances even for slices that are not drawn, so the next slices keep their
			// place.
			angle += sweep;
		}
		// The hole covers the inner part of the slices, and the texts come after it so they stay
		// on top.
		drawHole(canvas);
		drawTexts(canvas, set, total);
	}

	private void drawHole(Canvas canvas) {
		if (!drawHole) {
			return;
		}
		float cx = circle.centerX();
		float cy = circle.centerY();
		// The see-through circle is drawn first and then the white hole over it, so only a ring
		// shows, at alpha 105 of 255.
		if (transparentCircleRadius > holeRadius) {
			renderPaint.setColor(Color.argb(105, Color.red(transparentCircleColor),
					Color.green(transparentCircleColor), Color.blue(transparentCircleColor)));
			canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, renderPaint);
		}
		renderPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius * holeRadius / 100f, renderPaint);
		if (drawCenterText && !TextUtils.isEmpty(centerText)) {
			labelPaint.setTextSize(dp(12f));
			labelPaint.setColor(Color.BLACK);
			labelPaint.setTextAlign(Paint.Align.CENTER);
			// ascent is negative, so this moves the baseline to centre the text height on cy.
			canvas.drawText(centerText, cx, cy - (labelPaint.ascent() + labelPaint.descent()) / 2f, labelPaint);
		}
	}

	/** The values and slice labels, at the middle of each slice. */
	private void drawTexts(Canvas canvas, PieDataSet set, float total) {
		boolean values = set.isDrawValuesEnabled();
		// The zero-total test comes before the sweeps below divide by the total.
		if ((!values && !drawSliceText) || total == 0) {
			return;
		}
		boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
		float inner = drawHole ? radius * holeRadius / 100f : 0f;
		// With a hole, the texts sit midway across the ring; without one, at 60 % of the radius.
		float textRadius = drawHole ? (inner + radius) / 2f : radius * 0.6f;
		float cx = circle.centerX();
		float cy = circle.centerY();
		valuePaint.setTextSize(dp(set.getValueTextSize()));
		float angle = rotationAngle;
		List<Entry> entries = set.getYVals();
		List<String> xVals = data.getXVals();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			float sweep = e.getVal() / total * 360f * phaseY;
			double middle = Math.toRadians(angle + sweep / 2f);
			float cos = (float) Math.cos(middle);
			float sin = (float) Math.sin(middle);
			// The angle advances before the zero-value skip so later texts stay over their slices.
			angle += sweep;
			if (e.getVal() == 0) {
				continue;
			}
			// As a percentage, 25 out of a total of 200 is written as 12.5.
			float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
			String text = values ? formatValue(set, value, e, 0) : null;
			String label = drawSliceText && i < xVals.size() ? xVals.get(i) : null;
			valuePaint.setColor(set.getValueTextColor());
			// An outside value is written at the end of its line; clearing text leaves only the
			// label for the slice.
			if (values && outside) {
				drawValueLine(canvas, set, i, cos, sin, text);
				text = null;
			}
			float x = cx + cos * textRadius;
			float y = cy + sin * textRadius;
			valuePaint.setTextAlign(Paint.Align.CENTER);
			if (text != null) {
				canvas.drawText(text, x, y, valuePaint);
				// The label goes one line below the value.
				y += valuePaint.getFontSpacing();
			}
			if (!TextUtils.isEmpty(label)) {
				canvas.drawText(label, x, y, valuePaint);
			}
		}
	}

	/** A line from inside the slice outwards, then level, with the value at its end. */
	private void drawValueLine(Canvas canvas, PieDataSet set, int index, float cos, float sin, String text) {
		float cx = circle.centerX();
		float cy = circle.centerY();
		float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
		float bend = start + radius * set.getValueLinePart1Length();
		// The level part runs right on the right half of the pie and left on the left half, and
		// the text is aligned away from the pie.
		float level = radius * set.getValueLinePart2Length() * (cos >= 0 ? 1 : -1);
		float x1 = cx + cos * bend;
		float y1 = cy + sin * bend;
		renderPaint.setStyle(Paint.Style.STROKE);
		renderPaint.setStrokeWidth(dp(1f));
		renderPaint.setColor(set.getColor(index));
		canvas.drawLine(cx + cos * start, cy + sin * start, x1, y1, renderPaint);
		canvas.drawLine(x1, y1, x1 + level, y1, renderPaint);
		renderPaint.setStyle(Paint.Style.FILL);
		valuePaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
		float pad = dp(3f) * (cos >= 0 ? 1 : -1);
		canvas.drawText(text, x1 + level + pad, y1 - (valuePaint.ascent() + valuePaint.descent()) / 2f, valuePaint);
	}

	@Override
	public Highlight getHighlightByTouchPoint(float x, float y) {
		if (hasNoData()) {
			return null;
		}
		float dx = x - circle.centerX();
		float dy = y - circle.centerY();
		double distance = Math.sqrt(dx * dx + dy * dy);
		// A touch outside the pie or inside the hole picks no slice.
		if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
			return null;
		}
		// atan2 is within ±180 and the rotation is within ±360, so adding 720 keeps the angle
		// positive before % 360. The result is measured clockwise from the first slice.
		float touch = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720) % 360);
		float total = data.getYValueSum();
		// This uses the full sweeps, without phaseY or the selection shift.
		float angle = 0;
		for (Entry e : data.getDataSet().getYVals()) {
			angle += e.getVal() / total * 360f;
			if (touch < angle) {
				return new Highlight(e.getXIndex(), 0);
			}
		}
		return null;
	}

	@Override
	public void dragBy(MotionEvent event, float dx, float dy) {
		if (!rotationEnabled) {
			return;
		}
		float cx = circle.centerX();
		float cy = circle.centerY();
		// The angle around the centre of the previous touch point, where the finger was one move
		// ago, is compared with the current one; the pie turns by their difference.
		double before = Math.atan2(event.getY() - dy - cy, event.getX() - dx - cx);
		double after = Math.atan2(event.getY() - cy, event.getX() - cx);
		setRotationAngle(rotationAngle + (float) Math.toDegrees(after - before) + 360f);
		invalidate();
	}
}
