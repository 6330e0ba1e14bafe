/*
 * Opens IndustryDataActivity with the int extra "type" set to 1 when its chart is single-tapped,
 * using the owning activity's context field and startActivity. All other gesture callbacks are
 * empty. It mirrors IndustryDataZeroChartListener, which launches the same activity under the same
 * key with 0, so the two listeners differ only in that value.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.nortatec.app.modules.charts.listener.ChartTouchListener;
import com.nortatec.app.modules.charts.listener.OnChartGestureListener;

class IndustryDataOneChartListener implements OnChartGestureListener {
	final StatisticsMainActivity statisticsMainActivity;

	IndustryDataOneChartListener(StatisticsMainActivity statisticsMainActivity) {
		this.statisticsMainActivity = statisticsMainActivity;
	}

	@Override
	public void onChartLongPressed(MotionEvent event) {
		
	}

	@Override
	public void onChartSingleTapped(MotionEvent event) {
		Intent i = new Intent(
				statisticsMainActivity.context,
				IndustryDataActivity.class);
		// Value 1 is the only thing that separates this listener from the zero variant. The key
		// and value must stay in step with whatever IndustryDataActivity reads from its Intent.
		i.putExtra("type", 1);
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
