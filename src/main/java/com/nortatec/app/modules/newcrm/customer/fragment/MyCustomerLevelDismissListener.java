/*
 * Restores stateIcon to its gray dismissed image when the level popup closes. The level picker
 * shows its choice in stateText, so this icon belongs to the same header control.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.widget.PopupWindow;

import com.nortatec.R;

class MyCustomerLevelDismissListener
    implements PopupWindow.OnDismissListener
{

    final CrmMyCustomerFragment fragment;

    MyCustomerLevelDismissListener(CrmMyCustomerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        fragment.stateIcon.setImageResource(R.drawable.icon_popwindow_dismiss_label_gray);
    }
}
