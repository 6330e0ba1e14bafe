/*
 * Runnable that smoothly scrolls DynamicDetailActivity's scrollView back to the top, reached
 * through the held CommentListCallback.
 */
package com.nortatec.app.modules.office.space.activity;

class ScrollToTopRunnable implements Runnable {
    final DynamicDetailActivity.CommentListCallback scroller;

    ScrollToTopRunnable(DynamicDetailActivity.CommentListCallback scroller)
    {
      this.scroller = scroller;
    }

    @Override
    public void run() {
      this.scroller.activity.scrollView.smoothScrollTo(0, 0);
    }
 }
