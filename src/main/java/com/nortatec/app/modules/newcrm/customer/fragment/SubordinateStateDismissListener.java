/*
 * Resets the subordinate state arrow, stateIcon, to its gray dismissed image whenever that popup
 * closes, however it was closed.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class SubordinateStateDismissListener
    implements PopupWindow.OnDismissListener
{

    final CrmSubordinateFragment fragment;

    SubordinateStateDismissListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        fragment.stateIcon.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
