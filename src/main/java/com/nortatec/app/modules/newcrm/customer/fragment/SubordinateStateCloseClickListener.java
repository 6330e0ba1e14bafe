/*
 * Closes the subordinate fragment's popup when the state popup's close view is clicked, leaving
 * every filter unchanged.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;

class SubordinateStateCloseClickListener
    implements View.OnClickListener
{

    final CrmSubordinateFragment fragment;

    SubordinateStateCloseClickListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dimissPopupWindow();
    }
}
