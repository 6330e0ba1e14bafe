/*
 * Applies a status filter from the remark list's title popup. The item text becomes the title and
 * the adapter marks the item selected. The position is stored as finishState and sent as the
 * isfinish parameter, e.g. position 1 sends "1". Then the list refreshes and initialize runs.
 */
package com.nortatec.app.modules.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

class CalendarRemarkListFilterListener implements AdapterView.OnItemClickListener {

	final CalendarRemarkListActivity activity;

	CalendarRemarkListFilterListener(CalendarRemarkListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int Position, long id) {
		activity.titleText.setText((CharSequence) activity.titleAdapter.getItem(Position));
		activity.titleAdapter.setSelectItem(Position);
		activity.titleAdapter.notifyDataSetInvalidated();
		activity.finishState = Position;
		activity.abRequestParams.put("isfinish", activity.finishState + "");
		activity.refreshView.headerRefreshing();
		activity.initialize();
	}

}
