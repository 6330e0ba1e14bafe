/*
 * Applies a level picked from the my-customer fragment's level popup. It stores and highlights the
 * index, shows the label in stateText and closes the popup. It then writes the level into both
 * parameter maps and refetches whichever list is showing.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

class MyCustomerLevelItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmMyCustomerFragment fragment;

    MyCustomerLevelItemClickListener(CrmMyCustomerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.levelSelection = i;
        fragment.levelAdapter.setSelectItem(fragment.levelSelection);
        String level = fragment.levelAdapter.getItem(i);
        fragment.stateText.setText(level);
        fragment.levelAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        // the first entry means "all levels"
        if(i == 0)
        {
            // An empty value is sent for the first entry, not a removed key. For example, item 0
            // sends level "", while item 2 sends that item's label text.
            fragment.listParams.put("level", "");
            fragment.searchParams.put("level", "");
        } else
        {
            fragment.listParams.put("level", level);
            fragment.searchParams.put("level", level);
        }
        // In search mode a fresh SearchCustomerHandler receives the new search result; otherwise
        // reloadCustomers refetches the main list.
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
