/*
 * Applies a filter chosen from the title popup: the chosen label becomes the title, its row is
 * marked selected, and the row index is sent as the "isfinish" request value before the list
 * reloads.
 */
package com.nortatec.app.modules.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

class GroupAllFilterItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarGroupAllListActivity activity;
	GroupAllFilterItemClickListener(CalendarGroupAllListActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.calendarTitle.setText((CharSequence)activity.titlePopAdapter.getItem(position));
		activity.titlePopAdapter.setSelectItem(position);
		activity.titlePopAdapter.notifyDataSetInvalidated();
		activity.finishState = position;
		// The row index itself is the filter value, so tapping row 2 sends isfinish=2.
		activity.abRequestParams.put("isfinish", ""+activity.finishState);
		activity.refreshView.headerRefreshing();
		activity.initialize();
	}
}
