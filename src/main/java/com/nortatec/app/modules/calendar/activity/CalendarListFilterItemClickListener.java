/*
 * Handles a pick in the calendar list's finish-state filter popup. It shows the picked label as
 * the title and marks that row as selected. It then sends the row position as "isfinish", starts a
 * header refresh and calls the activity's initialize.
 */
package com.nortatec.app.modules.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

class CalendarListFilterItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarListActivity activity;

    CalendarListFilterItemClickListener(CalendarListActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        activity.titleText.setText((CharSequence) activity.popAdapter.getItem(position));
        activity.popAdapter.setSelectItem(position);
        activity.popAdapter.notifyDataSetInvalidated();

        // The row index itself is the filter value, so picking the third row sends isfinish "2".
        activity.finishStatus = position;
        activity.abRequestParams.put("isfinish", activity.finishStatus + "");
        activity.refreshView.headerRefreshing();
        activity.initialize();
    }
}
