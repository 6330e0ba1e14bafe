/*
 * Hides the first-run layout and the calendar lead, and shows the guide image layout along with
 * the main office layout.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;

/**
 * 隐藏首次引导布局，显示引导图片
 */
class OfficeShowListClickListener implements View.OnClickListener {

    final OfficeFragment fragment;

    OfficeShowListClickListener(OfficeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.officeFirstRlLayout.setVisibility(View.GONE);
        // The image layout stays visible here, whereas the form and first-run listeners hide it.
        fragment.officeFirstIvLayout.setVisibility(View.VISIBLE);
        fragment.officeAllLayout.setVisibility(View.VISIBLE);
        fragment.calendarLeadLayout.setVisibility(View.GONE);
    }
}
