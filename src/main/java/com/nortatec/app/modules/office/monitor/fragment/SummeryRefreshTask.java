/*
 * A Runnable that calls renderChart on the fragment reached through the given request handler each
 * time it runs.
 */
package com.nortatec.app.modules.office.monitor.fragment;

class SummeryRefreshTask implements Runnable {
    final SummeryFigureFragment.SummeryRequestHandler callback;

    SummeryRefreshTask(SummeryFigureFragment.SummeryRequestHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.renderChart();
    }
}
