/*
 * Popup dismiss callback that resets LogAddActivity's title label image to the dismissed-state
 * drawable, whichever way the popup was closed.
 */
package com.nortatec.app.modules.office.log.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

class AddPopupDismissListener implements PopupWindow.OnDismissListener{
    final LogAddActivity activity;

    AddPopupDismissListener(LogAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.titleLabelImage.setImageResource(R.drawable.icon_popwindow_dismiss_label);
    }
}
