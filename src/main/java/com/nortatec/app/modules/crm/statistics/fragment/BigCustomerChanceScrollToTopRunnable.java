/*
 * Runnable that smoothly scrolls BigCustomerChanceFragment's scrollView back to offset (0, 0), its
 * top, when run.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

class BigCustomerChanceScrollToTopRunnable implements Runnable{
	final BigCustomerChanceFragment fragment;
	BigCustomerChanceScrollToTopRunnable(BigCustomerChanceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.scrollView.smoothScrollTo(0, 0);
	}
}
