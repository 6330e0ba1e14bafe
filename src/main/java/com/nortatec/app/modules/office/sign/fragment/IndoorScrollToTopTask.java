/*
 * Posted by SigninIndoorFragment.scrollToTop; when run, it smooth-scrolls the fragment's
 * scrollView back to the top.
 */
package com.nortatec.app.modules.office.sign.fragment;

class IndoorScrollToTopTask implements Runnable {
    final SigninIndoorFragment fragment;

    IndoorScrollToTopTask(SigninIndoorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, 0); // 滚动到顶部
    }
}
