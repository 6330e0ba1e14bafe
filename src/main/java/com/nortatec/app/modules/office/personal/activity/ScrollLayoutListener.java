/*
 * After each layout pass, replays the activity's current scroll offset through onScrollChanged.
 * This keeps the sticky title and tab bar in place without waiting for a scroll event.
 */
package com.nortatec.app.modules.office.personal.activity;

import android.view.ViewTreeObserver;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PersonalCenterActivity activity;

    ScrollLayoutListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.onScrollChanged(activity.scrollView.getScrollY(), false, false);
    }

}
