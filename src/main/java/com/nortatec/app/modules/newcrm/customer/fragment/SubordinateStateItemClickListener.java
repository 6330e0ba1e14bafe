/*
 * Applies a state picked in the subordinate fragment's popup. It stores the index in stateIndex,
 * highlights it, shows the label, closes the popup, writes the state into both parameter maps and
 * refetches whichever list is showing.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

class SubordinateStateItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmSubordinateFragment fragment;

    SubordinateStateItemClickListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.stateIndex = i;
        // selectAdapter is shared with the level picker, so its highlight shows whichever popup
        // was used last.
        fragment.selectAdapter.setSelectItem(fragment.stateIndex);
        String state = fragment.selectAdapter.getItem(i);
        fragment.stateText.setText(state);
        fragment.selectAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        // the first entry means "all states"
        if(i == 0)
        {
            // The first entry sends an empty state. For example, item 0 sends state "", while item
            // 2 sends that item's label.
            fragment.subordinateParams.put("state", "");
            fragment.searchParams.put("state", "");
        } else
        {
            fragment.subordinateParams.put("state", state);
            fragment.searchParams.put("state", state);
        }
        if(fragment.searching)
        {
            // When searching, a new CustomerSearchCallback gets the filtered search result;
            // otherwise reloadSubordinateList refetches the main list.
            fragment.application.httpConfig.qkyGetSuborDinateCustomerlist(fragment.searchParams, fragment.new CustomerSearchCallback(fragment.context));
            return;
        } else
        {
            fragment.reloadSubordinateList();
            return;
        }
    }
}
