/*
 * A Runnable that calls renderChart on the fragment held by the given callback each time it runs.
 */
package com.nortatec.app.modules.office.monitor.fragment;

class GrayRateRefreshTask implements Runnable {
    final GrayRateFigureFragment.AllStateListCallback callback;

    GrayRateRefreshTask(GrayRateFigureFragment.AllStateListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.renderChart();
    }
}
