/*
 * Applies a customer group picked from the my-customer fragment's group popup. It records and
 * highlights the index, shows the group name and closes the popup. It then writes the group's
 * sysid into both the list and search parameter maps, so either kind of query keeps the filter.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.CustomerGroup;

class MyCustomerGroupItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmMyCustomerFragment fragment;

    MyCustomerGroupItemClickListener(CrmMyCustomerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.groupSelection = i;
        fragment.groupAdapter.setSelectItem(fragment.groupSelection);
        CustomerGroup group = fragment.groupAdapter.getItem(i);
        fragment.levelText.setText(group.getGroupname());
        fragment.groupAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        fragment.listParams.put("groupid", group.getSysid());
        fragment.searchParams.put("groupid", group.getSysid());
        // Only the mode that is showing is refetched: a new search request when searching,
        // otherwise a full reload. The other map still holds the filter for a later mode switch.
        if(fragment.searching)
        {
            fragment.app.httpConfig.qkyGetCustomerlist(fragment.searchParams, fragment.new SearchCustomerHandler(fragment.context));
            return;
        } else
        {
            fragment.reloadCustomers();
            return;
        }
    }
}
