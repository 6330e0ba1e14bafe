/*
 * Sets the start-time and end-time icons and views of the given StatisticsScreenConditionActivity
 * to VISIBLE when run, reaching them through that activity's fields. Because it changes views, it
 * must run on the UI thread, for example when posted through a Handler or View.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.view.View;

class ScreenConditionShowRunnable implements Runnable {
	final StatisticsScreenConditionActivity statisticsScreenConditionActivity;

	ScreenConditionShowRunnable(
			StatisticsScreenConditionActivity statisticsScreenConditionActivity) {
		this.statisticsScreenConditionActivity = statisticsScreenConditionActivity;
	}

	@Override
	public void run() {
		statisticsScreenConditionActivity.startTimeIcon.setVisibility(View.VISIBLE);
		statisticsScreenConditionActivity.startTimeView.setVisibility(View.VISIBLE);
		statisticsScreenConditionActivity.endTimeIcon.setVisibility(View.VISIBLE);
		statisticsScreenConditionActivity.endTimeView.setVisibility(View.VISIBLE);
	}
}
