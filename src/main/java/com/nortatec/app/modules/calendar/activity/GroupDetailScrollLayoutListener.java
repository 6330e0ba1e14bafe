/*
 * On every global layout pass, runs the activity's scroll handling with the current scroll offset
 * and both flags false, so layout changes go through the same path as scrolling.
 */
package com.nortatec.app.modules.calendar.activity;

import android.view.ViewTreeObserver;

class GroupDetailScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CalendarGroupDetailActivity activity;

    GroupDetailScrollLayoutListener(CalendarGroupDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onGlobalLayout() {
        activity.onScrollChanged(activity.scrollView.getScrollY(), false, false);
    }
}
