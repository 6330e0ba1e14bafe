/*
 * Smoothly scrolls the fragment's scrollView to the top; onHiddenChanged posts it whenever the
 * fragment is shown again.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

class ScrollToTopTask implements Runnable {

	final SaleTrendReturnMoneyFragment fragment;
	
	ScrollToTopTask(SaleTrendReturnMoneyFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		//页面切换至前台,控制ScrollView直接滚动至顶端
		fragment.scrollView.smoothScrollTo(0, 0);
	}

}
