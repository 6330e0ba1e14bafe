/*
 * Runnable that smoothly scrolls BigCustomerReturnMoneyFragment's scrollView back to offset (0,
 * 0), its top, each time it runs.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

class BigCustomerReturnMoneyScrollToTopRunnable implements Runnable{
	final BigCustomerReturnMoneyFragment fragment;
	BigCustomerReturnMoneyScrollToTopRunnable(BigCustomerReturnMoneyFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.scrollView.smoothScrollTo(0, 0);
	}
}
