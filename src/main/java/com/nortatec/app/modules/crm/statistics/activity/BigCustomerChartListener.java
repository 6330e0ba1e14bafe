/*
 * Opens BigCustomerActivity when the chart this listener is registered on receives a single tap.
 * Every other OnChartGestureListener callback is empty, so long presses, double taps, drags,
 * flings and scaling start nothing from here. The owning StatisticsMainActivity supplies both the
 * context for the Intent and the startActivity call that launches the screen.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.nortatec.app.modules.charts.listener.ChartTouchListener;
import com.nortatec.app.modules.charts.listener.OnChartGestureListener;

class BigCustomerChartListener implements OnChartGestureListener {
	/**
	 * Owning activity. It must be non-null when a tap arrives, because both building the Intent
	 * and launching it go through this reference.
	 */
	final StatisticsMainActivity statisticsMainActivity;

	BigCustomerChartListener(StatisticsMainActivity statisticsMainActivity) {
		this.statisticsMainActivity = statisticsMainActivity;
	}

	@Override
	public void onChartLongPressed(MotionEvent event) {
		
	}

	@Override
	public void onChartSingleTapped(MotionEvent event) {
		Intent i = new Intent(statisticsMainActivity.context, BigCustomerActivity.class);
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
