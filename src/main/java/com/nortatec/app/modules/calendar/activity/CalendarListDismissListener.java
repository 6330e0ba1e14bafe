/*
 * Keeps the calendar list screen's title arrow in step with its popup: whenever the popup closes,
 * for any reason, titleArrow gets the dismissed-state drawable.
 */
package com.nortatec.app.modules.calendar.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

/**
 *
 * @类描述：弹窗关闭时恢复标题箭头图标
 */
class CalendarListDismissListener implements PopupWindow.OnDismissListener {
	
	final CalendarListActivity activity;

	CalendarListDismissListener(CalendarListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.titleArrow.setImageResource(R.drawable.icon_popwindow_dismiss_label);
	}
}
