/*
 * Closes the subordinate fragment's popup when the level popup's close view is clicked, leaving
 * every filter unchanged.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;

class SubordinateLevelCloseClickListener
    implements View.OnClickListener
{

    final CrmSubordinateFragment fragment;

    SubordinateLevelCloseClickListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dimissPopupWindow();
    }
}
