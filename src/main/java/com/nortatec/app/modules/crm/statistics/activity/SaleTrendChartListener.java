/*
 * Starts SaleTrendActivity, with no extras, on a single tap of the chart it is attached to. The
 * remaining OnChartGestureListener callbacks are empty, so other gestures trigger nothing from
 * this listener. The owning StatisticsMainActivity provides both the context for the Intent and
 * the startActivity call.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.nortatec.app.modules.charts.listener.ChartTouchListener;
import com.nortatec.app.modules.charts.listener.OnChartGestureListener;

class SaleTrendChartListener implements OnChartGestureListener {
	final StatisticsMainActivity statisticsMainActivity;

	SaleTrendChartListener(StatisticsMainActivity statisticsMainActivity) {
		this.statisticsMainActivity = statisticsMainActivity;
	}

	@Override
	public void onChartLongPressed(MotionEvent event) {
		
	}

	@Override
	public void onChartSingleTapped(MotionEvent event) {
		// The Intent carries only the target class, so SaleTrendActivity receives no parameters
		// from this screen.
		Intent i = new Intent(statisticsMainActivity.context, SaleTrendActivity.class);
		statisticsMainActivity.startActivity(i);
		
	}

	@Override
	public void onChartTranslate(MotionEvent event, float dX, float dY) {
		
	}

	@Override
	public void onChartDoubleTapped(MotionEvent event) {
		
	}

	@Override
	public void onChartFling(MotionEvent event, MotionEvent secondEvent,
			float velocityX, float velocityY) {	}

	@Override
	public void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture gesture) {
		
	}

	@Override
	public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture gesture) {
		
	}

	@Override
	public void onChartScale(MotionEvent event, float scaleX, float scaleY) {	}
}
