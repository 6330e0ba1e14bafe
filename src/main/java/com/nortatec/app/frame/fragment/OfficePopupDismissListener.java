/*
 * Resets the title label icon to its dismissed image whenever the office pop-up window closes,
 * however it was closed.
 */
package com.nortatec.app.frame.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

/**
 * 弹出层被关闭回调
 */
class OfficePopupDismissListener implements PopupWindow.OnDismissListener {

    final OfficeFragment fragment;

    OfficePopupDismissListener(OfficeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.titleLabelIcon.setImageResource(R.drawable.icon_popwindow_dismiss_label);
    }
}
