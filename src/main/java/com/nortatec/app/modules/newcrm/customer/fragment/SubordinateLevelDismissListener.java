/*
 * Resets the subordinate level arrow, levelIcon, to its gray dismissed image whenever that popup
 * closes, however it was closed.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class SubordinateLevelDismissListener
    implements PopupWindow.OnDismissListener
{

    final CrmSubordinateFragment fragment;

    SubordinateLevelDismissListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        fragment.levelIcon.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
