/*
 * Handles a row picked in MainLogActivity's title popup. The row position goes to each tab
 * fragment found by tag, and each found fragment refreshes its list; a fragment not found is
 * skipped. The title text, the adapter highlight and selectedTitleIndex are then updated before
 * the popup closes. The tags match the ones MainLogActivity uses when adding the fragments.
 */
package com.nortatec.app.modules.office.log.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.office.log.fragment.LogFragment;
import com.nortatec.app.modules.office.log.fragment.LogMonthFragment;
import com.nortatec.app.modules.office.log.fragment.LogWeekFragment;

class TitleItemClickListener implements AdapterView.OnItemClickListener{
    final MainLogActivity activity;

    TitleItemClickListener(MainLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        /* 刷新界面 */
        LogWeekFragment logWeekFragment = (LogWeekFragment) activity.fragmentManager.findFragmentByTag("LogWeekFragment");
        if(logWeekFragment != null){
            // position is the raw popup row index, in the order the titles were added in
            // initTitles.
            logWeekFragment.setmTypeParams(position);
            logWeekFragment.refreshList();
        }
        LogFragment logFragment = (LogFragment) activity.fragmentManager.findFragmentByTag("LogFragment");
        if(logFragment != null){
            logFragment.setmTypeParams(position);
            logFragment.refreshList();
        }
        LogMonthFragment logMonthFragment = (LogMonthFragment) activity.fragmentManager.findFragmentByTag("LogMonthFragment");
        if(logMonthFragment != null){
            logMonthFragment.setmTypeParams(position);
            logMonthFragment.refreshList();
        }
        // The title shows the adapter's item at position, which is one of the strings from
        // initTitles.
        activity.titleView.setText((CharSequence) activity.titleAdapter.getItem(position));
        activity.titleAdapter.setSelectItem(position);
        activity.titleAdapter.notifyDataSetInvalidated();

        // Stored so the next clickTitle, which builds a new adapter, highlights this row again.
        activity.selectedTitleIndex = position;
        activity.dimissPopupWindow();
    }
}
