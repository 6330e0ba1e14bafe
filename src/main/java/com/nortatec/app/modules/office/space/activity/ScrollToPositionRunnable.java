/*
 * Runnable that smoothly scrolls the detail activity's scrollView to a fixed vertical offset given
 * at construction, with the horizontal offset kept at 0.
 */
package com.nortatec.app.modules.office.space.activity;

class ScrollToPositionRunnable implements Runnable {
      /**
       * The y offset in pixels that the scroll view ends at.
       */
      final int position;
      final DynamicDetailActivity.CommentListCallback scroller;

      ScrollToPositionRunnable(DynamicDetailActivity.CommentListCallback scroller, int position)
      {
        this.scroller = scroller;
        this.position = position;
      }

      @Override
      public void run() {
        this.scroller.activity.scrollView.smoothScrollTo(0, this.position);
      }
    }
