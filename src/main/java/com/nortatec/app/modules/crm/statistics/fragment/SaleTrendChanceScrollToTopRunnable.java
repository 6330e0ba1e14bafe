/*
 * Runnable that smoothly scrolls SaleTrendChanceFragment's listView to its first item, position 0,
 * when run.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

class SaleTrendChanceScrollToTopRunnable implements Runnable{
	final SaleTrendChanceFragment fragment;
	SaleTrendChanceScrollToTopRunnable(SaleTrendChanceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.listView.smoothScrollToPosition(0);
	}
}
