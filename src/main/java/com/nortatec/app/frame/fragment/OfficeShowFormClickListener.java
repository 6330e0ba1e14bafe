/*
 * Leaves the first-run guide by hiding both guide layouts and showing the main office layout
 * together with the calendar lead layout.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;

/**
 * 显示日历引导布局
 */
class OfficeShowFormClickListener implements View.OnClickListener {

    final OfficeFragment fragment;

    OfficeShowFormClickListener(OfficeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.officeFirstRlLayout.setVisibility(View.GONE);
        fragment.officeFirstIvLayout.setVisibility(View.GONE);
        fragment.officeAllLayout.setVisibility(View.VISIBLE);
        // Unlike the first-run close button, this keeps the calendar lead visible and writes
        // nothing to preferences.
        fragment.calendarLeadLayout.setVisibility(View.VISIBLE);
    }
}
