/*
 * Whenever the remark list's title popup closes, by any means, titleLabel is reset to the
 * dismissed-state arrow drawable.
 */
package com.nortatec.app.modules.calendar.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

/**
 * @Title: CalendarRemarkListPopupDismissListener.java 
 * @Description: 弹窗关闭监听
 */
class CalendarRemarkListPopupDismissListener implements PopupWindow.OnDismissListener {
	
	final CalendarRemarkListActivity activity;

	CalendarRemarkListPopupDismissListener(CalendarRemarkListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.titleLabel.setImageResource(R.drawable.icon_popwindow_dismiss_label);
	}

}
