/*
 * Launches IndustryDataActivity with the Intent extra "type" set to 0 when the chart it listens to
 * is single-tapped. It uses the context field and startActivity of the owning
 * StatisticsMainActivity. The long press, double tap, drag, fling, scale and gesture start and end
 * callbacks are all empty.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.nortatec.app.modules.charts.listener.ChartTouchListener;
import com.nortatec.app.modules.charts.listener.OnChartGestureListener;

class IndustryDataZeroChartListener implements OnChartGestureListener {
	final StatisticsMainActivity statisticsMainActivity;

	IndustryDataZeroChartListener(StatisticsMainActivity statisticsMainActivity) {
		this.statisticsMainActivity = statisticsMainActivity;
	}

	@Override
	public void onChartLongPressed(MotionEvent event) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent event) {
		Intent i = new Intent(statisticsMainActivity.context,
				IndustryDataActivity.class);
		// 0 sets this listener apart from IndustryDataOneChartListener, which sends 1 to the same
		// activity under the same key.
		i.putExtra("type", 0);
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
			float velocityX, float velocityY) {
	}

	@Override
	public void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture gesture) {
	}

	@Override
	public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture gesture) {
	}

	@Override
	public void onChartScale(MotionEvent event, float scaleX, float scaleY) {
	}
}
