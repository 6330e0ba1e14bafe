package com.nortatec.app.modules.office.log.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

/**
 * Popup dismiss callback that sets MainLogActivity's title arrow back to the dismissed-state
 * image, undoing the swap clickTitle makes when it opens the popup.
 */
class TitlePopupDismissListener implements PopupWindow.OnDismissListener {
    final MainLogActivity activity;

    TitlePopupDismissListener(MainLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.titleArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label);
    }
}
