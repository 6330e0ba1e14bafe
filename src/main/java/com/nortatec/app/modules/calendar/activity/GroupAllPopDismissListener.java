/*
 * When the title filter popup closes, sets the title's label image back to the dismiss-label
 * drawable.
 */
package com.nortatec.app.modules.calendar.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

class GroupAllPopDismissListener implements PopupWindow.OnDismissListener {
	final CalendarGroupAllListActivity activity;
	GroupAllPopDismissListener(CalendarGroupAllListActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void onDismiss() {
		activity.titleLabelImage.setImageResource(R.drawable.icon_popwindow_dismiss_label);
	}
}
