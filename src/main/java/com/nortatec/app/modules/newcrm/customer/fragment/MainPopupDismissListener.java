/*
 * When the main fragment's popup closes, swaps the title arrow back to its dismissed image, so the
 * header no longer shows the menu as open.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class MainPopupDismissListener
    implements PopupWindow.OnDismissListener
{

    final CrmMainFragment fragment;

    MainPopupDismissListener(CrmMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        fragment.titleLabelImage.setImageResource(R.drawable.icon_popwindow_dismiss_label);
    }
}
