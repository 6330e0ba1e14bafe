/*
 * Chart gesture callbacks for StatisticsMainActivity in which only a single tap has an effect: it
 * opens SaleRankingActivity using the main activity's context. Double taps, flings, long presses,
 * scaling, translation and gesture start and end are accepted and ignored, so zooming or panning
 * the chart never leaves the screen.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.view.MotionEvent;

import com.nortatec.app.modules.charts.listener.ChartTouchListener;
import com.nortatec.app.modules.charts.listener.OnChartGestureListener;

class MainChartGestureListener implements OnChartGestureListener{
	final StatisticsMainActivity mainActivity;
	
	MainChartGestureListener(StatisticsMainActivity activity){
		this.mainActivity = activity;
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2,
			float velocityX, float velocityY) {

	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
		// No extras are attached, so SaleRankingActivity starts without any information about
		// where the chart was tapped.
		Intent intent = new Intent(mainActivity.context, SaleRankingActivity.class);
		mainActivity.startActivity(intent);
	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {

	}
}
