/*
 * Closes the my-customer fragment's popup when the group popup's close view is clicked, leaving
 * the group filter as it was.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;

class MyCustomerGroupCloseClickListener
    implements View.OnClickListener
{

    final CrmMyCustomerFragment fragment;

    MyCustomerGroupCloseClickListener(CrmMyCustomerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dimissPopupWindow();
    }
}
