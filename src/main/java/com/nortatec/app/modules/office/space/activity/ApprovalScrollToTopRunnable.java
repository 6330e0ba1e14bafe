/*
 * Runnable that smoothly scrolls the activity's scrollView back to the top, reaching the activity
 * through the EventApprovalDetailActivity.CommentListCallback it holds.
 */
package com.nortatec.app.modules.office.space.activity;

class ApprovalScrollToTopRunnable implements Runnable {
    final EventApprovalDetailActivity.CommentListCallback scroller;

    ApprovalScrollToTopRunnable(EventApprovalDetailActivity.CommentListCallback scroller)
    {
      this.scroller = scroller;
    }

    @Override
    public void run() {
      this.scroller.activity.scrollView.smoothScrollTo(0, 0);
    }
  }
