/*
 * Applies a level picked in the subordinate fragment's popup. It stores the index in levelIndex,
 * highlights it, shows the label, closes the popup, writes the level into both parameter maps and
 * refetches whichever list is showing.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

class SubordinateLevelItemClickListener
    implements AdapterView.OnItemClickListener
{

    final CrmSubordinateFragment fragment;

    SubordinateLevelItemClickListener(CrmSubordinateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.levelIndex = i;
        // selectAdapter is shared with the state picker, so its highlight shows whichever popup
        // was used last.
        fragment.selectAdapter.setSelectItem(fragment.levelIndex);
        String level = fragment.selectAdapter.getItem(i);
        fragment.levelText.setText(level);
        fragment.selectAdapter.notifyDataSetInvalidated();
        fragment.dimissPopupWindow();
        // the first entry means "all levels"
        if(i == 0)
        {
            // The first entry sends an empty level. For example, item 0 sends level "", while item
            // 3 sends that item's label.
            fragment.subordinateParams.put("level", "");
            fragment.searchParams.put("level", "");
        } else
        {
            fragment.subordinateParams.put("level", level);
            fragment.searchParams.put("level", level);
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
