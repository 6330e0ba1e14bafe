/*
 * Closes the my-customer fragment's popup when the level popup's close view is clicked, leaving
 * every filter as it was.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;

class MyCustomerLevelCloseClickListener
    implements View.OnClickListener
{

    final CrmMyCustomerFragment fragment;

    MyCustomerLevelCloseClickListener(CrmMyCustomerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dimissPopupWindow();
    }
}
