package com.nortatec.app.modules.charts.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.nortatec.app.modules.charts.charts.Chart;

/**
 * Turns a chart's touch events into gestures: a tap selects the value under it, a drag moves
 * (or turns) the chart, a pinch scales it; each gesture is reported to the chart's
 * OnChartGestureListener.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener
		implements ScaleGestureDetector.OnScaleGestureListener {

	public enum ChartGesture {
		NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
	}

	private final Chart<?> chart;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private ChartGesture lastGesture = ChartGesture.NONE;
	/**
	 * The event is kept for onScale, because the scale detector's callbacks carry no MotionEvent.
	 */
	private MotionEvent current;

	public ChartTouchListener(Chart<?> chart) {
		this.chart = chart;
		gestureDetector = new GestureDetector(chart.getContext(), this);
		scaleDetector = new ScaleGestureDetector(chart.getContext(), this);
	}

	public boolean onTouch(MotionEvent event) {
		current = event;
		OnChartGestureListener listener = chart.getOnChartGestureListener();
		// The gesture is reset on each first touch, so the end report names only this touch's
		// gesture; the start is always reported with NONE.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastGesture = ChartGesture.NONE;
			if (listener != null) {
				listener.onChartGestureStart(event, lastGesture);
			}
		}
		// The scale detector sees every event. The gesture detector sees events only while no
		// pinch is running, so a two-finger move does not also drag or tap.
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		// The end is reported on an up or a cancel, with the last gesture made in this touch.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
			listener.onChartGestureEnd(event, lastGesture);
		}
		// The touch is always consumed, so the chart keeps receiving the rest of it.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// GestureDetector calls onSingleTapUp on every tap, so the first tap of a double tap also
		// selects a value.
		lastGesture = ChartGesture.SINGLE_TAP;
		chart.highlightTouch(chart.getHighlightByTouchPoint(e.getX(), e.getY()));
		if (chart.getOnChartGestureListener() != null) {
			chart.getOnChartGestureListener().onChartSingleTapped(e);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		lastGesture = ChartGesture.DOUBLE_TAP;
		// A double tap zooms x by 1.4 around the tap and leaves y unchanged.
		chart.scaleBy(1.4f, 1f, e.getX(), e.getY());
		if (chart.getOnChartGestureListener() != null) {
			chart.getOnChartGestureListener().onChartDoubleTapped(e);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		lastGesture = ChartGesture.LONG_PRESS;
		if (chart.getOnChartGestureListener() != null) {
			chart.getOnChartGestureListener().onChartLongPressed(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		lastGesture = ChartGesture.DRAG;
		// GestureDetector gives distances as previous minus current position, so negating them
		// moves the chart with the finger.
		chart.dragBy(e2, -distanceX, -distanceY);
		if (chart.getOnChartGestureListener() != null) {
			chart.getOnChartGestureListener().onChartTranslate(e2, -distanceX, -distanceY);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling is only reported; the chart is not moved.
		lastGesture = ChartGesture.FLING;
		if (chart.getOnChartGestureListener() != null) {
			chart.getOnChartGestureListener().onChartFling(e1, e2, velocityX, velocityY);
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		lastGesture = ChartGesture.PINCH_ZOOM;
		float scale = detector.getScaleFactor();
		// The same factor is applied to both axes, around the pinch's focus point.
		chart.scaleBy(scale, scale, detector.getFocusX(), detector.getFocusY());
		if (chart.getOnChartGestureListener() != null) {
			chart.getOnChartGestureListener().onChartScale(current, scale, scale);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false here would make the detector ignore the pinch.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
