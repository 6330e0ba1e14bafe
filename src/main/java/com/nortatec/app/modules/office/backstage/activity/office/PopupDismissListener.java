/*
 * Switches the title arrow back to its closed icon when the filter popup closes, whether through
 * dismissPopup or an outside touch.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.widget.PopupWindow;

import com.nortatec.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ApprovalProcessListActivity activity;

    PopupDismissListener(ApprovalProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.titleLabelImage.setImageResource(R.drawable.icon_popwindow_dismiss_label);
    }

}
