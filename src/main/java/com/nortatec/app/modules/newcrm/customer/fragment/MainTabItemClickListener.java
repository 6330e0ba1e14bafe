/*
 * Applies a tab picked from the title popup. The title text, the adapter highlight, the stored
 * selectedTab and the fragment's onTabSelected callback are all updated before the popup is
 * dismissed.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

class MainTabItemClickListener implements AdapterView.OnItemClickListener
{
    final CrmMainFragment fragment;
    
    MainTabItemClickListener(CrmMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.titleView.setText((CharSequence)fragment.titleAdapter.getItem(i));
        fragment.titleAdapter.setSelectItem(i);
        // Invalidating makes the list rebuild its rows so the new highlight shows.
        fragment.titleAdapter.notifyDataSetInvalidated();
        fragment.selectedTab = i;
        fragment.onTabSelected(i);
        fragment.dismissPopup();
    }
}
