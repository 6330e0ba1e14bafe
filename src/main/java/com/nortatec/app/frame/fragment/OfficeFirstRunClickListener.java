/*
 * Closes the first-run office guide, hiding both guide layouts and the calendar lead and showing
 * the main office layout. It then records isFirstOffice as false through the given
 * SharedPreferences editor.
 */
package com.nortatec.app.frame.fragment;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 关闭首次进入办公页的引导，并记录已显示
 */
class OfficeFirstRunClickListener implements View.OnClickListener {

    final OfficeFragment fragment;
    final SharedPreferences.Editor editor;

    OfficeFirstRunClickListener(OfficeFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        fragment.officeFirstRlLayout.setVisibility(View.GONE);
        fragment.officeFirstIvLayout.setVisibility(View.GONE);
        fragment.officeAllLayout.setVisibility(View.VISIBLE);
        fragment.calendarLeadLayout.setVisibility(View.GONE);

        editor.putBoolean("isFirstOffice", false);
        // commit writes to storage synchronously on the calling thread, unlike apply.
        editor.commit();
    }
}
