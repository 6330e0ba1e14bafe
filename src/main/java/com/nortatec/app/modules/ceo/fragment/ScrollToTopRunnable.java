/*
 * Smoothly scrolls the fragment's scroll view back to the top when posted by scrollToTop.
 */
package com.nortatec.app.modules.ceo.fragment;

class ScrollToTopRunnable implements Runnable {
	final CeoMineCeoCommunityFragment fragment;
	ScrollToTopRunnable(CeoMineCeoCommunityFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.scrollView.smoothScrollTo(0, 0);
	}
}
